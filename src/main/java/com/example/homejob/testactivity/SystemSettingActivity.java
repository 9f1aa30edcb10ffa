package com.example.homejob.testactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homejob.globle.GlobleStudentRecent;
import com.example.homejob.globle.GlobleTeacherRecent;
import com.example.homejob.R;
import com.example.homejob.util.DBHelper;
import com.example.homejob.util.DBUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class SystemSettingActivity extends Activity {

private TextView copyrightTxt;
private DBHelper teacherhelper;
private DBHelper studenthelper;
	
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.systemsetting);
		// The year is read from the device clock once, when the screen is created, so the line
		// does not change while the screen stays open.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		copyrightTxt = (TextView) findViewById(R.id.copyright_txt);
		copyrightTxt.setText("Copyright © "+year+" tutorsite.example All Right Reserved");
	}

	public void Zhiyin(View v) {
		Intent zhiyin = new Intent(this, XiangDaoActivity.class);
		startActivity(zhiyin);
	}
	public void About_us(View v) {
		Intent intent = new Intent(this, About_UsActivity.class);
		startActivity(intent);
	}
	
	public void sys_back(View v) {
		finish();
	}
	
	public void qingchu(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("是否确认清除最近浏览所有数据");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The helpers are created only when the user confirms. Each database is
						// opened writable, has its table emptied through DBUtil, and is closed
						// before the toast appears.
						teacherhelper = new DBHelper(SystemSettingActivity.this, GlobleTeacherRecent.DB_NAME, null, GlobleTeacherRecent.DB_VERSION);
						studenthelper= new DBHelper(SystemSettingActivity.this, GlobleStudentRecent.DB_NAME, null, GlobleStudentRecent.DB_VERSION);
						SQLiteDatabase teacherDb = teacherhelper.getWritableDatabase();
						SQLiteDatabase studentDb = studenthelper.getWritableDatabase();
						DBUtil.deleteData(teacherDb, GlobleTeacherRecent.TABLE_NAME, null);
						DBUtil.deleteData(studentDb, GlobleStudentRecent.TABLE_NAME, null);
						teacherDb.close();
						studentDb.close();
						Toast.makeText(getApplicationContext(), "清除完毕", Toast.LENGTH_SHORT).show();
					}
				});
		// The cancel button does nothing beyond closing the dialog.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
