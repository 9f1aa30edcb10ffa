/*
 * Loads the signed-in user's student resumes from the server into a list. Tapping a row opens its
 * detail screen with the row's studentId. The add icon is hidden once three or more entries exist.
 * getData sends Data.usertype and Data.USERID to Student/resume_list, parses the JSON into
 * lookStudent_item objects and refills the shared students list that the adapter wraps. The load
 * runs in onCreate and again in onRestart, and a progress dialog covers each request.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homejob.R;
import com.example.homejob.adapter.LookStudentAdapter;
import com.example.homejob.bean.lookStudent_item;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class LookStudent_ListActivity extends Activity {

	private ListView list;
	private TextView look_st_text;
	private CustomProgressDialog progressDialog = null;
	/**
	 * This list instance is handed to the adapter in init, so loads must clear and refill it in
	 * place; assigning a new list would leave the adapter showing the old one.
	 */
	private List<lookStudent_item> students=new ArrayList<lookStudent_item>();
	private ImageView tianjia;
	private LookStudentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.look_student_list);

		init();
		getData();

	}
	private void init() {
		tianjia=(ImageView) findViewById(R.id.look_student_tianjia);
		list=(ListView) findViewById(R.id.look_student_list);
		look_st_text=(TextView) findViewById(R.id.look_st_text);
		adapter=new LookStudentAdapter(students,getLayoutInflater());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent xiangqing=new Intent(LookStudent_ListActivity.this,LookStudentActivity.class);
				// Position indexes straight into students, which is the same list and order the
				// adapter renders.
				xiangqing.putExtra("studentId", students.get(position).getStudentId());
				startActivity(xiangqing);
			}
		});
	}

	//返回
	public void back(View v) {
		finish();

	}

	//添加学生信息
	public void add(View v) {
		Intent tianjia=new Intent(this,CreateStudentActivity.class);
		startActivity(tianjia);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart fires when the user comes back from the create or detail screen, so the list
		// is reloaded to reflect changes; the first load is already done in onCreate.
		getData();
	}
	private void getData() {
		RequestParams params=new RequestParams();
		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);

		String url=Data.ip+"Student/resume_list";

		RequstClient.get(url, params, new AsyncHandler(){
			@Override
			public void onStart() {
				startProgressDialog();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try{
					String datas=new String(responseBody);
					// An empty or null result shows the placeholder text and an empty list.
					List<lookStudent_item> studentss=SetGetJson.getListjson(new lookStudent_item(), datas);
					// Clearing before addAll keeps repeated loads from duplicating entries.
					if(students!=null)
						students.clear();
					if(studentss==null||studentss.size()==0){
						look_st_text.setVisibility(View.VISIBLE);
					}else
						look_st_text.setVisibility(View.GONE);
					if(studentss!=null)
						students.addAll(studentss);
					adapter.notifyDataSetChanged();
					// With 3 results the add icon is hidden; with 2 it is shown again, so the
					// entry count is capped from this screen.
					if(students.size()>=3){
						tianjia.setVisibility(View.GONE);
					}else{
						tianjia.setVisibility(View.VISIBLE);
					}
					stopProgressDialog();
				}
				catch (Exception e) {
					// A parse or view error still closes the dialog, but the list may already be
					// cleared and left empty.
					e.printStackTrace();
					stopProgressDialog();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
			}
		});	
	}
	// 进度
	private void startProgressDialog() {
		// The dialog is created lazily and reused while showing; stopProgressDialog nulls it, so
		// the next request builds a fresh one.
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
		// Umeng analytics session tracking, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
