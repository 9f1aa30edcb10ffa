/*
 * Shows one student's tutoring request in detail. The data comes either from the server by id or
 * from a locally saved favorite at a list position, chosen by the "state" extra. onCreate loads
 * the favorites table into list_studentcollect and the recent-views table into list_studentrecont
 * before any network work, so later steps can tell whether the shown student is already saved. A
 * server load fills the views and a set of String fields, which setSave writes to the favorites
 * table and setRecent writes to the recent table. The phone button posts a score request, and its
 * reply decides whether a dialog appears before the name and phone are revealed.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homejob.globle.GlobleStudent;
import com.example.homejob.globle.GlobleStudentRecent;
import com.example.homejob.R;
import com.example.homejob.bean.WisDomBean_Pay;
import com.example.homejob.entiy.StudentCollect;
import com.example.homejob.entiy.StudentListData;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the back, save, look-phone and dial image views that init
 * registers; onClick picks the action by view id.
 */
public class StudentDetailsActivity extends Activity implements
		OnClickListener {

	/**
	 * helper opens the favorites database and studentrecenthelper the recent-views database. Both
	 * are built in init, so any use of them before init would hit null.
	 */
	private DBHelper helper, studentrecenthelper;
	/**
	 * Rebuilt on every querystudent call; it opens the same favorites database as helper.
	 */
	private DBHelper studenthelper;
	private TextView textView_messageName, textView_askSubject, textView_askforSex,
			textView_askforExp, textView_lessonArea, textView_askforEducation,
			textView_studentPubdate, textView_askforStatus,
			textView_classaddress, textView_studentDescription,
			textView_studentClassfees, textView_studentName,
			textView_stuentPhone;
	private ImageView imageView_touxiang, imageView_save, imageView_back,
			imageView_lookphone, imageView_dadianhua;
	private String state, studentId, studentImage;
	/**
	 * True means the next save press inserts into favorites; false means it deletes. It turns
	 * false after a successful insert, when getData finds a matching saved id, or in the 收藏 state,
	 * and turns true again after a delete pass.
	 */
	private boolean issave = true;
	/**
	 * position indexes list_studentcollect in the 收藏 state; _studentid keeps the last row id that
	 * querystudent read.
	 */
	private int position, _studentid;
	/**
	 * Mirrors the favorites table, ordered by studentPubdate then _id; querystudent clears and
	 * refills it.
	 */
	private List<StudentCollect> list_studentcollect = new ArrayList<StudentCollect>();
	/**
	 * Filled once by getRecont; setRecent uses its stored row ids to delete entries from the
	 * recent table.
	 */
	private List<StudentListData> list_studentrecont = new ArrayList<StudentListData>();
	/**
	 * _id holds the favorites insert result, where the code treats -1 as failure; _recentid ends
	 * up as the last recent row id read or inserted.
	 */
	private long _id, _recentid;
	/**
	 * Set only by getData from the server reply, and these are the values setSave and setRecent
	 * store. In the 收藏 state only studentName and studentPhone are assigned, so the rest stay
	 * null.
	 */
	private String messageName, askSubject, studentClassfees, studentPubdate,
			isTop, askforSex, studentIdstr, classaddress, askforStatus,
			askforEducation, askforExp, lessonArea, studentDescription,
			studentName, studentPhone;
	/**
	 * Container for the name and phone, made visible only once a phone reveal succeeds.
	 */
	private LinearLayout layout_isshow;

	/**
	 * Created lazily and set back to null when dismissed, so each start after a stop builds a new
	 * dialog.
	 */
	private CustomProgressDialog progressDialog = null;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView; Android rejects window feature requests after content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.studentdetails);
		Intent intent = getIntent();
		// state is later compared with equals without a null check, so the caller must always pass
		// this extra.
		state = intent.getStringExtra("state");
		studentId = intent.getStringExtra("studentId");
		position = intent.getIntExtra("position", 0);

		// querystudent builds its own helper, so it can run before init. getRecont must follow
		// init because it needs studentrecenthelper.
		querystudent();

		init();

		getRecont();

		// Any other state value leaves the views empty and starts no request.
		if (state.equals("网络")) {
			getData();
		} else if (state.equals("收藏")) {

			// The entry shown here is known to be saved, so the icon shows saved. setSave ignores
			// presses in this state anyway.
			imageView_save.setImageResource(R.drawable.btn_08);
			issave = false;
			// position must be a valid index into the list just read; for example, position 2 with
			// only two saved rows throws IndexOutOfBoundsException.
			studentId = list_studentcollect.get(position).getStudentId();
			studentName = list_studentcollect.get(position).getStudentName();
			studentPhone = list_studentcollect.get(position).getStudentPhone();
			textView_messageName.setText(list_studentcollect.get(position)
					.getMessageName());
			textView_askSubject.setText(list_studentcollect.get(position)
					.getAskSubject());
			textView_askforSex.setText(list_studentcollect.get(position)
					.getAskforSex());
			textView_askforExp.setText(list_studentcollect.get(position)
					.getAskforExp());
			textView_lessonArea.setText(list_studentcollect.get(position)
					.getLessonArea());
			textView_askforEducation.setText(list_studentcollect.get(position)
					.getAskforEducation());
			textView_studentPubdate.setText(list_studentcollect.get(position)
					.getStudentPubdate());
			textView_classaddress.setText(list_studentcollect.get(position)
					.getClassaddress());
			textView_askforStatus.setText(list_studentcollect.get(position)
					.getAskforStatus());
			textView_studentDescription.setText(list_studentcollect
					.get(position).getStudentDescription());
			textView_studentClassfees.setText(list_studentcollect
					.get(position).getStudentClassfees());
			// The stored image path is appended to Data.http; the options from init show the
			// placeholder for an empty uri or a failed load.
			imageLoader.displayImage(Data.http
					+ list_studentcollect.get(position).getStudentImage(),
					imageView_touxiang, options, null);

		}

	}

	private void init() {

		studentrecenthelper = new DBHelper(StudentDetailsActivity.this,
				GlobleStudentRecent.DB_NAME, null, GlobleStudentRecent.DB_VERSION);
		helper = new DBHelper(StudentDetailsActivity.this, GlobleStudent.DB_NAME, null,
				GlobleStudent.DB_VERSION);

		textView_messageName = (TextView) findViewById(R.id.studentdetails_messageName);
		textView_askSubject = (TextView) findViewById(R.id.studentdetails_askSubject);
		textView_askforSex = (TextView) findViewById(R.id.studentdetails_askforSex);
		textView_askforExp = (TextView) findViewById(R.id.studentdetails_askforExp);
		textView_lessonArea = (TextView) findViewById(R.id.studentdetails_lessonArea);
		textView_askforEducation = (TextView) findViewById(R.id.studentdetails_askforEducation);
		textView_studentPubdate = (TextView) findViewById(R.id.studentdetails_studentPubdate);
		textView_classaddress = (TextView) findViewById(R.id.studentdetails_classaddress);
		textView_askforStatus = (TextView) findViewById(R.id.studentdetails_askforStatus);
		textView_studentDescription = (TextView) findViewById(R.id.studentdetails_studentDescription);
		textView_studentClassfees = (TextView) findViewById(R.id.studentdetails_studentClassfees);

		textView_studentName = (TextView) findViewById(R.id.studentdatails_studentName);
		textView_stuentPhone = (TextView) findViewById(R.id.studentdatails_studentPhone);

		imageView_touxiang = (ImageView) findViewById(R.id.studentdetails_touxiang);
		imageView_back = (ImageView) findViewById(R.id.studentdetails_back);
		imageView_save = (ImageView) findViewById(R.id.studentdetails_save);

		imageView_back.setOnClickListener(this);
		imageView_save.setOnClickListener(this);

		imageView_lookphone = (ImageView) findViewById(R.id.studentdatails_lookphone);
		imageView_dadianhua = (ImageView) findViewById(R.id.studentdatails_dadianhua);

		imageView_lookphone.setOnClickListener(this);
		imageView_dadianhua.setOnClickListener(this);

		layout_isshow = (LinearLayout) findViewById(R.id.studentdatails_linear_isshow);
		// Uses one placeholder for loading, empty and failed images, rounds corners with radius
		// 100, caches in memory and on disk, and honors EXIF orientation.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_about_student)
				.showImageForEmptyUri(R.drawable.img_about_student)
				.showImageOnFail(R.drawable.img_about_student)
				.cacheInMemory(true).displayer(new RoundedBitmapDisplayer(100))
				.cacheOnDisk(true).considerExifParams(true).build();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.studentdetails_back:

			finish();

			break;
		case R.id.studentdetails_save:

			setSave();

			break;
		case R.id.studentdatails_lookphone:

			// Only a logged-in user can start the paid phone reveal; otherwise LoginActivity opens
			// and no request is sent.
			if (Data.login) {
				chongzhi();
			} else {
				Intent intent = new Intent(StudentDetailsActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.studentdatails_dadianhua:
			// 拨打电话
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + studentPhone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(intent);

			break;

		default:
			break;
		}

	}

	/**
	 * Toggles the shown student in favorites according to issave; in the 收藏 state a press does
	 * nothing.
	 */
	private void setSave() {

		if (!state.equals("收藏")) {

			if (!issave) {
				// Re-reads the favorites so the row ids match the table, then deletes every row
				// whose student id equals studentId. If two rows match, two deletes run, each with
				// its own toast. issave becomes true even when nothing matched.
				querystudent();

				SQLiteDatabase db = helper.getWritableDatabase();
				for (StudentCollect studentCollect : list_studentcollect) {

					if (studentCollect.getStudentId().equals(studentId)) {
						int deleteData = DBUtil.deleteData(db, GlobleStudent.TABLE_NAME, "_id="
								+ studentCollect.getId());
						if (deleteData >= 1) {
							imageView_save.setImageResource(R.drawable.btn_15);

							Toast.makeText(StudentDetailsActivity.this, "删除成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(StudentDetailsActivity.this, "删除失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				db.close();
				issave = true;
			} else {
				// Builds the row from the fields getData filled; the keys are the favorites
				// table's column names.
				SQLiteDatabase db = helper.getWritableDatabase();
				ContentValues values = new ContentValues();

				values.put("_studentid", studentIdstr);
				values.put("studentImage", studentImage);
				values.put("messageName", messageName);
				values.put("askSubject", askSubject);
				values.put("studentClassfees", studentClassfees);
				values.put("studentPubdate", studentPubdate);
				values.put("isTop", isTop);
				values.put("askforSex", askforSex);
				values.put("classaddress", classaddress);
				values.put("askforStatus", askforStatus);
				values.put("askforEducation", askforEducation);
				values.put("askforExp", askforExp);
				values.put("lessonArea", lessonArea);
				values.put("studentDescription", studentDescription);
				values.put("studentName", studentName);
				values.put("studentPhone", studentPhone);

				_id = DBUtil.insertData(db, GlobleStudent.TABLE_NAME, values);
				db.close();
				// On success the icon and flag switch to saved, so the next press takes the delete
				// path.
				if (_id != -1) {

					issave = false;
					imageView_save.setImageResource(R.drawable.btn_08);

					Toast.makeText(StudentDetailsActivity.this, "收藏成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(StudentDetailsActivity.this, "收藏失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Reads the whole favorites table ordered by studentPubdate then _id. Columns are read by
	 * index 0 to 16, so the StudentCollect argument order follows the table's column order, and
	 * any schema reorder shifts every field.
	 */
	public void querystudent() {

		studenthelper = new DBHelper(StudentDetailsActivity.this,
				GlobleStudent.DB_NAME, null, GlobleStudent.DB_VERSION);
		SQLiteDatabase db = studenthelper.getWritableDatabase();

		list_studentcollect.clear();
		Cursor cursor = db.query(GlobleStudent.TABLE_NAME, null, null, null, null, null, "studentPubdate, _id");
		while (cursor.moveToNext()) {

			// After the loop this holds the last row's id; on an empty table it keeps its previous
			// value.
			_studentid = cursor.getInt(0);

			list_studentcollect.add(new StudentCollect(cursor.getInt(0), cursor
					.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5), cursor
							.getString(6), cursor.getString(7), cursor
							.getString(8), cursor.getString(9), cursor
							.getString(10), cursor.getString(11), cursor
							.getString(12), cursor.getString(13), cursor
							.getString(14), cursor.getString(15), cursor
							.getString(16)));
		}

		cursor.close();
		db.close();

	}

	// 点击消耗积分 查看电话
	private void chongzhi() {
		// Asks the server to charge for viewing this student's phone. onStart shows the progress
		// dialog, and the reply decides between a dialog and a direct reveal.
		RequestParams params = new RequestParams();

		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);
		params.put("maketype", "7");
		params.put("makenumber", "1");
		params.put("studentId", studentId);
		String url = Data.ip + "UCenter/score";
		Log.e("urlUCenter/score", url);
		RequstClient.post(url, params, new AsyncHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String data = new String(responseBody);
					// When the reply's ret check fails, the server's message is shown as a toast
					// and nothing is revealed.
					if (SetGetJson.getRet(data)) {
						WisDomBean_Pay wisDomBean_Pay = (WisDomBean_Pay) SetGetJson
								.getjson(new WisDomBean_Pay(), data);
						Log.e("data", data);
						Data.Dounumber = wisDomBean_Pay.getFreemon();
						// A RemainNumber other than "-1" shows a dialog with the remaining count.
						// For "-1", a Makemon other than "0" shows a dialog with Makemon minus its
						// first character, so "-5" would show 5. A Makemon of "0" reveals the
						// contact directly.
						if (!wisDomBean_Pay.getRemainNumber().equals("-1")) {
							// 给出提示
							setDialog("您还有"
									+ wisDomBean_Pay.getRemainNumber()
									+ "次免费次数");
						} else {
							if (!wisDomBean_Pay.getMakemon().equals("0")) {
								String zhd = wisDomBean_Pay.getMakemon()
										.substring(1);
								setDialog("扣除了" + zhd + "个智慧豆");
							} else {
								layout_isshow.setVisibility(View.VISIBLE);
								textView_studentName.setText(studentName);
								textView_stuentPhone.setText(studentPhone);
								imageView_dadianhua.setVisibility(View.VISIBLE);
								imageView_lookphone.setVisibility(View.GONE);
							}
						}
					} else {
						Toast
								.makeText(getApplicationContext(),
										SetGetJson.getMsg(data),
										Toast.LENGTH_SHORT).show();
					}

					// Runs after both reply outcomes, and the catch repeats it, so a parse error
					// does not leave the dialog on screen.
					stopProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
					stopProgressDialog();
				}
			}

			@Override
			public void onStart() {
				startProgressDialog();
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

	// 查看电话
	private void setDialog(String message) {
		// The name and phone are revealed only from the positive button. A dismissal by the back
		// key skips the listener and leaves them hidden.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				layout_isshow.setVisibility(View.VISIBLE);
				textView_studentName.setText(studentName);
				textView_stuentPhone.setText(studentPhone);
				imageView_dadianhua.setVisibility(View.VISIBLE);
				imageView_lookphone.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});

		builder.create().show();

	}

	private void getData() {
		// Loads the full request for studentId; onStart shows the progress dialog until a reply or
		// failure arrives.
		String url = Data.ip + "student/view?studentId=" + studentId;

		RequstClient.get(url, new AsyncHandler() {

			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String data = new String(responseBody);

					try {
						JSONObject jsonObject = new JSONObject(data);
						// If the reply has no "data" object this is null, and the
						// NullPointerException that follows is caught by the outer catch, which
						// stops the dialog.
						JSONObject dataObject = jsonObject.optJSONObject("data");
						textView_messageName.setText(dataObject
								.optString("messageName"));
						textView_askSubject.setText(dataObject
								.optString("askSubject"));
						// The reply uses lowercase keys askforsex and askforstatus, unlike the
						// field names.
						textView_askforSex.setText(dataObject
								.optString("askforsex"));
						textView_askforExp.setText(dataObject
								.optString("askforExp"));
						textView_lessonArea.setText(dataObject
								.optString("lessonArea"));
						textView_askforEducation.setText(dataObject
								.optString("askforEducation"));
						textView_studentPubdate.setText(dataObject
								.optString("studentPubdate"));
						textView_askforStatus.setText(dataObject
								.optString("askforstatus"));
						textView_classaddress.setText(dataObject
								.optString("classaddress"));
						textView_studentDescription.setText(dataObject
								.optString("studentDescription"));
						textView_studentClassfees.setText(dataObject
								.optString("studentClassfees"));

						// optString returns an empty string rather than null for a missing key, so
						// the saved check runs on every reply. Any favorite with the same id marks
						// the student as saved.
						studentIdstr = dataObject.optString("studentId");
						if (studentIdstr != null) {
							for (int i = 0; i < list_studentcollect.size(); i++) {
								if (list_studentcollect.get(i).getStudentId() != null
										&& list_studentcollect.get(i)
												.getStudentId()
												.equals(studentIdstr)) {

									imageView_save
											.setImageResource(R.drawable.btn_08);
									issave = false;

								}
							}
						}

						studentImage = dataObject.optString("studentImage");

						messageName = dataObject.optString("messageName");
						askSubject = dataObject.optString("askSubject");
						studentClassfees = dataObject
								.optString("studentClassfees");
						studentPubdate = dataObject.optString("studentPubdate");
						isTop = dataObject.optString("isTop");
						askforSex = dataObject.optString("askforsex");
						classaddress = dataObject.optString("classaddress");
						askforStatus = dataObject.optString("askforstatus");
						askforEducation = dataObject
								.optString("askforEducation");
						askforExp = dataObject.optString("askforExp");
						lessonArea = dataObject.optString("lessonArea");
						studentDescription = dataObject
								.optString("studentDescription");
						studentName = dataObject.optString("studentName");
						studentPhone = dataObject.optString("studentPhone");

						imageLoader.displayImage(Data.http + studentImage,
								imageView_touxiang, options, null);

						// Records the view in the recent table only after the fields above are
						// filled, because setRecent stores them.
						if (state.equals("网络")) {
							System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@");
							setRecent();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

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
	 * Reuses an existing dialog, so repeated starts do not stack new ones.
	 */
	private void startProgressDialog() {

		if (progressDialog == null) {

			progressDialog = CustomProgressDialog
					.createDialog(StudentDetailsActivity.this);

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

	// 向数据库中添加最近个人详情数据
	public void setRecent() {

		if (list_studentrecont.size() != 0) {
			SQLiteDatabase db = studentrecenthelper.getWritableDatabase();

			for (int i = 0; i < list_studentrecont.size(); i++) {

				if (studentId.equals(list_studentrecont.get(i).getStudentId())) {
					DBUtil.deleteData(db, GlobleStudentRecent.TABLE_NAME, "_id="
							+ list_studentrecont.get(i).getId());
				}
			}

			// The count is taken after the duplicate deletes, so a re-viewed student does not also
			// trigger the trim.
			if (DatabaseUtils.queryNumEntries(db, GlobleStudentRecent.TABLE_NAME) >= 30) {
				DBUtil.deleteData(db, GlobleStudentRecent.TABLE_NAME, "_id="
						+ list_studentrecont.get(0).getId());
			}

			ContentValues values = new ContentValues();

			values.put("_studentid", studentIdstr);
			values.put("studentImage", studentImage);
			values.put("messageName", messageName);
			values.put("askSubject", askSubject);
			values.put("studentClassfees", studentClassfees);
			values.put("studentPubdate", studentPubdate);
			values.put("isTop", isTop);

			_recentid = DBUtil.insertData(db, GlobleStudentRecent.TABLE_NAME, values);
			db.close();
		} else {
			// With nothing loaded at onCreate there are no duplicates or trim to handle, so the
			// row is inserted directly.
			SQLiteDatabase db = studentrecenthelper.getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("_studentid", studentIdstr);
			values.put("studentImage", studentImage);
			values.put("messageName", messageName);
			values.put("askSubject", askSubject);
			values.put("studentClassfees", studentClassfees);
			values.put("studentPubdate", studentPubdate);
			values.put("isTop", isTop);

			_recentid = DBUtil.insertData(db, GlobleStudentRecent.TABLE_NAME, values);
			db.close();
		}
	}

	// 从数据库中查询出最近个人详情
	public void getRecont() {

		// Appends to list_studentrecont without clearing it, and onCreate calls it once. Columns 0
		// to 7 map in order, and the two doubles and the boolean get fixed values of 0.0 and
		// false.
		SQLiteDatabase db = studentrecenthelper.getWritableDatabase();
		Cursor cursor = DBUtil.selectData(db, GlobleStudentRecent.TABLE_NAME, null);
		while (cursor.moveToNext()) {

			_recentid = cursor.getInt(0);

			list_studentrecont.add(new StudentListData(cursor.getInt(0), cursor
					.getString(1), cursor.getString(2), 0.0, 0.0, cursor
					.getString(3), cursor.getString(4), cursor.getString(5),
					cursor.getString(6), cursor.getString(7), false));
		}

		cursor.close();
		db.close();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the analytics agent's session timing paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
