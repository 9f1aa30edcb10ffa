/*
 * Lets the user fill in or edit their profile: name, sex, birthday, QQ, and address. init wires
 * the views and, when a LookPerson arrives as "look", fills them in. Saving posts the form to
 * UCenter/edit with the static user id, keeping a CustomProgressDialog up while the request runs.
 * On a success reply it sets Data.ismessage and closes the screen; otherwise it shows the server's
 * message.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homejob.R;
import com.example.homejob.bean.LookPerson;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.util.Calendar;

/**
 * 填写/编辑个人资料：姓名、性别、生日、QQ、地址；从个人资料页进入时带着"look"预先填好
 */
public class CreatePersonmsgActivity extends Activity implements OnClickListener {
	private ImageView back;
	private TextView save, birthday;
	private EditText name, qq, address;
	private RadioButton nan, nv;
	private LinearLayout l_birthday;
	/**
	 * Non-null only while a save is running; it is created in startProgressDialog and cleared in
	 * stopProgressDialog.
	 */
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.createpersonmsg);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.createteacher_back);
		save = (TextView) findViewById(R.id.createteacher_save);
		name = (EditText) findViewById(R.id.lp_name);
		nan = (RadioButton) findViewById(R.id.lp_nan);
		nv = (RadioButton) findViewById(R.id.lp_nv);
		l_birthday = (LinearLayout) findViewById(R.id.lp_l_birthday);
		birthday = (TextView) findViewById(R.id.lp_birthday);
		qq = (EditText) findViewById(R.id.lp_qq);
		address = (EditText) findViewById(R.id.lp_address);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		l_birthday.setOnClickListener(this);
		// 编辑时填入原来的资料
		LookPerson look = (LookPerson) getIntent().getSerializableExtra("look");
		if (look != null) {
			name.setText(show(look.getPersonname()));
			// Any sex other than "男" or "女" leaves both buttons unchecked.
			nan.setChecked("男".equals(look.getSex()));
			nv.setChecked("女".equals(look.getSex()));
			birthday.setText(show(look.getBirthdate()));
			qq.setText(show(look.getQQ()));
			address.setText(show(look.getAddress()));
		}
	}

	// 服务器可能返回"null"，当作空
	private String show(String s) {
		// For example, "null" and null both become "".
		return s == null || s.equals("null") ? "" : s;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.createteacher_back:
			finish();
			break;
		case R.id.lp_l_birthday:
			// The picker always opens on today's date, not on the birthday already shown.
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// The month from the picker is zero-based, so 5 March 2001 arrives as month 2
					// and is shown as "2001-03-05".
					birthday.setText(String.format("%d-%02d-%02d", year, month + 1, day));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.createteacher_save:
			baocun();
			break;
		default:
			break;
		}
	}

	private void baocun() {
		RequestParams params = new RequestParams();
		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);
		params.put("personname", name.getText().toString());
		// Sent as an empty string when neither button is checked.
		params.put("sex", nan.isChecked() ? "男" : nv.isChecked() ? "女" : "");
		params.put("birthdate", birthday.getText().toString());
		params.put("QQ", qq.getText().toString());
		params.put("address", address.getText().toString());
		// The profile is posted together with the user type and id from Data.
		String url = Data.ip + "UCenter/edit";
		RequstClient.post(url, params, new AsyncHandler() {
			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Decoded with the platform default charset.
					String data = new String(responseBody);
					if (SetGetJson.getRet(data)) {
						// 已有个人资料，个人中心以后进入查看页面
						Data.ismessage = true;
						Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						// A failed save keeps the form open, so the user can retry.
						Toast.makeText(getApplicationContext(), SetGetJson.getMsg(data), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				stopProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network failure only closes the dialog, and no message is shown.
				stopProgressDialog();
			}
		});
	}

	private void startProgressDialog() {
		// A dialog left from an earlier save is reused instead of building a second one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在保存...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Dropped so the next save builds a new dialog.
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
