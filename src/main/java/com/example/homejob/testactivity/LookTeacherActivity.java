/*
 * Displays the signed-in user's teacher resume and offers edit, refresh, pin-to-top and delete
 * actions. getData calls Teacher/resume_view, fills the text views and avatar, and stores the
 * parsed lookTeacher in the teacher field. The edit and pin actions check that field before
 * acting. Refresh and delete send the same usertype/userId parameters to their own endpoints and
 * reduce each reply to a boolean through SetGetJson.getRet. All requests share the one
 * progressDialog field: each handler's onStart shows it, and its success and failure paths dismiss
 * it.
 */
package com.example.homejob.testactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homejob.R;
import com.example.homejob.bean.lookTeacher;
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

public class LookTeacherActivity extends Activity implements View.OnClickListener {

	private TextView biaoti;
	private TextView name;
	private TextView phone;
	private TextView sex;
	private TextView address;
	// 简历
	private TextView shenfen;
	private TextView lt_xueli;
	private TextView daxue;
	private TextView kemu;
	private TextView jingyan;
	private TextView feiyong;
	private TextView miaoshu;
	private TextView quyu;
	private ImageView back;
	private ImageView edit;
	private ImageView clean;
	private ImageView zhiding;
	private ImageView shanchu;
	private ImageView touxiang;
	// 进度
	private CustomProgressDialog progressDialog = null;
	/**
	 * Stays null until a resume_view response parses; edit and pin show a toast instead of acting
	 * while it is null.
	 */
	private lookTeacher teacher;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.lookteacher);
		init();
	}
	private void init() {
		biaoti=(TextView) findViewById(R.id.lt_biaoti);
		name=(TextView) findViewById(R.id.lt_name);
		phone=(TextView) findViewById(R.id.lt_phone);
		sex=(TextView) findViewById(R.id.lt_sex);
		address=(TextView) findViewById(R.id.lt_address);
		shenfen=(TextView) findViewById(R.id.lt_shenfen);
		daxue=(TextView) findViewById(R.id.lt_daxue);
		kemu=(TextView) findViewById(R.id.lt_kemu);
		jingyan=(TextView) findViewById(R.id.lt_jingyan);
		quyu=(TextView) findViewById(R.id.lt_quyu);
		feiyong=(TextView) findViewById(R.id.lt_feiyong);
		miaoshu=(TextView) findViewById(R.id.lt_miaoshu);
		lt_xueli=(TextView) findViewById(R.id.lt_xueli);
		back=(ImageView) findViewById(R.id.lt_back);
		edit=(ImageView) findViewById(R.id.lt_edit);
		clean=(ImageView) findViewById(R.id.lookteacher_clean);
		zhiding=(ImageView) findViewById(R.id.lookteacher_zhiding);
		shanchu=(ImageView) findViewById(R.id.lookteacher_shanchu);
		touxiang=(ImageView) findViewById(R.id.lt_image);
		back.setOnClickListener(this);
		edit.setOnClickListener(this);
		clean.setOnClickListener(this);
		zhiding.setOnClickListener(this);
		shanchu.setOnClickListener(this);
		// The same placeholder drawable is used while loading, for an empty URI and on failure.
		// Images are drawn with corner radius 100 and cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_about_teacher) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.img_about_teacher)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.img_about_teacher)      // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
		.displayer(new RoundedBitmapDisplayer(100)) // 设置成圆角图片
		.cacheOnDisk(true)                         // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)                  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.build();                                  // 创建配置过得DisplayImageOption对象
		// This runs during onCreate, and onStart calls getData again, so on first display two
		// resume_view requests are sent.
		getData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lt_back:
			finish();
			break;
		case R.id.lt_edit:
			// 编辑
			if(teacher==null)
				Toast.makeText(this,"数据未加载，暂不能编辑",Toast.LENGTH_SHORT).show();
			else{
				Intent daxue=new Intent(LookTeacherActivity.this, CreateteacharActivity.class);
				Bundle mBundle = new Bundle();  
				// The whole loaded resume is passed as a Serializable under "teacher" so the edit
				// screen can prefill its fields. When the user returns, onStart reloads the data.
				mBundle.putSerializable("teacher", teacher); 
				daxue.putExtras(mBundle);
				startActivityForResult(daxue, 998);
			}
			break;
		case R.id.lookteacher_clean:
			// 刷新
			refresh();
			break;
		case R.id.lookteacher_zhiding:
			// 置顶
			if(teacher==null){
				Toast.makeText(this,"数据未加载，暂不能置顶",Toast.LENGTH_SHORT).show();
				break;
			}
			Intent zhiding=new Intent(this,Recharge_TopAcitvity.class);
			// The pin screen receives only the resume title, under the key "biaoti".
			zhiding.putExtra("biaoti", teacher.getMessageName());
			startActivity(zhiding);
			break;
		case R.id.lookteacher_shanchu:
			// 删除
			setDialog(1);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs each time the activity becomes visible again, including after
		// returning from the edit screen, so the shown data stays current.
		getData();
	}
	private void refresh(){
		RequestParams params=new RequestParams();
		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);

		String url=Data.ip+"Teacher/resume_refresh";

		RequstClient.get(url, params, new AsyncHandler(){
			@Override
			public void onStart() {
				startProgressDialog();	
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String datas=new String(responseBody);
				// getRet reduces the reply to success or failure, and only a toast reports the
				// result; nothing on screen is reloaded here.
				boolean ret=SetGetJson.getRet(datas);
				if(ret)
					Toast.makeText(getApplicationContext(), "刷新成功！", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(getApplicationContext(), "刷新失败，请稍后再试！", Toast.LENGTH_SHORT).show();
				stopProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void delete(){
		RequestParams params=new RequestParams();
		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);

		String url=Data.ip+"Teacher/resume_del";

		RequstClient.get(url, params, new AsyncHandler() {
			@Override
			public void onStart() {
				startProgressDialog();	
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try{
					String datas=new String(responseBody);
					boolean ret=SetGetJson.getRet(datas);
					if(ret){
						// On success the screen closes and the shared Data.isTeacherResume flag is
						// set to false.
						finish();
						Data.isTeacherResume=false;
						Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_SHORT).show();
					}else
						Toast.makeText(getApplicationContext(), "删除失败，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the try/catch, so the dialog closes whether deletion succeeded,
				// failed or threw.
				stopProgressDialog();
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
	 * Only i == 1 builds a dialog (the delete confirmation); any other value does nothing.
	 */
	public void setDialog(int i) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (i) {
		case 1:
			builder.setTitle("提示");
			builder.setMessage("确认删除吗");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
					// delete() starts the request, whose own onStart shows the progress dialog,
					// and the confirmation dialog is dismissed right away.
					delete();
					dialog.dismiss();

				}
			});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;

		default:
			break;
		}
	}
	private void getData() {
		RequestParams params=new RequestParams();
		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);

		String url=Data.ip+"Teacher/resume_view";

		RequstClient.get(url, params, new AsyncHandler(){
			@Override
			public void onStart() {
				startProgressDialog();
			}
			@SuppressLint("NewApi") @Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try{
					String datas=new String(responseBody);
					// If parsing fails or yields null, a later getter throws into the catch below,
					// leaving the views with their previous text.
					teacher =(lookTeacher) SetGetJson.getjson(new lookTeacher(), datas);	
					biaoti.setText(teacher.getMessageName());
					name.setText(teacher.getPersonname());
					phone.setText(teacher.getPhone());
					sex.setText(teacher.getSex());
					address.setText(teacher.getAddress());
					shenfen.setText(teacher.getTeachertype());
					daxue.setText(teacher.getBelongCollege());
					kemu.setText(teacher.getCoachSubject());
					jingyan.setText(teacher.getHometutorExp());
					lt_xueli.setText(teacher.getEducation());
					quyu.setText(teacher.getLessonArea());
					feiyong.setText(teacher.getTeacherClassfees());
					miaoshu.setText(teacher.getTeacherDescription());
					// The server path is used only when it is not null, not empty and not the
					// literal "null", and it is prefixed with Data.http. Otherwise the avatar
					// depends on sex: "女" gets the female drawable, and "男" or any other value
					// gets the default one.
					if(teacher.getImageload()!=null&&!teacher.getImageload().equals("")&&!teacher.getImageload().equals("null")){
						imageLoader.displayImage(Data.http+teacher.getImageload(), touxiang, options, null);
					}else
						if(teacher.getSex().equals("男"))
							touxiang.setImageResource(R.drawable.img_about_teacher);
						else
							if(teacher.getSex().equals("女"))
								touxiang.setImageResource(R.drawable.img_about_teacher_women);
							else
								touxiang.setImageResource(R.drawable.img_about_teacher);
					// Any isTop value other than "0" counts as already pinned. For example, "1"
					// shows img_over and removes the click listener so pinning cannot be started
					// again. "0" restores the normal drawable and re-attaches this activity as the
					// listener.
					if(!teacher.getIsTop().equals("0")){
						// View.setBackground needs API 16, which is why onSuccess carries
						// SuppressLint("NewApi").
						zhiding.setBackground(getResources().getDrawable(R.drawable.img_over));
						zhiding.setOnClickListener(null);
					}else
					{
						zhiding.setBackground(getResources().getDrawable(R.drawable.btn_jiaoyuan02));
						zhiding.setOnClickListener(LookTeacherActivity.this);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the catch, so the dialog closes even when a getter throws.
				stopProgressDialog();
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
		// Lazily created and reused while a request is running.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling it lets a later request create a new dialog instead of re-showing a
			// dismissed one.
			progressDialog = null;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session start, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
