/*
 * Edits or creates a student listing. init reads a lookStudent from the "student" extra, or makes
 * a blank one, and prefills the form from it. On save the same object takes the form values and is
 * turned into request parameters by SetGetJson.setjson. It is then posted to Student/resume_save
 * together with the user type and id. A CustomProgressDialog covers the request. A success reply
 * closes the screen; otherwise the server's message is shown.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homejob.R;
import com.example.homejob.bean.lookStudent;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 发布/修改一条学员信息：从查看页面进入时带着"student"预先填好（studentId 不为空即修改），
 * 从列表的添加进入时是新发一条
 */
public class CreateStudentActivity extends Activity implements OnClickListener {
	private ImageView back;
	private TextView save;
	private EditText biaoti, name, phone, address, shenfen, xueli, kemu, jingyan, quyu, feiyong, miaoshu;
	private RadioButton nan, nv, buxian;
	/**
	 * Never null after init. Reusing the received object keeps fields the form does not show, so
	 * they go back to the server unchanged.
	 */
	private lookStudent student;
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.createstudent);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.cs_back);
		save = (TextView) findViewById(R.id.cs_save);
		biaoti = (EditText) findViewById(R.id.cs_biaoti);
		name = (EditText) findViewById(R.id.cs_name);
		phone = (EditText) findViewById(R.id.cs_phone);
		nan = (RadioButton) findViewById(R.id.cs_nan);
		nv = (RadioButton) findViewById(R.id.cs_nv);
		buxian = (RadioButton) findViewById(R.id.cs_buxian);
		address = (EditText) findViewById(R.id.cs_address);
		shenfen = (EditText) findViewById(R.id.cs_shenfen);
		xueli = (EditText) findViewById(R.id.cs_xueli);
		kemu = (EditText) findViewById(R.id.cs_kemu);
		jingyan = (EditText) findViewById(R.id.cs_jingyan);
		quyu = (EditText) findViewById(R.id.cs_quyu);
		feiyong = (EditText) findViewById(R.id.cs_feiyong);
		miaoshu = (EditText) findViewById(R.id.cs_miaoshu);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		// 编辑时填入原来的信息
		student = (lookStudent) getIntent().getSerializableExtra("student");
		if (student != null) {
			biaoti.setText(student.getMessageName());
			name.setText(student.getPersonname());
			phone.setText(student.getPhone());
			nan.setChecked("男".equals(student.getAskforsex()));
			nv.setChecked("女".equals(student.getAskforsex()));
			// "不限" is checked whenever the stored sex is neither "男" nor "女", including null.
			buxian.setChecked(!nan.isChecked() && !nv.isChecked());
			address.setText(student.getLessonaddress());
			shenfen.setText(student.getAskforstatus());
			xueli.setText(student.getAskforEducation());
			kemu.setText(student.getAskSubject());
			jingyan.setText(student.getAskforExp());
			quyu.setText(student.getLessonArea());
			feiyong.setText(student.getStudentClassfees());
			miaoshu.setText(student.getStudentDescription());
		} else {
			// The blank object starts with no studentId.
			student = new lookStudent();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cs_back:
			finish();
			break;
		case R.id.cs_save:
			// Only the title is required, and it is not trimmed, so a title of only spaces passes.
			if (biaoti.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "标题不能为空", Toast.LENGTH_SHORT).show();
			} else {
				baocun();
			}
			break;
		default:
			break;
		}
	}

	private void baocun() {
		// Every form field is copied into student before the parameters are built, so edits made
		// on screen are what get sent.
		student.setMessageName(biaoti.getText().toString());
		student.setPersonname(name.getText().toString());
		student.setPhone(phone.getText().toString());
		// With no sex button checked, the value falls back to "不限".
		student.setAskforsex(nan.isChecked() ? "男" : nv.isChecked() ? "女" : "不限");
		student.setLessonaddress(address.getText().toString());
		student.setAskforstatus(shenfen.getText().toString());
		student.setAskforEducation(xueli.getText().toString());
		student.setAskSubject(kemu.getText().toString());
		student.setAskforExp(jingyan.getText().toString());
		student.setLessonArea(quyu.getText().toString());
		student.setStudentClassfees(feiyong.getText().toString());
		student.setStudentDescription(miaoshu.getText().toString());
		// 字段名即参数名；studentId 为空时服务器新发一条
		RequestParams params = SetGetJson.setjson(student);
		// These are added after the student fields are turned into parameters.
		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);
		String url = Data.ip + "Student/resume_save";
		RequstClient.post(url, params, new AsyncHandler() {
			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The body is decoded with the platform default charset.
					String data = new String(responseBody);
					if (SetGetJson.getRet(data)) {
						Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
						// On success the screen closes without setting a result.
						finish();
					} else {
						// On a rejected save the form stays filled, so the user can correct it and
						// resend.
						Toast.makeText(getApplicationContext(), SetGetJson.getMsg(data), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A parse exception is only logged; the dialog is still closed below.
					e.printStackTrace();
				}
				stopProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed request only closes the dialog, and no message is shown.
				stopProgressDialog();
			}
		});
	}

	private void startProgressDialog() {
		// Reuses a dialog left open by an earlier save.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在保存...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so the next save creates a fresh dialog.
			progressDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause go to MobclickAgent in pairs.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
