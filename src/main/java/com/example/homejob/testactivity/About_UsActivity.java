package com.example.homejob.testactivity;

import android.app.Activity;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.example.homejob.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 关于我们：应用名、版本、版权
 */
public class About_UsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);
		findViewById(R.id.look_student_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.t1)).setText(R.string.app_name);
		try {
			// Read from the installed package at run time. On lookup failure the trace is printed
			// and t2 keeps its layout text.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.t2)).setText("版本 " + version);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Taken from the device clock each time the screen opens.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		((TextView) findViewById(R.id.t3)).setText("Copyright © " + year + " tutorsite.example All Right Reserved");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause below so the session timing stays balanced.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
