/*
 * Shows the user center screen and fills it from the static Data holder each time the activity
 * starts: name, bean count, badges, the type row and the avatar, or a logged-out placeholder view.
 * onCreate inflates the layout and takes the sliding menu from the launching intent. init binds
 * the views and routes their clicks to onClick, which opens other screens and sends logged-out
 * users to login. For logged-in users, onStart builds the image options and then calls getData,
 * which posts to score_view and refreshes the bean count and photo while a progress dialog is
 * shown.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homejob.R;
import com.example.homejob.bean.WisdomBean;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.example.homejob.view.SlidingMenu;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 个人中心
 */
public class UserCenterActivity extends Activity implements OnClickListener {
	/**
	 * Its label, its icon and the screen it opens all depend on Data.usertype.
	 */
	private LinearLayout type;// 信息中心或教员管理
	private TextView texttype;
	private ImageView imgtype;
	private LinearLayout shezhi;// 系统设置
	private LinearLayout liulan;// 最近浏览
	private LinearLayout shoucang;// 我的收藏
	private LinearLayout fankui;// 意见反馈
	private LinearLayout guize;// 用户规则
	private RelativeLayout denglu;
	private ImageView imageView;
	/**
	 * Read from the launching intent's "view" extra, and the left icon calls showLeftView on it,
	 * so the caller must supply that extra.
	 */
	private SlidingMenu slidingMenu;
	private TextView Dounumber;// 圭豆数量
	private TextView name;// 用户名
	private ImageView zhuxiao;// 注销账户
	private ImageView usercenter_img;// 用户的头像
	private ImageView isCELTYL;
	private ImageView isVip;
	private ImageView chongzhi;

	/**
	 * The loader is the library's shared singleton; options is rebuilt in onStart for logged-in
	 * users before getData can use it to display the photo.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usercenter);
		// 获取侧滑菜单
		slidingMenu = (SlidingMenu) this.getIntent().getSerializableExtra(
				"view");
		imageView = (ImageView) findViewById(R.id.usercenter_left);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.showLeftView();
			}
		});
		// init runs after setContentView because findViewById needs the inflated layout.
		init();
	}

	private void init() {
		denglu = (RelativeLayout) findViewById(R.id.usercenter_relative2);
		type = (LinearLayout) findViewById(R.id.usercenter_ltype);
		shezhi = (LinearLayout) findViewById(R.id.usercenter_shezhi);
		liulan = (LinearLayout) findViewById(R.id.usercenter_liulan);
		shoucang = (LinearLayout) findViewById(R.id.usercenter_shoucang);
		fankui = (LinearLayout) findViewById(R.id.usercenter_fankui);
		guize = (LinearLayout) findViewById(R.id.usercenter_guize);
		imgtype = (ImageView) findViewById(R.id.usercenter_imgtype);
		texttype = (TextView) findViewById(R.id.usercenter_texttype);
		Dounumber = (TextView) findViewById(R.id.uc_Dounumber);
		name = (TextView) findViewById(R.id.uc_name);
		zhuxiao = (ImageView) findViewById(R.id.uc_zhuxiao);
		usercenter_img = (ImageView) findViewById(R.id.usercenter_img);
		isCELTYL = (ImageView) findViewById(R.id.uc_isCELTYL);
		isVip = (ImageView) findViewById(R.id.uc_isVip);
		chongzhi = (ImageView) findViewById(R.id.uc_chongzhi);

		// All nine clickable views share this activity as listener, and onClick tells them apart
		// by view id.
		chongzhi.setOnClickListener(this);
		type.setOnClickListener(this);
		shezhi.setOnClickListener(this);
		liulan.setOnClickListener(this);
		shoucang.setOnClickListener(this);
		fankui.setOnClickListener(this);
		guize.setOnClickListener(this);
		zhuxiao.setOnClickListener(this);
		denglu.setOnClickListener(this);
	}

	/**
	 * Runs each time the activity becomes visible, so returning from the login or logout screens
	 * redraws the matching state.
	 */
	protected void onStart() {
		super.onStart();
		// Each branch sets both badges, so a badge of an account logged out from here does not
		// stay on for the next one.
		if (Data.login) {
			isCELTYL.setVisibility(Data.isCELTYL ? View.VISIBLE : View.GONE);
			isVip.setVisibility(Data.isVip ? View.VISIBLE : View.GONE);
			name.setText(Data.USERNAME);
			Dounumber.setText(Data.Dounumber);
			zhuxiao.setVisibility(View.VISIBLE);
			// Only usertype 1 gets the student-side label and photo; any other value, for example
			// 2, is shown as 教员管理.
			if (Data.usertype == 1) {
				texttype.setText("信息中心");
				usercenter_img.setImageDrawable(getResources().getDrawable(
						R.drawable.img_student_photo));
			} else {
				texttype.setText("教员管理");
				usercenter_img.setImageDrawable(getResources().getDrawable(
						R.drawable.img_person_photo));
			}
			// The loading, empty-URI and failure placeholders all match the default photo for the
			// user type, and RoundedBitmapDisplayer(100) rounds the corners with a radius of 100
			// pixels.
			if (Data.usertype == 1) {
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.img_student_photo)
						.showImageForEmptyUri(R.drawable.img_student_photo)
						.showImageOnFail(R.drawable.img_student_photo)
						.cacheInMemory(true)
						.displayer(new RoundedBitmapDisplayer(100))
						.cacheOnDisk(true).considerExifParams(true).build();
			} else {
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.img_person_photo)
						.showImageForEmptyUri(R.drawable.img_person_photo)
						.showImageOnFail(R.drawable.img_person_photo)
						.cacheInMemory(true)
						.displayer(new RoundedBitmapDisplayer(100))
						.cacheOnDisk(true).considerExifParams(true).build();
			}
			// The request is asynchronous, so the values from Data set above stay on screen until
			// the response arrives.
			getData();
		} else {
			isCELTYL.setVisibility(View.GONE);
			isVip.setVisibility(View.GONE);
			name.setText("点击登录");
			Dounumber.setText("未登录");
			zhuxiao.setVisibility(View.GONE);
			if (Data.usertype == 1) {
				texttype.setText("信息中心");
				imgtype.setImageDrawable(getResources().getDrawable(R.drawable.img_message01));
				usercenter_img.setImageDrawable(getResources().getDrawable(
						R.drawable.img_student_photo2));
			} else {
				texttype.setText("教员管理");
				imgtype.setImageDrawable(getResources().getDrawable(R.drawable.img_person01));
				usercenter_img.setImageDrawable(getResources().getDrawable(
						R.drawable.img_person_photo2));
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// When logged in, Data.ismessage chooses between viewing and creating the personal info;
		// otherwise the login screen opens.
		case R.id.usercenter_relative2:
			if (Data.login) {// 如果已登录
				if (Data.ismessage) {// 有信息
					Intent xiangqing = new Intent(UserCenterActivity.this,LookPersonActivity.class);
					startActivity(xiangqing);
				} else {
					Intent xiangqing = new Intent(UserCenterActivity.this,CreatePersonmsgActivity.class);
					startActivity(xiangqing);
				}
			} else {
				// 如果没登录就进入登录页面
				Intent denglu = new Intent(UserCenterActivity.this,
						LoginActivity.class);
				startActivity(denglu);
			}
			break;
		case R.id.uc_chongzhi:
			if (Data.login) {// 如果已登录
				Intent chongzhi = new Intent(UserCenterActivity.this,
						RechargeActivity.class);
				startActivity(chongzhi);
			} else {
				// 如果没登录就进入登录页面
				Intent denglu = new Intent(UserCenterActivity.this,
						LoginActivity.class);
				startActivity(denglu);
			}
			break;
		// Only the login flag is cleared here, and it is the only value onStart checks to choose
		// the logged-out view when this screen returns.
		case R.id.uc_zhuxiao:
			Intent zhuxiao = new Intent(UserCenterActivity.this,
					LoginActivity.class);
			startActivity(zhuxiao);
			Data.login = false;
			break;
		case R.id.usercenter_ltype:
			if (Data.login) {// 如果已登录
				if (Data.usertype == 1) {
					Intent xueyuan = new Intent(UserCenterActivity.this,
							LookStudent_ListActivity.class);
					startActivity(xueyuan);
				} else {
					// Teachers go to the resume view if Data.isTeacherResume is set, and to resume
					// creation if not; students go to the list screen.
					if (Data.isTeacherResume) {// 如果有，进入查看页面
						Intent jiaoyuan = new Intent(UserCenterActivity.this,
								LookTeacherActivity.class);
						startActivity(jiaoyuan);
					} else {
						// 如果没进入创建页面
						Intent jiaoyuan = new Intent(UserCenterActivity.this,
								CreateteacharActivity.class);
						startActivity(jiaoyuan);
					}
				}
			} else {
				// 如果没登录就进入登录页面
				Intent denglu = new Intent(UserCenterActivity.this,
						LoginActivity.class);
				startActivity(denglu);
			}
			break;

		// The rules, favorites, recent views, settings and feedback rows open without any login
		// check.
		case R.id.usercenter_guize:
			Intent guize = new Intent(UserCenterActivity.this,
					RulesActivity.class);
			startActivity(guize);
			break;
		case R.id.usercenter_shoucang:
			Intent shoucang = new Intent(UserCenterActivity.this,
					MyCollectActivity.class);
			startActivity(shoucang);
			break;
		case R.id.usercenter_liulan:
			Intent liulan = new Intent(UserCenterActivity.this,
					RecentlyViewActivity.class);
			startActivity(liulan);
			break;
		case R.id.usercenter_shezhi:
			Intent shezhi = new Intent(UserCenterActivity.this,
					SystemSettingActivity.class);
			startActivity(shezhi);
			break;
		case R.id.usercenter_fankui:
			Intent fankui = new Intent(UserCenterActivity.this,
					FeedBackActivity.class);
			startActivity(fankui);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session statistics need onResume and onPause called in pairs from the matching
		// lifecycle methods.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Sends usertype as a string and the user id; on success, the photo path and freemon from
	 * WisdomBean are copied into Data before the views are updated.
	 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);
		String url = Data.ip + "UCenter/score_view";
		RequstClient.post(url, params, new AsyncHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					// The bytes are decoded with the platform default charset.
					String data = new String(responseBody);
					Log.i(TAG, "个人中心  data=" + data);
					if (SetGetJson.getRet(data)) {
						WisdomBean bean = (WisdomBean) SetGetJson.getjson(
								new WisdomBean(), data);
						Data.Image = bean.getPhoto_img();
						Data.Dounumber = bean.getFreemon();
						Dounumber.setText(Data.Dounumber);
						// A null path, an empty one or the literal text "null" all count as no
						// photo; then a sex of "男" gives the male picture, "女" the female one, and
						// any other value the male one. If getSex returns null, the equals call
						// throws, and the catch below handles it.
						if (Data.Image == null || Data.Image.equals("")
								|| Data.Image.equals("null")) {// 如果没有图片
							if (bean.getSex().equals("男")) {
								usercenter_img
										.setImageResource(R.drawable.img_about_teacher);
							} else if (bean.getSex().equals("女")) {
								usercenter_img
										.setImageResource(R.drawable.img_about_teacher_women);
							} else {
								usercenter_img
										.setImageResource(R.drawable.img_about_teacher);
							}
						} else {
							// The full URL is Data.http followed by the relative path from the
							// response.
							imageLoader.displayImage(Data.http + Data.Image,
									usercenter_img, options, null);
						}
					} else {
						Toast.makeText(getApplicationContext(), "数据获取失败！",
								Toast.LENGTH_SHORT).show();
					}
					// Reached after both the success and the ret-failure branches, so the dialog
					// closes in either case.
					stopProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
					stopProgressDialog();
					Toast.makeText(getApplicationContext(), "数据获取失败！",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {
				// Runs before the request is sent, so the dialog covers the whole wait.
				startProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network failure only dismisses the dialog and shows no message.
				stopProgressDialog();
			}
		});
	}

	private final String TAG = "homejob";

	/**
	 * Created on demand and set back to null on dismiss, so each request gets a fresh dialog.
	 */
	private CustomProgressDialog progressDialog = null;

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	/**
	 * A second call finds null and does nothing, so the success path and the catch path may both
	 * call it.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
