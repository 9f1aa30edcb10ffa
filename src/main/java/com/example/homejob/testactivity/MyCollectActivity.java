/*
 * Shows the user's saved teacher and student entries as two swipeable list pages, each loaded from
 * its own SQLite database and sorted by publish date. onCreate sets up the views first and then
 * runs both queries, because the query methods hand their adapters to list views that
 * InitViewPager creates. One edit button and one delete bar are shared by both pages. currIndex,
 * the per-page edit flags and isclickdetele decide what those controls act on, and onPageSelected
 * restores their look whenever the page changes. Deletion reads the selection flags from the lists
 * held by MyApplication, removes matching rows by _id, then reloads that page.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.homejob.globle.GlobleStudent;
import com.example.homejob.globle.GlobleTeacher;
import com.example.homejob.R;
import com.example.homejob.adapter.StudentListAdapter;
import com.example.homejob.adapter.TeacherListAdapter;
import com.example.homejob.application.MyApplication;
import com.example.homejob.entiy.StudentListData;
import com.example.homejob.entiy.TeacherListData;
import com.example.homejob.util.DBHelper;
import com.example.homejob.util.DBUtil;
import com.example.homejob.view.CustomViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyCollectActivity extends Activity {
	private final String TAG = "homejob";
	private ImageView imageView_back, imageView_collectedit, imageView_detele;
	private CustomViewPager customViewPager;
	/**
	 * The two pre-inflated page views: teacher at index 0 and student at index 1. These indexes
	 * match currIndex and the indexes given to the header listeners.
	 */
	private List<View> views;
	private TextView mycollect_teacher, mycollect_student;
	private ListView listView_teacher, listView_student;
	private DBHelper teacherhelper, studenthelper;
	private LinearLayout layout_detele;

	private int currIndex = 0;// 当前页卡编号
	/**
	 * Backing list for the teacher adapter, refilled in place by queryteacher. The delete and
	 * selection-count code reassign it to the application's list, after which both names refer to
	 * one list.
	 */
	private List<TeacherListData> list_teacher = new ArrayList<TeacherListData>();
	private List<StudentListData> list_student = new ArrayList<StudentListData>();
	/**
	 * isShowpager1 and isShowpager2 hold edit mode for the teacher and student page. isclickdetele
	 * arms the delete button and is set true only after a count finds at least one entry with
	 * isIsshow() set.
	 */
	private boolean isShowpager1 = false, isShowpager2 = false, isclickdetele = false;
	private MyApplication application;
	private TeacherListAdapter teacherListAdapter;
	private StudentListAdapter studentListAdapter;
	private int _teacherid,_studentid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycollect);
		application = (MyApplication) getApplication();
		// Each list has its own database name and version from its Globle class, so the two
		// helpers open separate databases.
		teacherhelper = new DBHelper(MyCollectActivity.this, GlobleTeacher.DB_NAME, null, GlobleTeacher.DB_VERSION);
		studenthelper = new DBHelper(MyCollectActivity.this, GlobleStudent.DB_NAME, null, GlobleStudent.DB_VERSION);

		// Views must be found before the queries run. queryteacher and querystudent call
		// setAdapter on the list views that InitViewPager assigns, so running them first would hit
		// null.
		InitImageView();
		InitTextView();
		InitViewPager();

		// Both pages start outside edit mode.
		queryteacher(false);
		querystudent(false);
	}

	/** 将字符串转为时间戳 **/
	public long getTimeLong(String time) {
		// Parses a date-only text such as 2015-03-08 to midnight of that day in the device's
		// default time zone, in milliseconds since the epoch. Text that can't be parsed yields 0,
		// because the ParseException is caught and timeStamp keeps its start value.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Long timeStamp = 0L;
		try {
			timeStamp = simpleDateFormat.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "time=" + timeStamp);
		return timeStamp;
	}

	public void queryteacher(boolean isshow) {
		// Clearing first makes each call a full reload, so repeated calls after a delete don't
		// duplicate entries.
		list_teacher.clear();
		SQLiteDatabase db = teacherhelper.getWritableDatabase();
		Cursor cursor = DBUtil.selectData(db, GlobleTeacher.TABLE_NAME, null);
		while (cursor.moveToNext()) {
			_studentid = cursor.getInt(0);
			// Column 6 is passed twice: as text and as its millisecond value from getTimeLong. The
			// two 0.0 arguments are fixed values, not read from the table. Column 11 is applied
			// afterwards through setSex.
			TeacherListData teacher = new TeacherListData(cursor.getInt(0), cursor.getString(1), cursor.getString(2), 0.0, 0.0, cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), getTimeLong(cursor.getString(6)), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
					false);
			Log.i(TAG, "teacher=" + teacher.toString());
			teacher.setSex(cursor.getString(11));
			list_teacher.add(teacher);
		}
		cursor.close();
		db.close();
		/** 排序 **/
		Collections.sort(list_teacher, new Comparator<TeacherListData>() {
			@Override
			public int compare(TeacherListData o1, TeacherListData o2) {
				return o1.getTeacherPubdate().compareTo(o2.getTeacherPubdate());
			}
		});

		/** 设置 Adapter **/
		if (isshow) {
			teacherListAdapter = new TeacherListAdapter(list_teacher, getLayoutInflater(), MyCollectActivity.this, true, application);
		} else {
			teacherListAdapter = new TeacherListAdapter(list_teacher, getLayoutInflater(), MyCollectActivity.this, false, application);
		}
		listView_teacher.setAdapter(teacherListAdapter);
	}

	/**
	 * Same reload as queryteacher but for the student database. Here columns 0 to 7 go straight
	 * into the constructor and no date is converted.
	 */
	public void querystudent(boolean isshow) {
		list_student.clear();
		SQLiteDatabase db = studenthelper.getWritableDatabase();
		Cursor cursor = DBUtil.selectData(db, GlobleStudent.TABLE_NAME, null);
		while (cursor.moveToNext()) {
			_studentid = cursor.getInt(0);
			StudentListData student=new StudentListData(cursor.getInt(0), cursor.getString(1), cursor.getString(2), 0.0, 0.0, cursor.getString(3),
							cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), false);
			list_student.add(student);
		}
		cursor.close();
		db.close();
		/** 排序 **/
		Collections.sort(list_student, new Comparator<StudentListData>() {
			@Override
			public int compare(StudentListData o1, StudentListData o2) {
				return o1.getStudentPubdate().compareTo(o2.getStudentPubdate());
			}
		});

		/** 设置 Adapter **/
		if (isshow) {
			studentListAdapter = new StudentListAdapter(list_student, getLayoutInflater(), MyCollectActivity.this, true, application);
		} else {
			studentListAdapter = new StudentListAdapter(list_student, getLayoutInflater(), MyCollectActivity.this, false, application);
		}
		listView_student.setAdapter(studentListAdapter);
	}

	/** OnClick监听器 **/
	private void InitImageView() {
		imageView_back = (ImageView) findViewById(R.id.mycollect_back);
		imageView_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCollectActivity.this.finish();
			}
		});
	}

	private void InitTextView() {
		mycollect_teacher = (TextView) findViewById(R.id.mycollect_teacher);
		mycollect_student = (TextView) findViewById(R.id.mycollect_student);
		imageView_collectedit = (ImageView) findViewById(R.id.mycollect_edit);
		imageView_detele = (ImageView) findViewById(R.id.mycollect_detele);
		layout_detele = (LinearLayout) findViewById(R.id.mycollect_linear_detele);

		// Toggles edit mode for the current page only. The flag flips, the icon and delete bar
		// follow it, and that page's list gets a new adapter in the matching mode over the
		// unchanged list. Example: on the student page with isShowpager2 false, a click sets it
		// true, shows the bar and rebuilds studentListAdapter with true.
		imageView_collectedit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currIndex == 0) {
					if (isShowpager1) {
						isShowpager1 = false;
						imageView_collectedit.setImageResource(R.drawable.btn_14);
						layout_detele.setVisibility(View.GONE);
						teacherListAdapter = new TeacherListAdapter(list_teacher, getLayoutInflater(), MyCollectActivity.this, false, application);
						listView_teacher.setAdapter(teacherListAdapter);
					} else {
						isShowpager1 = true;
						imageView_collectedit.setImageResource(R.drawable.btn_14_over_04);
						layout_detele.setVisibility(View.VISIBLE);
						teacherListAdapter = new TeacherListAdapter(list_teacher, getLayoutInflater(), MyCollectActivity.this, true, application);
						listView_teacher.setAdapter(teacherListAdapter);
					}
				}
				if (currIndex == 1) {
					if (isShowpager2) {
						isShowpager2 = false;
						imageView_collectedit.setImageResource(R.drawable.btn_14);
						layout_detele.setVisibility(View.GONE);
						studentListAdapter = new StudentListAdapter(list_student, getLayoutInflater(), MyCollectActivity.this, false, application);
						listView_student.setAdapter(studentListAdapter);
					} else {
						isShowpager2 = true;
						imageView_collectedit.setImageResource(R.drawable.btn_14_over_04);
						layout_detele.setVisibility(View.VISIBLE);
						studentListAdapter = new StudentListAdapter(list_student, getLayoutInflater(), MyCollectActivity.this, true, application);
						listView_student.setAdapter(studentListAdapter);
					}
				}
			}
		});

		// Does nothing until isclickdetele is true. For the current page it deletes every row
		// whose entry in the application's list has isIsshow() set. It then closes the database,
		// reloads the page still in edit mode and disarms the button.
		imageView_detele.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isclickdetele) {
					SQLiteDatabase db;
					if (currIndex == 0) {
						db = teacherhelper.getWritableDatabase();
						// list_teacher now refers to the application's list, so the queryteacher
						// call below clears and refills that same list.
						list_teacher = application.getList_teacher();
						for (TeacherListData teacherListData : list_teacher) {
							if (teacherListData.isIsshow()) {
								// Rows are matched on the _id column against the entry's getId(),
								// with one delete per flagged entry.
								DBUtil.deleteData(db, GlobleTeacher.TABLE_NAME, "_id=" + teacherListData.getId());
							}
						}
						db.close();
						queryteacher(true);
						imageView_detele.setImageResource(R.drawable.bt_del2);
						isclickdetele = false;
					}
					if (currIndex == 1) {
						db = studenthelper.getWritableDatabase();
						list_student = application.getList_student();
						for (StudentListData studentListData : list_student) {
							if (studentListData.isIsshow()) {
								DBUtil.deleteData(db, GlobleStudent.TABLE_NAME, "_id=" + studentListData.getId());
							}
						}
						db.close();
						querystudent(true);
						imageView_detele.setImageResource(R.drawable.bt_del2);
						isclickdetele = false;
					}
				}
			}
		});

		// Header taps only move the pager; the header styling and the currIndex update happen in
		// onPageSelected.
		mycollect_teacher.setOnClickListener(new MyOnClickListener(0));
		mycollect_student.setOnClickListener(new MyOnClickListener(1));
	}

	/*** ViewPager 初始化 ****/
	private void InitViewPager() {
		customViewPager = (CustomViewPager) findViewById(R.id.mycollec_vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// The same layout is inflated twice so each page gets its own ListView with id
		// mycollect_list. Each lookup is done on its own inflated view rather than on the
		// activity.
		View v_teacher = inflater.inflate(R.layout.mycollect_list, null);
		View v_student = inflater.inflate(R.layout.mycollect_list, null);

		views.add(v_teacher);
		views.add(v_student);

		listView_teacher = (ListView) v_teacher.findViewById(R.id.mycollect_list);
		listView_student = (ListView) v_student.findViewById(R.id.mycollect_list);

		customViewPager.setAdapter(new MyViewPagerAdapter(views));
		// The page listener is registered after setCurrentItem(0), so this initial selection never
		// reaches onPageSelected; currIndex already starts at 0.
		customViewPager.setCurrentItem(0);
		customViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		listView_teacher.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyCollectActivity.this, TeacherDetailsActivity.class);
				// 标明从收藏跳转到详情
				intent.putExtra("state", "收藏");
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
		listView_student.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyCollectActivity.this, StudentDetailsActivity.class);
				intent.putExtra("state", "收藏");
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	/**
	 * Counts teacher entries in the application's list with isIsshow() set and arms the delete
	 * button when there is at least one. For example, one flagged entry out of three gives count
	 * 1, the active icon and isclickdetele true, while zero flagged reverts both. It also makes
	 * list_teacher refer to that application list.
	 */
	public void getChangeRecruit() {
		list_teacher = application.getList_teacher();
		int count = 0;
		for (TeacherListData teacherListData : list_teacher) {
			if (teacherListData.isIsshow()) {
				count++;
			}
		}
		if (count > 0) {
			imageView_detele.setImageResource(R.drawable.btn_jiaoyuan03);
			isclickdetele = true;
		} else {
			imageView_detele.setImageResource(R.drawable.bt_del2);
			isclickdetele = false;
		}
	}

	/**
	 * Student counterpart of getChangeRecruit, counting flags in the application's student list
	 * and pointing list_student at it.
	 */
	public void getChangeResume() {
		list_student = application.getList_student();
		int count = 0;
		for (StudentListData studentListData : list_student) {
			if (studentListData.isIsshow()) {
				count++;
			}
		}
		if (count > 0) {
			imageView_detele.setImageResource(R.drawable.btn_jiaoyuan03);
			isclickdetele = true;
		} else {
			imageView_detele.setImageResource(R.drawable.bt_del2);
			isclickdetele = false;
		}
	}

	/**** 头标点击监听 ****/
	private class MyOnClickListener implements OnClickListener {
		/**
		 * Page index the tapped header selects: 0 for teachers, 1 for students.
		 */
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			customViewPager.setCurrentItem(index);
		}
	}

	/**** 页卡切换监听 ****/
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The edit icon, delete bar and delete button are shared, so each switch restores them
			// from the new page's edit flag. In edit mode it recounts that page's flagged entries,
			// so the delete button reflects the new page rather than the old one.
			if (position == 0) {
				if (isShowpager1) {
					imageView_collectedit.setImageResource(R.drawable.btn_14_over_04);
					layout_detele.setVisibility(View.VISIBLE);

					int count = 0;
					for (TeacherListData teacherListData : list_teacher) {
						if (teacherListData.isIsshow()) {
							count++;
						}
					}
					if (count > 0) {
						imageView_detele.setImageResource(R.drawable.btn_jiaoyuan03);
						isclickdetele = true;
					} else {
						imageView_detele.setImageResource(R.drawable.bt_del2);
						isclickdetele = false;
					}
				} else {
					imageView_collectedit.setImageResource(R.drawable.btn_14);
					layout_detele.setVisibility(View.GONE);
				}
				// The selected header gets deep green text and the other gets white, each with its
				// own background drawable.
				mycollect_student.setTextColor(getResources().getColor(R.color.white));
				mycollect_student.setBackgroundResource(R.drawable.img_reg06);
				mycollect_teacher.setTextColor(getResources().getColor(R.color.deep_green));
				mycollect_teacher.setBackgroundResource(R.drawable.img_reg05);
			}
			if (position == 1) {
				if (isShowpager2) {
					imageView_collectedit.setImageResource(R.drawable.btn_14_over_04);
					layout_detele.setVisibility(View.VISIBLE);
					int count = 0;
					for (StudentListData studentListData : list_student) {
						if (studentListData.isIsshow()) {
							count++;
						}
					}
					if (count > 0) {
						imageView_detele.setImageResource(R.drawable.btn_jiaoyuan03);
						isclickdetele = true;
					} else {
						imageView_detele.setImageResource(R.drawable.bt_del2);
						isclickdetele = false;
					}
				} else {
					imageView_collectedit.setImageResource(R.drawable.btn_14);
					layout_detele.setVisibility(View.GONE);
				}

				mycollect_teacher.setTextColor(getResources().getColor(R.color.white));
				mycollect_teacher.setBackgroundResource(R.drawable.img_reg05_hr);
				mycollect_student.setTextColor(getResources().getColor(R.color.deep_green));
				mycollect_student.setBackgroundResource(R.drawable.img_reg06_hr);
			}
			// Updated last; the edit and delete handlers branch on it, so it must match the
			// visible page.
			currIndex = position;
		}
	}

	/**** ViewPagerAdapter ****/
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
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
