/*
 * Sends the user's feedback text to the server. onClick trims the input and rejects blank content
 * before submit builds the request. submit attaches the user id only when Data.login is set. The
 * server's ret flag then decides between a thank-you toast that closes the page and a toast
 * showing the server's message.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;

import com.example.homejob.R;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.example.homejob.util.ToastUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 意见反馈：内容提交到 UCenter/feedback，成功后关闭
 */
public class FeedBackActivity extends Activity implements OnClickListener {
	private EditText editText_content;
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		editText_content = (EditText) findViewById(R.id.editText1);
		findViewById(R.id.recharge_back).setOnClickListener(this);
		findViewById(R.id.fg_tijiao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_back:
			finish();
			break;
		case R.id.fg_tijiao:
			// Trimming first means input made only of spaces counts as empty and is never sent.
			String content = editText_content.getText().toString().trim();
			if (content.equals("")) {
				ToastUtil.show(this, "请输入反馈内容");
			} else {
				submit(content);
			}
			break;
		}
	}

	// 没登录也可以反馈，此时 userId 为空
	private void submit(String content) {
		RequestParams params = new RequestParams();
		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.login ? Data.USERID : "");
		params.put("content", content);
		RequstClient.post(Data.ip + "UCenter/feedback", params, new AsyncHandler() {
			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The dialog is closed before the body is examined, so both the success branch and
				// the rejection branch run with it already hidden.
				stopProgressDialog();
				String data = new String(responseBody);
				if (SetGetJson.getRet(data)) {
					ToastUtil.show(FeedBackActivity.this, "提交成功，谢谢您的反馈");
					finish();
				} else {
					ToastUtil.show(FeedBackActivity.this, SetGetJson.getMsg(data));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				stopProgressDialog();
				// A transport failure shows the shared network-error string resource instead of a
				// server message.
				ToastUtil.show(FeedBackActivity.this, R.string.error_network);
			}
		});
	}

	/**
	 * Builds the dialog once per request; stopProgressDialog nulls it, so the next submit builds a
	 * new one.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在提交...");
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
