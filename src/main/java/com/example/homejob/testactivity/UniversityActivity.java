/*
 * Lists the colleges of one province, fetched from the server, lets the user filter them by
 * typing, and returns the chosen college name. onCreate reads the "sheng" (province) and "state"
 * extras, then getData requests Category/province_college. The response is parsed into yuanuns,
 * the full list, and copied into uns, the list the adapter shows. search rebuilds uns from yuanuns
 * on every text change, so yuanuns must stay unfiltered. A tap returns the college name under
 * "daxue", with result code 2001 when state is "教员" and 1001 otherwise.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homejob.R;
import com.example.homejob.adapter.UnoversotuAdapter;
import com.example.homejob.bean.Unoversotu;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class UniversityActivity extends Activity {
	private ListView list;
	private UnoversotuAdapter adapter;
	private EditText sousuo;
	private TextView textview;
	/**
	 * The displayed list. It is shared with the adapter and refilled in place by onSuccess and
	 * search.
	 */
	List<Unoversotu> uns = new ArrayList<Unoversotu>();
	List<Unoversotu> yuanuns = new ArrayList<Unoversotu>();
	private CustomProgressDialog progressDialog = null;
	/**
	 * The empty default keeps state.equals in the click handler from failing when the "state"
	 * extra could not be read.
	 */
	private String state = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.university);
		textview = (TextView) findViewById(R.id.textView1);
		sousuo = (EditText) findViewById(R.id.un_sousuo);
		sousuo.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs a full search on every text change, including deletions.
				search(sousuo.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		String sheng = null;
		try {
			Intent intent = getIntent();
			// A missing extra makes toString throw. The exception is caught, and any assignments
			// after it are skipped, so sheng or state can keep its default.
			sheng = intent.getStringExtra("sheng").toString().trim();
			textview.setText(sheng);
			state = intent.getStringExtra("state").toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		list = (ListView) findViewById(R.id.un_list);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (state.equals("教员")) {
					Intent daxue = new Intent(UniversityActivity.this,
							TeacherActivity.class);
					daxue.putExtra("daxue", uns.get(position).getCollegeName()
							.toString());
					UniversityActivity.this.setResult(2001, daxue);
					finish();
				} else {
					Intent daxue = new Intent(UniversityActivity.this,
							CreateteacharActivity.class);
					daxue.putExtra("daxue", uns.get(position).getCollegeName()
							.toString());
					UniversityActivity.this.setResult(1001, daxue);
					finish();
				}
			}
		});
		getData(sheng);
	}

	public void back(View v) {
		finish();
	}

	private void getData(String sheng) {
		String url = Data.ip + "Category/province_college";
		RequestParams params = new RequestParams();
		params.put("province", sheng);
		RequstClient.get(url, params, new AsyncHandler() {
			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String datas = new String(responseBody);
					// Each response replaces yuanuns with the parsed list and refills uns from it.
					// The adapter is then recreated and bound again.
					yuanuns = SetGetJson.getListjson(new Unoversotu(), datas);
					if (uns != null) {
						uns.clear();
						}
						uns.addAll(yuanuns);
					adapter = new UnoversotuAdapter(UniversityActivity.this, uns);
					list.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					stopProgressDialog();
				}catch (Exception e) {
					e.printStackTrace();
					stopProgressDialog();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The dialog is created lazily. stopProgressDialog sets it to null, so the next request builds
	 * a new one.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog
					.createDialog(UniversityActivity.this);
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

			/**
			 * Keeps the colleges whose name contains the typed text anywhere. For example, "北京"
			 * matches "北京大学", and empty text matches every name, which restores the full list.
			 * Pattern.quote makes characters such as "(" match literally.
			 */
			public void search(String name) {
			try {
			if (uns != null) {
			uns.clear();
			}
			List<Unoversotu> matches = new ArrayList<Unoversotu>();
			// match the typed text literally, not as a regular expression
			Pattern pattern = Pattern.compile(Pattern.quote(name));
			for (int j = 0; j < yuanuns.size(); j++) {
			Matcher matcher = pattern.matcher(yuanuns.get(j).getCollegeName());
			if (matcher.find()) {
			matches.add(yuanuns.get(j));
			}
			}
			// Matches are collected separately and then added, so uns only changes once the loop
			// over yuanuns has finished.
			uns.addAll(matches);
			adapter.notifyDataSetChanged();
			} catch (Exception e) {
			e.printStackTrace();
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
