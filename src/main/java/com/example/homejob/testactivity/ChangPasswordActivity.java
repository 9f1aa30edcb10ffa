/*
 * Lets a signed-in user change their password. onClick checks the three fields in order and, if
 * they pass, wraps the old and new values in a Cheng_password for queren. queren posts them to the
 * server together with the user type and id from Data. A progress dialog is open while the request
 * runs. On a positive reply the screen closes itself, opens LoginActivity and finishes the
 * activity held in LookPersonActivity.isfinish.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homejob.R;
import com.example.homejob.bean.Cheng_password;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class ChangPasswordActivity extends Activity implements View.OnClickListener
{

	private ImageView back;
	/**
	 * yuan feeds setOldpassword and xin feeds setNewpassword; queren must match xin exactly.
	 */
	private EditText yuan, xin, queren;

	/**
	 * Created lazily by startProgressDialog and reset to null by stopProgressDialog.
	 */
	private CustomProgressDialog progressDialog = null;

	private TextView tijiao;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chang_password);
		init();
	}

	private void init()
	{
		yuan = (EditText) findViewById(R.id.cheng_password_yuanmima);
		xin = (EditText) findViewById(R.id.cheng_password_xinmima);
		queren = (EditText) findViewById(R.id.cheng_password_querenmima);
		

		back = (ImageView) findViewById(R.id.chang_back);
		back.setOnClickListener(this);

		tijiao = (TextView) findViewById(R.id.cheng_password_queren);
		tijiao.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.chang_back:
			finish();
			break;

		case R.id.cheng_password_queren:
			// Checks stop at the first failure and show only that toast: empty old field, then
			// empty new field, then mismatch, then length.
			if (!yuan.getText().toString().equals(""))
			{
				if (!xin.getText().toString().equals(""))
				{
					if (xin.getText().toString().equals(queren.getText().toString()))
					{
						// Bounds are inclusive, so 6 and 32 characters pass while 5 or 33 are
						// refused. The break leaves the switch without sending anything.
						if (xin.getText().toString().length() < 6 || xin.getText().toString().length()>32)
						{
							Toast.makeText(ChangPasswordActivity.this, "密码应该在6-32位之间", Toast.LENGTH_SHORT).show();
							break;
						}
						Cheng_password chenpassword = new Cheng_password();
						chenpassword.setNewpassword(xin.getText().toString());
						chenpassword.setOldpassword(yuan.getText().toString());
						queren(chenpassword);
					} else
					{
						Toast.makeText(getApplicationContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
					}
				} else
				{
					Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(getApplicationContext(), "请输入原密码", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	private void queren(Cheng_password chenpassword)
	{
		String url = Data.ip + "UCenter/change_password";
		RequestParams params = new RequestParams();
		params.put("usertype", String.valueOf(Data.usertype));// 用户类型获取
		params.put("userId", Data.USERID);
		params.put("oldpassword", chenpassword.getOldpassword());
		params.put("newpassword", chenpassword.getNewpassword());
		
		RequstClient.post(url, params, new AsyncHandler()
		{
			public void onStart()
			{
				//在请求开始前调用，一般初始化参数，比如进度条初始化
				startProgressDialog();
			}
			
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				//请求成功调用
				try
				{
					// Decoded with the platform default charset before SetGetJson reads the result
					// flag and message.
					String json = new String(responseBody);
					boolean ret = SetGetJson.getRet(json);
					if (ret)
					{
						Toast.makeText(ChangPasswordActivity.this.getApplicationContext(), "修改成功！",
								Toast.LENGTH_SHORT).show();
						// Finishing first does not cancel the startActivity below. The login
						// screen ends up on top and the LookPersonActivity screen kept in its
						// static field is closed too.
						ChangPasswordActivity.this.finish();
							
							Intent denglu=new Intent(ChangPasswordActivity.this,LoginActivity.class);
							ChangPasswordActivity.this.startActivity(denglu);
							LookPersonActivity.isfinish.finish();
						
						
					} else
					{
						Toast.makeText(getApplicationContext(), SetGetJson.getMsg(json), Toast.LENGTH_SHORT)
								.show();
					}
				}catch (Exception e)
				{
					e.printStackTrace();
				}
				// Runs on both the success and the refusal path, because any exception is caught
				// just above.
				stopProgressDialog();
			}
			
			
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				//请求失败调用
				stopProgressDialog();
			}
		});

	}

	private void startProgressDialog()
	{
		if (progressDialog == null)
		{
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}

		// show is called on every request.
		progressDialog.show();
	}

	/**
	 * Stop progress dialog.
	 */
	private void stopProgressDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			// Clearing the field makes the next startProgressDialog build a new dialog rather than
			// reshow the dismissed one.
			progressDialog = null;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with the call in onPause so the analytics library can time how long this screen
		// is shown.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
