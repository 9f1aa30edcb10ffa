/*
 * Shows one student resume, chosen by the "studentId" intent extra, and lets the user edit,
 * refresh, pin or delete it. getData fetches Student/resume_view and fills the text views, the
 * rounded avatar and the pin button state; it runs from init and again from onRestart, so
 * returning from any launched screen reloads the data. refresh and delete send the same three
 * parameters to their own endpoints and read only a success flag from the reply. All three
 * requests share one progress dialog field, shown in onStart and dismissed on either outcome.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class LookStudentActivity extends Activity implements OnClickListener {
	private final String TAG = "homejob";
	private TextView biaoti,name,phone,sex,address,shenfen,xueli,kemu,jingyan,quyu,feiyong,miaoshu;
	private ImageView back, edit,zhiding,shanchu,clean;
	private ImageView touxiang;
	/**
	 * Null when the extra is missing; it is sent as-is with every request and passed on to the pin
	 * screen.
	 */
	String studentId;
	
	// 声明自定义的加载图标对象
	private CustomProgressDialog progressDialog = null;
	/**
	 * Before the first reply only its studentId is set, in init; the edit screen receives whatever
	 * this holds at tap time.
	 */
	private lookStudent student = new lookStudent();
	DisplayImageOptions options;
	/**
	 * 异步加载图片封装对象
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lookstudent);
		Intent intent = getIntent();
		if (intent != null) {
			studentId = intent.getStringExtra("studentId");
		}
		init();
	}
	private void init(){
		biaoti=(TextView)findViewById(R.id.ls_biaoti);
		name=(TextView)findViewById(R.id.ls_name);
		phone=(TextView)findViewById(R.id.ls_phone);
		sex=(TextView)findViewById(R.id.ls_xingbie);
		address=(TextView)findViewById(R.id.ls_address);
		shenfen=(TextView)findViewById(R.id.ls_shenfen);
		xueli=(TextView)findViewById(R.id.ls_xueli);
		kemu=(TextView)findViewById(R.id.ls_kemu);
		jingyan=(TextView)findViewById(R.id.ls_jingyan);
		quyu=(TextView)findViewById(R.id.ls_quyu);
		feiyong=(TextView)findViewById(R.id.ls_feiyong);
		miaoshu=(TextView)findViewById(R.id.ls_miaoshu);
		back=(ImageView)findViewById(R.id.ls_back);
		edit=(ImageView)findViewById(R.id.ls_edit);
		clean=(ImageView)findViewById(R.id.ls_clean);
		zhiding=(ImageView)findViewById(R.id.ls_zhiding);
		shanchu=(ImageView)findViewById(R.id.ls_shanchu);
		touxiang=(ImageView)findViewById(R.id.ls_image);
		back.setOnClickListener(this);
		edit.setOnClickListener(this);
		clean.setOnClickListener(this);
		zhiding.setOnClickListener(this);
		shanchu.setOnClickListener(this);
		// Depends on studentId having been read in onCreate before init is called.
		student.setStudentId(studentId);
		// One placeholder covers loading, an empty URI and a failed load; images are cached in
		// memory and on disk, 100 is the corner radius passed to RoundedBitmapDisplayer, and
		// considerExifParams lets EXIF orientation be applied.
		options=new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_about_student)
				.showImageForEmptyUri(R.drawable.img_about_student)
				.showImageOnFail(R.drawable.img_about_student)
				.cacheInMemory(true)
				.displayer(
						new RoundedBitmapDisplayer(100)).cacheOnDisk(true)
				.considerExifParams(true).build();
		// The first load; later ones come only from onRestart, not from onResume.
		getData();
	}
	
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);
		params.put("studentId", studentId);
		String url = Data.ip + "Student/resume_view";
		Log.i(TAG, "look student url="+url);
		RequstClient.get(url, params, new AsyncHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String datas = new String(responseBody);

					Log.i(TAG, "look student datas=" + datas);
					// Replaces the object built in init with the parsed one, so the data handed to
					// the edit and pin screens comes from the server reply.
					student = (lookStudent) SetGetJson.getjson(
							new lookStudent(), datas);
			
					// The setText calls run in order, so if one step throws, earlier views show
					// new values and later ones keep old ones until the next load.
					biaoti.setText(student.getMessageName());
					name.setText(student.getPersonname());
					phone.setText(student.getPhone());
					sex.setText(student.getAskforsex());
					address.setText(student.getLessonaddress());
					shenfen.setText(student.getAskforstatus());
					xueli.setText(student.getAskforEducation());
					kemu.setText(student.getAskSubject());
					jingyan.setText(student.getAskforExp());
					quyu.setText(student.getLessonArea());
					feiyong.setText(student.getStudentClassfees());
					miaoshu.setText(student.getStudentDescription());
					// The relative path from the reply is appended to Data.http to form the image
					// URL.
					imageLoader.displayImage(Data.http+student.getImageload(), touxiang,
							options, null);
					// 已置顶时不可再次置顶
					if(!student.getIsTop().equals("0")){
						zhiding.setBackground(getResources().getDrawable(R.drawable.img_over));
						// The else branch re-attaches the listener, so a resume that is no longer
						// pinned becomes clickable again on the next load.
						zhiding.setOnClickListener(null);
					}else{
						zhiding.setBackground(getResources().getDrawable(R.drawable.btn_jiaoyuan02));
						zhiding.setOnClickListener(LookStudentActivity.this);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// 将加载图标去除（取值出错时也去除）
				stopProgressDialog();

			}

			@Override
			public void onStart() {
				// 开启加载信息
				startProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs each time the activity returns from the stopped state, for example after a launched
		// screen closes, so its changes are shown.
		getData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ls_back:
			finish();
			break;
		case R.id.ls_edit:
			Intent daxue=new Intent(LookStudentActivity.this,CreateStudentActivity.class);
			Bundle mBundle=new Bundle();
			mBundle.putSerializable("student", student);
			daxue.putExtras(mBundle);
			// The reload after editing comes from onRestart; request code 998 only tags the
			// launch.
			startActivityForResult(daxue,998);
			break;
		case R.id.ls_clean:
			refresh();
			break;
		case R.id.ls_zhiding:
			Intent zhiding=new Intent(LookStudentActivity.this,Recharge_TopAcitvity.class);
			// The pin screen receives the resume id under "id" and the current title under
			// "biaoti".
			zhiding.putExtra("id", studentId);
			zhiding.putExtra("biaoti", student.getMessageName());
			startActivity(zhiding);
			break;
		case R.id.ls_shanchu:
			// Deletion happens only after confirmation in the dialog built by setDialog.
			setDialog(1);
			break;
		default:
			break;
		}
	}
    /**
     * Only i == 1 builds the delete confirmation; any other value shows nothing.
     */
    public void setDialog(int i){
    	AlertDialog.Builder builder=new AlertDialog.Builder(LookStudentActivity.this);
    	switch (i) {
		case 1:
			builder.setTitle("提示");
			builder.setMessage("确认删除吗");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// delete runs asynchronously, so this dismiss closes only the prompt
							// while the request continues under its own progress dialog.
							delete();
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		default:
			break;
		}
    }
	 /**
	  * Asks the server to refresh the resume; the views are not reloaded, so the screen keeps its
	  * current data.
	  */
	 private void refresh() {
			RequestParams params = new RequestParams();
			params.put("usertype", String.valueOf(Data.usertype));
			params.put("userId", Data.USERID);
			params.put("studentId", studentId);
			String url = Data.ip + "Student/resume_refresh";
			RequstClient.get(url, params, new AsyncHandler() {
				
				

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String datas = new String(responseBody);
					// getRet decides success from the reply body alone; the HTTP status is not
					// checked here.
					if(SetGetJson.getRet(datas)){
						Toast.makeText(getApplicationContext(), "刷新成功！", Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(getApplicationContext(), "刷新失败，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
                    // Runs outside any try, so an exception in getRet would leave the dialog
                    // showing.
                    stopProgressDialog();
				}

				@Override
				public void onStart() {
					// 开启加载信息
					startProgressDialog();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					stopProgressDialog();
					Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	 private void delete() {
			RequestParams params = new RequestParams();
			params.put("usertype", String.valueOf(Data.usertype));
			params.put("userId", Data.USERID);
			params.put("studentId", studentId);
			String url = Data.ip + "Student/resume_del";
			RequstClient.get(url, params, new AsyncHandler() {
				
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String datas = new String(responseBody);
					if(SetGetJson.getRet(datas)){
						// finish runs before the toast; an application-context toast still shows
						// after the activity closes, and the dialog below is dismissed either way.
						finish();
						Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(getApplicationContext(), "删除失败，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
                    stopProgressDialog();
				}

				@Override
				public void onStart() {
					// 开启加载信息
					startProgressDialog();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					stopProgressDialog();
					Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

	/**
	 * 
	 * 
	 * 开启加载信息
	 */
	private void startProgressDialog() {
		// Shared by getData, refresh and delete: if one request starts while another's dialog is
		// up, that dialog is reused and the first reply to finish dismisses it for both.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}

		progressDialog.show();
	}

	/**
	 * 
	 * 
	 * 结束加载信息
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes repeated stop calls no-ops and makes the next start create
			// a new dialog.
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
		// Ends the analytics session begun in onResume.
		MobclickAgent.onPause(this);

	}
}
