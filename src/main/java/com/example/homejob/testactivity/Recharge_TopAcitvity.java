/*
 * Lets the user pin a listing for a number of days, paid in wisdom beans. onCreate shows the title
 * and the cached balance from Data, fetches the per-day rate, and recalculates the cost on every
 * edit of the days field. top then posts the days and id; on success it stores the returned
 * balance in Data and closes the page.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homejob.R;
import com.example.homejob.bean.WisdomBean;
import com.example.homejob.bean.score_rate;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 置顶：标题来自"biaoti"，学员信息带着"id"（教员简历不带，服务器置顶他自己的那份）；
 * 扣除的智慧豆 = 天数 × 服务器给的每天价钱
 */
public class Recharge_TopAcitvity extends Activity implements OnClickListener {
	private TextView biaoti, dou, kouchu;
	private EditText tianshu;
	/**
	 * Sent as studentId; null when the caller passes no "id" extra.
	 */
	private String id;
	/**
	 * Stays 0 until getRate succeeds, so any cost shown before then is 0.
	 */
	private int rate = 0;// 每天的智慧豆
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recharge_top);
		biaoti = (TextView) findViewById(R.id.top_biaoti);
		dou = (TextView) findViewById(R.id.top_dou);
		tianshu = (EditText) findViewById(R.id.top_tianshu);
		kouchu = (TextView) findViewById(R.id.top_kouchu);
		findViewById(R.id.recharge_back).setOnClickListener(this);
		findViewById(R.id.recharge_chongzhi).setOnClickListener(this);
		id = getIntent().getStringExtra("id");
		biaoti.setText(getIntent().getStringExtra("biaoti"));
		dou.setText(Data.Dounumber);
		tianshu.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes after every edit, so the cost always follows the current text.
				jisuan();
			}
		});
		getRate();
	}

	// 扣除 = 天数 × 每天价钱
	private void jisuan() {
		String days = tianshu.getText().toString();
		// Empty input shows 0 without parsing; otherwise the days are parsed and multiplied, for
		// example 3 days at a rate of 5 shows 15.
		kouchu.setText(String.valueOf(days.equals("") ? 0 : Integer.parseInt(days) * rate));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_back:
			finish();
			break;
		case R.id.recharge_chongzhi:
			top();
			break;
		default:
			break;
		}
	}

	private void getRate() {
		String url = Data.ip + "UCenter/score_rate";
		// A GET with no parameters, unlike the POST requests elsewhere in this package.
		RequstClient.get(url, new AsyncHandler() {
			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String data = new String(responseBody);
					score_rate bean = (score_rate) SetGetJson.getjson(new score_rate(), data);
					// Calling jisuan once the rate arrives corrects any cost that was computed
					// earlier with rate 0.
					rate = Integer.parseInt(bean.getMoncount());
					jisuan();
				} catch (Exception e) {
					e.printStackTrace();
				}
				stopProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				stopProgressDialog();
			}
		});
	}

	private void top() {
		RequestParams params = new RequestParams();
		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);
		params.put("studentId", id);
		// Only the days go to the server, not the cost shown; the reply carries the resulting
		// balance.
		params.put("days", tianshu.getText().toString());
		String url = Data.ip + "UCenter/top";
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
						WisdomBean bean = (WisdomBean) SetGetJson.getjson(new WisdomBean(), data);
						// The server's balance replaces the cached one, so later pages that read
						// Data.Dounumber show it.
						Data.Dounumber = bean.getFreemon();
						Toast.makeText(getApplicationContext(), "置顶成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						// 智慧豆不足等，用服务器的说明
						Toast.makeText(getApplicationContext(), SetGetJson.getMsg(data), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the try block, so the dialog closes even when the reply fails to
				// parse.
				stopProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure only the dialog is hidden; the typed days stay for another attempt.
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
