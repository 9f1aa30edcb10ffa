/*
 * Binds a phone number to the logged-in account in two steps that share one request method. The
 * verify button asks the server to send a code to the typed number, and the bind button posts the
 * number again together with the code. post always sends usertype, userId and phone, adds code
 * only when one is given, and closes the page only after a successful bind.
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
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 绑定手机：服务器给手机号发验证码，验证码对上才绑定
 */
public class PhoneBindingActivity extends Activity implements OnClickListener {
	private ImageView back;
	private EditText phone, code;
	private TextView yanzheng, bangding;
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonebinding);
		back = (ImageView) findViewById(R.id.pb_back);
		phone = (EditText) findViewById(R.id.ed_name);
		code = (EditText) findViewById(R.id.ed_eml);
		yanzheng = (TextView) findViewById(R.id.pb_yanzheng);
		bangding = (TextView) findViewById(R.id.pb_bangding);
		back.setOnClickListener(this);
		yanzheng.setOnClickListener(this);
		bangding.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pb_back:
			finish();
			break;
		case R.id.pb_yanzheng:// 获取验证码
			// Passing null as the code keeps the code parameter out of the send request.
			post("UCenter/send_code", null, "验证码已发送");
			break;
		case R.id.pb_bangding:// 绑定
			// The code is sent as typed, even when empty; no local check is made, and the server's
			// ret flag decides.
			post("UCenter/bind_phone", code.getText().toString(), "绑定成功");
			break;
		default:
			break;
		}
	}

	/** 发手机号（绑定时连同验证码）；成功提示ok，绑定成功后关闭页面，个人资料页回来时刷新 */
	private void post(final String path, String yanzhengma, final String ok) {
		RequestParams params = new RequestParams();
		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);
		params.put("phone", phone.getText().toString());
		// Only null is skipped; an empty string from the bind step is still added.
		if (yanzhengma != null) {
			params.put("code", yanzhengma);
		}
		RequstClient.post(Data.ip + path, params, new AsyncHandler() {
			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String data = new String(responseBody);
					if (SetGetJson.getRet(data)) {
						Toast.makeText(getApplicationContext(), ok, Toast.LENGTH_SHORT).show();
						// Only the bind path closes the page; after send_code the user stays to
						// type the code.
						if (path.equals("UCenter/bind_phone")) {
							finish();
						}
					} else {
						Toast.makeText(getApplicationContext(), SetGetJson.getMsg(data), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed outside the try, so the dialog closes even when the response fails to
				// parse.
				stopProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure the dialog is closed and no toast is shown.
				stopProgressDialog();
			}
		});
	}

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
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
