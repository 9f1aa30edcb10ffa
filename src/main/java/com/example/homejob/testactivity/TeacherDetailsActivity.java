/*
 * Shows the full profile of one tutor and lets the user save it as a favourite, reveal its contact
 * details and dial it. The "state" extra picks the source. "网络" fetches the profile from the
 * server in getData(); "收藏" fills the views from the favourites row at "position", read by
 * queryteacher(). Favourites and recently viewed tutors sit in two separate SQLite databases
 * opened through DBHelper. Server profiles are also written to the recent list, capped at 30
 * entries. onCreate must load both lists and bind the views before either branch runs, because
 * each branch reads them.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homejob.globle.GlobleTeacher;
import com.example.homejob.globle.GlobleTeacherRecent;
import com.example.homejob.R;
import com.example.homejob.bean.WisDomBean_Pay;
import com.example.homejob.entiy.TeacherCollect;
import com.example.homejob.entiy.TeacherListData;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.example.homejob.util.DBHelper;
import com.example.homejob.util.DBUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single OnClickListener serves the back, save, reveal-contact and dial buttons, dispatching on
 * the view id.
 */
public class TeacherDetailsActivity extends Activity implements View.OnClickListener {
	private DBHelper helper;// 创建数据库操作类的对象
	/**
	 * Opens the recently-viewed database; it is created in onCreate before getRecont() and
	 * setRecent() use it.
	 */
	private DBHelper teacherrecenthelper;
	/**
	 * Recreated on every queryteacher() call; it opens the same favourites database as helper.
	 */
	private DBHelper teacherhelper;
	private final String TAG = "homejob";
	/**
	 * Either "网络" (load from server) or "收藏" (load from saved favourites); onCreate and setSave()
	 * branch on it.
	 */
	private String state;
	private String teacherId;
	/**
	 * Index into list_teachercollect, so it is only meaningful when state is "收藏" and the list is
	 * in the same order as the screen that sent it.
	 */
	private int position;
	/**
	 * Left holding the _id of the last favourites row read by queryteacher().
	 */
	private int _teacherid;
	private TextView textView_messageName, textView_teacherPubdate,
			textView_teachersex, textView_teacheraddress,
			textView_teacherstatus, textView_belongCollege,
			textView_coachSubject, textView_hometutorExp, textView_lessonArea,
			textView_teacherDescription, textView_teacherClassfees,
			textView_teacherName, textView_teacherPhone, teacherdatails_education;
	private ImageView imageView_touxiang, imageView_isCELTYL, imageView_isVip,
			imageView_back, imageView_save, imageView_lookphone,
			imageView_dadianhua;
	private CustomProgressDialog progressDialog = null;
	/**
	 * The id returned by the server in getData(); it is the value stored in the _teacherid column
	 * of both tables.
	 */
	private String teacherIdstr;
	/**
	 * Copies of the server fields kept by getData() so that setSave() and setRecent() can write
	 * them to the databases later.
	 */
	private String teacherImage, messageName, teacherClassfees, teacherPubdate,
			isCELTYL, isCollege, isTop, isVip, teachersex, teacheraddress,
			teacherstatus, belongCollege, coachSubject, hometutorExp,
			lessonArea;
	private String teacherDescription, teacherName, teacherPhone, education,
			sex;

	/**
	 * True means the current tutor is not yet a favourite, so tapping save inserts a row; false
	 * means the next tap deletes it.
	 */
	private boolean issave = true;
	/**
	 * Row ids returned by the last insert or read into the favourites and recent tables.
	 */
	private long _id, _recentid;
	private LinearLayout layout_isshow;
	/**
	 * Every favourites row, in teacherPubdate then _id order, reloaded by queryteacher().
	 */
	private List<TeacherCollect> list_teachercollect = new ArrayList<TeacherCollect>();
	/**
	 * Recently viewed rows read once in onCreate; setRecent() uses this snapshot to find
	 * duplicates and the oldest entry.
	 */
	private List<TeacherListData> list_teacherrecont = new ArrayList<TeacherListData>();

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in init(); every displayImage call in this class passes it.
	 */
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.teacherdetails);
		// 接收跳转的数据
		Intent intent = getIntent();
		// Must be present, because onCreate and setSave() call equals on it directly.
		state = intent.getStringExtra("state");
		teacherId = intent.getStringExtra("teacherId");
		position = intent.getIntExtra("position", 0);
		teacherrecenthelper = new DBHelper(this, GlobleTeacherRecent.DB_NAME, null, GlobleTeacherRecent.DB_VERSION);

		// Runs before the "收藏" branch reads list_teachercollect.get(position), and before
		// getData() compares the server id against saved favourites.
		queryteacher();
		// Binds the views and builds the image options; both branches below depend on them.
		init();
		// Fills list_teacherrecont before getData() can reach setRecent(), which reads that list.
		getRecont();

		// Any other state value leaves the screen with its layout defaults.
		if (state.equals("网络")) {
			getData();

		} else if (state.equals("收藏")) {
			imageView_save.setImageResource(R.drawable.btn_08);
			// Opened from the favourites list, so the tutor is known to be saved and the save icon
			// starts in its saved look.
			issave = false;
			// teacherName and teacherPhone are kept here so that the reveal-contact and dial
			// handlers can show and use them.
			teacherId = list_teachercollect.get(position).getTeacherlistID();
			teacherName = list_teachercollect.get(position).getTeacherName();
			teacherPhone = list_teachercollect.get(position).getTeacherPhone();
			textView_messageName.setText(list_teachercollect.get(position)
					.getMessageName());
			textView_teacherPubdate.setText(list_teachercollect.get(position)
					.getTeacherPubdate());
			textView_teachersex.setText(list_teachercollect.get(position)
					.getTeachersex());
			textView_teacheraddress.setText(list_teachercollect.get(position)
					.getTeacheraddress());
			textView_teacherstatus.setText(list_teachercollect.get(position)
					.getTeacherstatus());
			textView_belongCollege.setText(list_teachercollect.get(position)
					.getBelongCollege());
			teacherdatails_education.setText(list_teachercollect.get(position)
					.getEducation());
			textView_coachSubject.setText(list_teachercollect.get(position)
					.getCoachSubject());
			textView_hometutorExp.setText(list_teachercollect.get(position)
					.getHometutorExp());
			textView_lessonArea.setText(list_teachercollect.get(position)
					.getLessonArea());
			textView_teacherDescription.setText(list_teachercollect.get(
					position).getTeacherDescription());
			textView_teacherClassfees.setText(list_teachercollect
					.get(position).getTeacherClassfees());
			// A flag of "0" hides the badge and any other value shows it; the same rule is used
			// for isVip and again in getData().
			if (list_teachercollect.get(position).getIsCELTYL().equals("0")) {
				imageView_isCELTYL.setVisibility(View.GONE);
			} else {
				imageView_isCELTYL.setVisibility(View.VISIBLE);
			}
			if (list_teachercollect.get(position).getIsVip().equals("0")) {
				imageView_isVip.setVisibility(View.GONE);
			} else {
				imageView_isVip.setVisibility(View.VISIBLE);
			}
			String imagePath = list_teachercollect.get(position)
					.getTearcherImage();
			// The literal text "null" is treated like an empty path, so those rows also get a
			// local default picture.
			if (imagePath != null && !imagePath.equals("")
					&& !imagePath.equals("null")) {
				imageLoader.displayImage(Data.http
						+ list_teachercollect.get(position).getTearcherImage(),
						imageView_touxiang, options, null);
			} else {
				// The fallback is picked by the sex text just shown: "男" and "女" get their own
				// pictures and anything else gets the generic one.
				if (textView_teachersex.getText().toString().equals("男")) {
					imageView_touxiang.setImageResource(R.drawable.img_about_teacher);
				} else if (textView_teachersex.getText().toString().equals("女")) {
					imageView_touxiang.setImageResource(R.drawable.img_about_teacher_women);
				} else {
					imageView_touxiang.setImageResource(R.drawable.img_about);
				}
			}
		}

	}

	/**
	 * Looks up every view, wires the four clickable images to this activity and creates the
	 * favourites helper used by setSave().
	 */
	private void init() {
		helper = new DBHelper(this, GlobleTeacher.DB_NAME, null, GlobleTeacher.DB_VERSION);
		textView_messageName = (TextView) findViewById(R.id.teacherdatails_messageName);
		textView_teacherPubdate = (TextView) findViewById(R.id.teacherdatails_teacherPubdate);
		textView_teachersex = (TextView) findViewById(R.id.teacherdatails_teachersex);
		textView_teacheraddress = (TextView) findViewById(R.id.teacherdatails_teacheraddress);
		textView_teacherstatus = (TextView) findViewById(R.id.teacherdatails_teacherstatus);
		textView_belongCollege = (TextView) findViewById(R.id.teacherdatails_belongCollege);
		textView_coachSubject = (TextView) findViewById(R.id.teacherdatails_coachSubject);
		textView_hometutorExp = (TextView) findViewById(R.id.teacherdatails_hometutorExp);
		textView_lessonArea = (TextView) findViewById(R.id.teacherdatails_lessonArea);
		textView_teacherDescription = (TextView) findViewById(R.id.teacherdatails_teacherDescription);
		textView_teacherClassfees = (TextView) findViewById(R.id.teacherdatails_teacherClassfees);
		textView_teacherName = (TextView) findViewById(R.id.teacherdatails_teacherName);
		textView_teacherPhone = (TextView) findViewById(R.id.teacherdatails_teacherPhone);
		teacherdatails_education = (TextView) findViewById(R.id.teacherdatails_education);
		imageView_touxiang = (ImageView) findViewById(R.id.teacherdatails_touxiang);
		imageView_isCELTYL = (ImageView) findViewById(R.id.teacherdatails_isCELTYL);
		imageView_isVip = (ImageView) findViewById(R.id.teacherdatails_isVip);
		imageView_back = (ImageView) findViewById(R.id.teacherdetails_back);
		imageView_save = (ImageView) findViewById(R.id.teacherdetails_save);
		imageView_back.setOnClickListener(this);
		imageView_save.setOnClickListener(this);
		imageView_lookphone = (ImageView) findViewById(R.id.teacherdatails_lookphone);
		imageView_dadianhua = (ImageView) findViewById(R.id.teacherdatails_dadianhua);
		imageView_lookphone.setOnClickListener(this);
		imageView_dadianhua.setOnClickListener(this);
		layout_isshow = (LinearLayout) findViewById(R.id.teacherdatails_linear_isshow);

		// The tutor picture appears as the placeholder while loading, for an empty URI and on
		// failure. Images are cached in memory and on disk and drawn with rounded corners of
		// radius 100.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_about_teacher)
				.showImageForEmptyUri(R.drawable.img_about_teacher)
				.showImageOnFail(R.drawable.img_about_teacher)
				.cacheInMemory(true)
				.displayer(
						new RoundedBitmapDisplayer(100))
				.cacheOnDisk(true)
				.considerExifParams(true).build();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teacherdetails_back:
			finish();
			break;
		case R.id.teacherdetails_save:
			setSave();
			break;
		case R.id.teacherdatails_lookphone:
			// 判断是否登陆，登陆后获取联系方式，没有登陆跳到登陆界面
			if (Data.login) {
				// A logged-in user goes through the score request, which reveals the contact; a
				// guest is sent to LoginActivity instead.
				chongzhi();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.teacherdatails_dadianhua:
			// teacherPhone is filled by getData() or from the saved row. The dial button becomes
			// visible only after the contact has been revealed.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ teacherPhone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 读取最近浏览的教员
	 */
	public void getRecont() {
		// Reads every recent row into list_teacherrecont without clearing it first, so it relies
		// on being called once per activity.
		SQLiteDatabase db = teacherrecenthelper.getWritableDatabase();
		Cursor cursor = DBUtil.selectData(db, GlobleTeacherRecent.TABLE_NAME, null);
		while (cursor.moveToNext()) {
			// After the loop this holds the id of the last row read.
			_recentid = cursor.getInt(0);
			// The two 0.00 arguments are fixed values. Column 6, the publish date text, is passed
			// both as a string and as milliseconds from getTimeLong().
			TeacherListData recentTeacher = new TeacherListData(
					cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					0.00, 0.00, cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6),
					getTimeLong(cursor.getString(6)), cursor.getString(7),
					cursor.getString(8), cursor.getString(9),
					cursor.getString(10), false);
			recentTeacher.setSex(cursor.getString(11));
			list_teacherrecont.add(recentTeacher);
		}
		cursor.close();
		db.close();
	}

	/**
	 * 把yyyy-MM-dd格式的时间转为毫秒数
	 */
	public long getTimeLong(String str) {

		// The pattern is parsed in the device's default time zone, so the result is local midnight
		// of that day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Long time = Long.valueOf(0);
		try {
			// A string that does not match the pattern, such as "abc", is logged and 0 is
			// returned.
			time = sdf.parse(str).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "time=" + time);
		return time;
	}

	/**
	 * 收藏方法 从收藏界面进入时不处理 否则已收藏则删除 未收藏则添加
	 */
	private void setSave() {
		// Tutors opened from the favourites list cannot be toggled here.
		if (state.equals("收藏")) {
			return;
		}
		if (!issave) { // 已收藏则删除 未收藏则添加
			// Reloads the list so the deletion works on the current row ids rather than on the
			// onCreate snapshot.
			queryteacher(); // 获取数据库中的数据
			SQLiteDatabase db = helper.getWritableDatabase();// 获取数据库
			for (TeacherCollect teacherCollect : list_teachercollect) {
				// Every row whose saved id equals teacherId is deleted, with one toast for each
				// match; when nothing matches, no toast appears, yet issave still becomes true.
				if (teacherCollect.getTeacherlistID().equals(teacherId)) {
					int row = DBUtil.deleteData(db, GlobleTeacher.TABLE_NAME, "_id="
							+ teacherCollect.getId());
					if (row >= 1) {
						imageView_save.setImageResource(R.drawable.btn_15);
						Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
			db.close();
			// The next tap will insert again, whatever the deletes returned.
			issave = true;

		} else {
			// 存入数据库
			issave = false;
			SQLiteDatabase db = helper.getWritableDatabase();// 获取数据库
			ContentValues values = new ContentValues();
			// The values come from the fields set in getData(); if the server response has not
			// been handled yet, they are still null.
			values.put("_teacherid", teacherIdstr);
			values.put("tearcherImage", teacherImage);
			values.put("messageName", messageName);
			values.put("coachSubject", coachSubject);
			values.put("teacherClassfees", teacherClassfees);
			values.put("teacherPubdate", teacherPubdate);
			values.put("isCELTYL", isCELTYL);
			values.put("isCollege", isCollege);
			values.put("isTop", isTop);
			values.put("isVip", isVip);
			values.put("teachersex", teachersex);
			values.put("teacheraddress", teacheraddress);
			values.put("teacherstatus", teacherstatus);
			values.put("belongCollege", belongCollege);
			values.put("hometutorExp", hometutorExp);
			values.put("lessonArea", lessonArea);
			values.put("teacherDescription", teacherDescription);
			values.put("teacherName", teacherName);
			values.put("teacherPhone", teacherPhone);
			values.put("education", education);
			_id = DBUtil.insertData(db, GlobleTeacher.TABLE_NAME, values);
			db.close();
			// Any id other than -1 counts as success; issave was already set to false above,
			// whatever the outcome.
			if (_id != -1)// 插入成功
			{
				imageView_save.setImageResource(R.drawable.btn_08);
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "收藏失败", Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void chongzhi() {
		// Posts a request to the score endpoint with type "8" and a count of "1", passing
		// teacherId as studentId; a successful reply unlocks the tutor's name and phone.
		RequestParams params = new RequestParams();
		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);
		params.put("maketype", "8"); // 类型8
		params.put("makenumber", "1"); // 数量1
		params.put("studentId", teacherId); // 教员id
		String url = Data.ip + "UCenter/score";

		Log.i(TAG, "获取教员联系方式 url=" + url);
		Log.i(TAG, "获取教员联系方式 参数：" + params);
		RequstClient.post(url, params, new AsyncHandler() {
			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				try {
					String data = new String(responseBody);
					Log.i(TAG, "获取教员联系方式 data=" + SetGetJson.getMsg(data));
					// getRet decides success; when it fails, the server's message is shown as a
					// toast and the contact stays hidden.
					if (SetGetJson.getRet(data)) {

						WisDomBean_Pay pay = (WisDomBean_Pay) SetGetJson
								.getjson(new WisDomBean_Pay(), data);
						// The balance from the reply is stored in the shared Data holder so that
						// other screens see it.
						Data.Dounumber = pay.getFreemon();
						// A non-"0" makemon loses its first character before it is shown, so "-5"
						// is displayed as 5. The contact is then revealed only from the dialog's
						// button.
						if (!pay.getMakemon().equals("0")) {
							String zhd = pay.getMakemon().substring(1);
							setDialog("扣除了" + zhd + "个智慧豆");
						} else {
							// With nothing charged, the contact is shown at once; the reveal
							// button is hidden and the dial button shown.
							layout_isshow.setVisibility(View.VISIBLE);
							textView_teacherName.setText(teacherName);
							textView_teacherPhone.setText(teacherPhone);
							imageView_dadianhua.setVisibility(View.VISIBLE);
							imageView_lookphone.setVisibility(View.GONE);
						}
					} else {
						Log.i(TAG, "toast=" + SetGetJson.getMsg(data));
						Toast.makeText(getApplicationContext(),
								SetGetJson.getMsg(data), Toast.LENGTH_SHORT)
								.show();
					}
					// The dialog is closed on both the success and the error path, since
					// exceptions land in the catch below.
					stopProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
					stopProgressDialog();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "访问失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 弹出对话框的公共方法
	 */
	private void setDialog(String message) {
		// Only the positive button reveals the contact. If the dialog is cancelled without
		// pressing it, the name and phone stay hidden.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				TeacherDetailsActivity.this);
		builder.setTitle("提示");
		// 设置消息体的显示内容
		builder.setMessage(message);
		// 为按钮设置监听
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						layout_isshow.setVisibility(View.VISIBLE);
						textView_teacherName.setText(teacherName);
						textView_teacherPhone.setText(teacherPhone);
						imageView_dadianhua.setVisibility(View.VISIBLE);
						imageView_lookphone.setVisibility(View.GONE);
						dialog.dismiss();
					}
				});
		// 创建并显示对话框
		builder.create().show();
	}

	/**
	 * 获取教员详细信息
	 */
	private void getData() {
		// Requests the profile by the id from the intent. On success it fills the views, checks
		// the favourites list, keeps the fields for saving, picks the avatar and records the visit
		// as recent.
		String url = Data.ip + "teacher/view?teacherId=" + teacherId;
		Log.i(TAG, "获取教员详细  url=" + url);
		RequstClient.get(url, new AsyncHandler() {
			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String datastr = new String(responseBody);
					Log.i(TAG, "获取教员详细  data=" + datastr);
					JSONObject object;
					JSONObject dataObject;

					try {
						object = new JSONObject(datastr);
						Log.i(TAG, "datastr=" + datastr);
						// optJSONObject returns null when "data" is missing. The following calls
						// would then throw, and the outer catch closes the dialog.
						dataObject = object.optJSONObject("data");
						textView_messageName.setText(dataObject
								.optString("messageName"));
						Log.i(TAG, "messageName=" + dataObject.optString("messageName"));
						textView_teacherPubdate.setText(dataObject.optString("teacherPubdate"));
						Log.i(TAG, "teacherPubdate=" + dataObject.optString("teacherPubdate"));
						textView_teachersex.setText(dataObject.optString("teachersex"));
						Log.i(TAG,"教员的性别是：" + dataObject.optString("teachersex"));
						textView_teacheraddress.setText(dataObject.optString("teacheraddress"));
						Log.i(TAG, "teacheraddress=" + dataObject.optString("teacheraddress"));
						textView_teacherstatus.setText(dataObject.optString("teacherstatus"));
						Log.i(TAG, "teacherstatus=" + dataObject.optString("teacherstatus"));
						textView_belongCollege.setText(dataObject.optString("belongCollege"));
						Log.i(TAG, "belongCollege=" + dataObject.optString("belongCollege"));
						teacherdatails_education.setText(dataObject.optString("education"));
						Log.i(TAG, "education=" + dataObject.optString("education"));
						textView_coachSubject.setText(dataObject.optString("coachSubject"));
						Log.i(TAG, "coachSubject=" + dataObject.optString("coachSubject"));
						textView_hometutorExp.setText(dataObject.optString("hometutorExp"));
						Log.i(TAG, "hometutorExp=" + dataObject.optString("hometutorExp"));
						textView_lessonArea.setText(dataObject.optString("lessonArea"));
						Log.i(TAG, "lessonArea=" + dataObject.optString("lessonArea"));
						textView_teacherDescription.setText(dataObject.optString("teacherDescription"));
						Log.i(TAG,"teacherDescription=" + dataObject.optString("teacherDescription"));
						textView_teacherClassfees.setText(dataObject.optString("teacherClassfees"));
						Log.i(TAG, "teacherClassfees=" + dataObject.optString("teacherClassfees"));
						// 检查收藏
						teacherIdstr = dataObject.optString("teacherId");
						Log.i(TAG, "teacherId=" + dataObject.optString("teacherId"));
						// Compares the server id with each saved favourite; a match switches the
						// save icon to its saved look and makes the next tap a delete.
						for (int i = 0; i < list_teachercollect.size(); i++) {
							if (list_teachercollect.get(i).getTeacherlistID() != null
									&& list_teachercollect.get(i)
									.getTeacherlistID().equals(teacherIdstr)) {
								imageView_save
										.setImageResource(R.drawable.btn_08);
								issave = false;
							}
						}
						// 然后将各项信息取出来保存数据库使用
						teacherImage = dataObject.optString("imageload");
						messageName = dataObject.optString("messageName");
						teacherClassfees = dataObject.optString("teacherClassfees");
						teacherPubdate = dataObject.optString("teacherPubdate");
						isCELTYL = dataObject.optString("isCELTYL");
						isCollege = dataObject.optString("isCollege");
						isTop = dataObject.optString("isTop");
						isVip = dataObject.optString("isVip");
						teachersex = dataObject.optString("teachersex");
						teacheraddress = dataObject.optString("teacheraddress");
						teacherstatus = dataObject.optString("teacherstatus");
						belongCollege = dataObject.optString("belongCollege");
						coachSubject = dataObject.optString("coachSubject");
						hometutorExp = dataObject.optString("hometutorExp");
						lessonArea = dataObject.optString("lessonArea");
						teacherDescription = dataObject
								.optString("teacherDescription");
						teacherName = dataObject.optString("teacherName");
						teacherPhone = dataObject.optString("teacherPhone");
						education = dataObject.optString("education");
						// The avatar fallback below uses this "sex" key, while the visible sex
						// text comes from "teachersex".
						sex = dataObject.optString("sex");
						if (isCELTYL.equals("0")) {
							imageView_isCELTYL.setVisibility(View.GONE);
						} else {
							imageView_isCELTYL.setVisibility(View.VISIBLE);
						}
						if (isVip.equals("0")) {
							imageView_isVip.setVisibility(View.GONE);
						} else {
							imageView_isVip.setVisibility(View.VISIBLE);
						}
						if (teacherImage != null && !teacherImage.equals("")
								&& !teacherImage.equals("null")) {
							imageLoader.displayImage(Data.http + teacherImage,
									imageView_touxiang, options, null);
						} else {
							// Unlike the favourites branch, any value other than "女" falls back to
							// the male picture here.
							if (sex.equals("男")) {
								imageView_touxiang
										.setImageResource(R.drawable.img_about_teacher);
							} else if (sex.equals("女")) {
								imageView_touxiang
										.setImageResource(R.drawable.img_about_teacher_women);
							} else {
								imageView_touxiang
										.setImageResource(R.drawable.img_about_teacher);
							}
						}
						// The visit is recorded only after every field above is set, because
						// setRecent() writes those fields.
						if (state.equals("网络")) {
							setRecent();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached even after a JSONException, so the loading dialog is always
					// dismissed on this path.
					stopProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
					stopProgressDialog();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "访问失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 获取数据库收藏的数据 收藏集合为list_teachercollect
	 */
	public void queryteacher() {
		// Opens a fresh helper each time, so the method can be called again from setSave() after
		// the database was closed.
		teacherhelper = new DBHelper(this, GlobleTeacher.DB_NAME, null, GlobleTeacher.DB_VERSION);
		SQLiteDatabase db = teacherhelper.getWritableDatabase();
		// The sort order fixes the meaning of the "position" extra from the intent.
		Cursor cursor = db.query(GlobleTeacher.TABLE_NAME, null, null, null, null, null, "teacherPubdate, _id");

		// 重新读取前清空，避免重复记录
		list_teachercollect.clear();
		// 用游标 cursor 取到所有数据，按发布日期排列（与我的收藏列表的顺序相同）
		while (cursor.moveToNext()) {
			_teacherid = cursor.getInt(0);
			// Passes columns 0 to 20 in table order, so any change to the table's column order
			// must be mirrored here.
			TeacherCollect teacherCollect = new TeacherCollect(
					cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6),
					cursor.getString(7), cursor.getString(8),
					cursor.getString(9), cursor.getString(10),
					cursor.getString(11), cursor.getString(12),
					cursor.getString(13), cursor.getString(14),
					cursor.getString(15), cursor.getString(16),
					cursor.getString(17), cursor.getString(18),
					cursor.getString(19), cursor.getString(20));
			list_teachercollect.add(teacherCollect);
		}

		// 记得关闭游标
		cursor.close();
		// 同样记得关闭数据库
		db.close();
	}

	private void startProgressDialog() {
		// A dialog is created lazily and reused until stopProgressDialog() clears it.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		// Nulling the reference makes the next start build a new dialog rather than reshowing a
		// dismissed one.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 最近浏览
	 */
	public void setRecent() {
		// With earlier entries present, the method removes duplicates and enforces the cap before
		// inserting; with none, it simply inserts.
		if (list_teacherrecont.size() != 0) {
			SQLiteDatabase db = teacherrecenthelper.getWritableDatabase();
			for (int i = 0; i < list_teacherrecont.size(); i++) {
				// Deleting any older entry for the same tutor means the insert below re-adds it as
				// the newest row instead of duplicating it.
				if (teacherId.equals(list_teacherrecont.get(i).getTeacherId())) {
					DBUtil.deleteData(db, GlobleTeacherRecent.TABLE_NAME, "_id="
							+ list_teacherrecont.get(i).getId());
				}
			}
			// The rows are counted after the removal above. At 30 rows the entry at index 0, the
			// first row read, is dropped before the insert, so at most 30 are kept.
			if (DatabaseUtils.queryNumEntries(db, GlobleTeacherRecent.TABLE_NAME) >= 30) {
				DBUtil.deleteData(db, GlobleTeacherRecent.TABLE_NAME, "_id="
						+ list_teacherrecont.get(0).getId());
			}
			// 存入数据库

			ContentValues values = new ContentValues();
			// Only 11 columns are written here, fewer than the favourites table gets; sex comes
			// from the "sex" key, not from teachersex.
			values.put("_teacherid", teacherIdstr);
			values.put("tearcherImage", teacherImage);
			values.put("messageName", messageName);
			values.put("coachSubject", coachSubject);
			values.put("teacherClassfees", teacherClassfees);
			values.put("teacherPubdate", teacherPubdate);
			values.put("isCELTYL", isCELTYL);
			values.put("isCollege", isCollege);
			values.put("isTop", isTop);
			values.put("isVip", isVip);
			values.put("sex", sex);
			_recentid = DBUtil.insertData(db, GlobleTeacherRecent.TABLE_NAME, values);
			db.close();

		} else {
			// 存入数据库
			SQLiteDatabase db = teacherrecenthelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("_teacherid", teacherIdstr);
			values.put("tearcherImage", teacherImage);
			values.put("messageName", messageName);
			values.put("coachSubject", coachSubject);
			values.put("teacherClassfees", teacherClassfees);
			values.put("teacherPubdate", teacherPubdate);
			values.put("isCELTYL", isCELTYL);
			values.put("isCollege", isCollege);
			values.put("isTop", isTop);
			values.put("isVip", isVip);
			values.put("sex", sex);
			_recentid = DBUtil.insertData(db, GlobleTeacherRecent.TABLE_NAME, values);
			db.close();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each resume is reported to the Umeng analytics agent, paired with the onPause report
		// below so that the page time can be measured.
		MobclickAgent.onResume( this );
		}
		
		@Override
		public void onPause() {
		    super.onPause();
			// Must stay paired with the onResume call above.
			MobclickAgent.onPause( this );
		}
}
