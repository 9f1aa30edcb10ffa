/*
 * Shows two locally stored lists, recently viewed teachers and recently viewed students, on a
 * two-page pager with header tabs that switch pages. onCreate opens one DBHelper per database and
 * builds the pages. onResume reloads both lists each time the page comes back, which relies on
 * InitViewPager having already set the list views. Each query reads every row newest first, maps
 * columns by position into list items and sets a new adapter. Tapping a row opens the matching
 * details page by id.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.example.homejob.globle.GlobleStudentRecent;
import com.example.homejob.globle.GlobleTeacherRecent;
import com.example.homejob.R;
import com.example.homejob.adapter.StudentListAdapter;
import com.example.homejob.adapter.TeacherListAdapter;
import com.example.homejob.application.MyApplication;
import com.example.homejob.entiy.StudentListData;
import com.example.homejob.entiy.TeacherListData;
import com.example.homejob.util.DBHelper;
import com.example.homejob.view.CustomViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近浏览：教员、学员两页，数据来自详情页记下的 teacherrecent.db / studentrecent.db，最近看的在前；
 * 点一行从网络打开详情
 */
public class RecentlyViewActivity extends Activity {
	private CustomViewPager customViewPager;
	private TextView recentlyview_teacher, recentlyview_student;
	private ListView listView_teacher, listView_student;
	private DBHelper teacherhelper, studenthelper;
	private List<TeacherListData> list_teacher = new ArrayList<TeacherListData>();
	private List<StudentListData> list_student = new ArrayList<StudentListData>();
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recentlyview);
		application = (MyApplication) getApplication();
		// Both helpers use the same DBHelper class, with the name and version taken from the two
		// Globle classes.
		teacherhelper = new DBHelper(this, GlobleTeacherRecent.DB_NAME, null, GlobleTeacherRecent.DB_VERSION);
		studenthelper = new DBHelper(this, GlobleStudentRecent.DB_NAME, null, GlobleStudentRecent.DB_VERSION);

		findViewById(R.id.recentlyview_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		recentlyview_teacher = (TextView) findViewById(R.id.recentlyview_teacher);
		recentlyview_student = (TextView) findViewById(R.id.recentlyview_student);
		recentlyview_teacher.setOnClickListener(new MyOnClickListener(0));
		recentlyview_student.setOnClickListener(new MyOnClickListener(1));
		InitViewPager();
	}

	/** 回到本页时重读，刚看过的详情排到最前 **/
	@Override
	public void onResume() {
		super.onResume();
		// Both lists are rebuilt here rather than in onCreate; onResume runs after onCreate, so
		// the list views already exist.
		queryteacher();
		querystudent();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 按记录先后倒序读出（_id 大的是后看的） **/
	private Cursor query(DBHelper helper, String table) {
		// Selects all columns and all rows, ordered by _id descending; the caller must close both
		// the cursor and the helper.
		return helper.getWritableDatabase().query(table, null, null, null, null, null, "_id desc");
	}

	public void queryteacher() {
		// Cleared first, so repeated onResume calls do not append duplicate rows.
		list_teacher.clear();
		Cursor cursor = query(teacherhelper, GlobleTeacherRecent.TABLE_NAME);
		// Columns are read by index, so the table's column order must match: index 0 is the id, 1
		// to 10 fill the text fields, and 11 is the sex, which is set afterwards because the
		// constructor has no slot for it.
		while (cursor.moveToNext()) {
			// 最近浏览按浏览先后排列，用不到发布时间的毫秒数
			TeacherListData teacher = new TeacherListData(cursor.getInt(0), cursor.getString(1), cursor.getString(2), 0.0, 0.0, cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), 0, cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), false);
			teacher.setSex(cursor.getString(11));
			list_teacher.add(teacher);
		}
		// The cursor and helper are closed after each read; getWritableDatabase reopens the
		// database on the next query.
		cursor.close();
		teacherhelper.close();
		// A new adapter is built on each reload, so the list always shows the rows just read.
		listView_teacher.setAdapter(new TeacherListAdapter(list_teacher, getLayoutInflater(), this, false, application));
	}

	public void querystudent() {
		list_student.clear();
		Cursor cursor = query(studenthelper, GlobleStudentRecent.TABLE_NAME);
		while (cursor.moveToNext()) {
			// Same positional mapping as queryteacher, using columns 1 to 7 and no separate sex
			// column.
			list_student.add(new StudentListData(cursor.getInt(0), cursor.getString(1), cursor.getString(2), 0.0, 0.0, cursor.getString(3),
					cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), false));
		}
		cursor.close();
		studenthelper.close();
		listView_student.setAdapter(new StudentListAdapter(list_student, getLayoutInflater(), this, false, application));
	}

	/*** ViewPager 初始化：两页同用 mycollect_list ****/
	private void InitViewPager() {
		customViewPager = (CustomViewPager) findViewById(R.id.recentlyview_vPager);
		List<View> views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Both pages inflate the same layout and are not attached yet, so each ListView must be
		// looked up from its own root view.
		View v_teacher = inflater.inflate(R.layout.mycollect_list, null);
		View v_student = inflater.inflate(R.layout.mycollect_list, null);
		views.add(v_teacher);
		views.add(v_student);
		listView_teacher = (ListView) v_teacher.findViewById(R.id.mycollect_list);
		listView_student = (ListView) v_student.findViewById(R.id.mycollect_list);

		customViewPager.setAdapter(new MyViewPagerAdapter(views));
		// Page 0 is teachers and page 1 is students; the MyOnClickListener indexes and the
		// onPageSelected check depend on this order.
		customViewPager.setCurrentItem(0);
		customViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 与我的收藏相同的页签颜色
				boolean teacher = position == 0;
				// With only two pages, any position other than 0 styles the student tab as
				// selected.
				recentlyview_teacher.setTextColor(getResources().getColor(teacher ? R.color.deep_green : R.color.white));
				recentlyview_teacher.setBackgroundResource(teacher ? R.drawable.img_reg05 : R.drawable.img_reg05_hr);
				recentlyview_student.setTextColor(getResources().getColor(teacher ? R.color.white : R.color.deep_green));
				recentlyview_student.setBackgroundResource(teacher ? R.drawable.img_reg06 : R.drawable.img_reg06_hr);
			}
		});

		listView_teacher.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RecentlyViewActivity.this, TeacherDetailsActivity.class);
				intent.putExtra("state", "网络");
				// position indexes list_teacher directly, which lines up because the adapter was
				// built from this same list.
				intent.putExtra("teacherId", list_teacher.get(position).getTeacherId());
				startActivity(intent);
			}
		});
		listView_student.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RecentlyViewActivity.this, StudentDetailsActivity.class);
				intent.putExtra("state", "网络");
				intent.putExtra("studentId", list_student.get(position).getStudentId());
				startActivity(intent);
			}
		});
	}

	/**** 头标点击监听 ****/
	private class MyOnClickListener implements OnClickListener {
		private int index;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			customViewPager.setCurrentItem(index);
		}
	}

	/**** ViewPagerAdapter ****/
	private static class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Views stay in mListViews and are only detached here, so a page that is added again
			// is the same view with its list intact.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the stored view itself as the key object, which isViewFromObject matches by
			// identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
