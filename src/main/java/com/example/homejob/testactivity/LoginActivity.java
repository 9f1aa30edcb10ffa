/*
 * Logs a user in with a name and password and stores the returned account state in the static
 * fields of Data, which other pages read for userId, usertype, balance and flags. onClick checks
 * that both fields are non-empty, then denglu posts them. A successful ret parses the body into a
 * Login bean, copies its fields into Data and closes the page. A rejected login shows the server's
 * message and keeps the form.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homejob.R;
import com.example.homejob.bean.Login;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 登录：用户名和密码提交到服务器，成功后把账户信息存入Data并关闭页面
 */
public class LoginActivity extends Activity implements OnClickListener {
	private ImageView back;
	private EditText name, password;
	private TextView denglu;
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		back = (ImageView) findViewById(R.id.login_back);
		name = (EditText) findViewById(R.id.login_name);
		password = (EditText) findViewById(R.id.login_password);
		denglu = (TextView) findViewById(R.id.login_btn_denglu);
		back.setOnClickListener(this);
		denglu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.login_btn_denglu:
			// Only the exact empty string is rejected; values are not trimmed, so a name made of
			// spaces passes and is sent.
			if (name.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
			} else if (password.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				denglu();
			}
			break;
		default:
			break;
		}
	}

	private void denglu() {
		RequestParams params = new RequestParams();
		params.put("username", name.getText().toString());
		params.put("password", password.getText().toString());
		String url = Data.ip + "UCenter/login";
		RequstClient.post(url, params, new AsyncHandler() {
			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String data = new String(responseBody);
					if (SetGetJson.getRet(data)) {
						Login login = (Login) SetGetJson.getjson(new Login(), data);
						Data.login = true;
						Data.USERID = login.getUserId();
						Data.USERNAME = login.getUsername();
						// usertype arrives as a string and is parsed to int; a non-numeric value
						// throws, is caught below, and leaves the page open with no success toast.
						Data.usertype = Integer.parseInt(login.getUsertype());
						Data.Dounumber = login.getDounumber();
						// Each flag is true only for the exact string "1"; null, "0" or any other
						// value gives false.
						Data.isVip = "1".equals(login.getIsVip());
						Data.isCELTYL = "1".equals(login.getIsCELTYL());
						Data.isCollege = "1".equals(login.getIsCollege());
						Data.ismessage = "1".equals(login.getIsmessage());
						Data.isTeacherResume = "1".equals(login.getIsTeacherResume());
						Data.Image = login.getPhoto_img();
						Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), SetGetJson.getMsg(data), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the try/catch, so the dialog is hidden whether parsing succeeded or
				// threw.
				stopProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Transport failures show nothing but hide the dialog; the typed credentials stay
				// in the fields.
				stopProgressDialog();
			}
		});
	}

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在登录...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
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
