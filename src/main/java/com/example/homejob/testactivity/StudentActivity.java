/*
 * Shows a filterable list of student listings both as map markers and as a list page inside a
 * two-page pager, fetched from `Data.ip` with the chosen city from the application's city list.
 * `initShuaiXuan` and `initSouSuo` build a first-page URL plus a page-less base URL, and `getData`
 * loads page 1 into `list`, replaces every marker and fills the list adapter. Pull-to-refresh and
 * footer loading fetch pages on a background `AsyncTask` through `getPullParser` and the shared
 * `HttpClient`, using `customlistview_url` and the page counter `add`. The four header filters
 * open a shared pop-up grid whose items are either built locally or fetched, and picking one
 * refetches. After the first successful load, `StudentThread` writes `list` into a local SQLite
 * cache.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.CancelableCallback;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.AMap.OnMarkerDragListener;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.example.homejob.globle.GlobleStudentCache;
import com.example.homejob.R;
import com.example.homejob.adapter.GridAdapter;
import com.example.homejob.adapter.JobClassesAdapter;
import com.example.homejob.adapter.StudentListAdapter;
import com.example.homejob.application.MyApplication;
import com.example.homejob.entiy.GridInfo;
import com.example.homejob.entiy.JobClassess;
import com.example.homejob.entiy.MyCity;
import com.example.homejob.entiy.StudentListData;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.example.homejob.util.DBHelper;
import com.example.homejob.util.DBUtil;
import com.example.homejob.view.CustomListView;
import com.example.homejob.view.CustomListView.OnAddFootListener;
import com.example.homejob.view.CustomListView.OnFootLoadingListener;
import com.example.homejob.view.CustomListView.OnRefreshListner;
import com.example.homejob.view.CustomViewPager;
import com.example.homejob.view.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

/**
 * Activity that is also its own map listener, location source, marker click handler and
 * info-window adapter, so every map callback lands in this class and shares its fields.
 */
public class StudentActivity extends Activity implements
		OnClickListener, LocationSource, AMapLocationListener,
		OnMarkerClickListener, OnInfoWindowClickListener, OnMarkerDragListener,
		OnMapLoadedListener, InfoWindowAdapter, CancelableCallback {
	// 声明控件
	private SlidingMenu slidingMenu;
	private CustomViewPager customViewPager;
	private ImageView btn_left;
	private ImageView btn_right;

	private MyApplication application;
	// 地图
	private List<View> views;
	private MapView mapView;
	private TextView listview_null;
	private CustomListView customListView_student;
	// 地图
	private AMap aMap;
	private UiSettings mUiSettings;

	private LinearLayout layout_selectsubject;
	private LinearLayout layout_askforsex;
	private LinearLayout layout_askforeducation;
	private LinearLayout layout_rank;
	private TextView textView_selectsubject;
	private TextView textView_askforsex;
	private TextView textView_askforeducation;
	private TextView textView_rank;
	private TextView textView_cityname;
	private RelativeLayout bottommenu;
	private RelativeLayout gonepager;
	private RelativeLayout donghua;
	private GridView popmenu_gridview;

	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;

	private EditText editText_search;
	private ImageView search_img;

	private GridAdapter adapter;
	private JobClassesAdapter jobClassesAdapter;
	private final String TAG = "homejob";
	/**
	 * True while the map page is showing; the right button flips it and switches the pager between
	 * page 0 (map) and page 1 (list).
	 */
	private boolean btnstate = true;

	/**
	 * Marker whose info window was last rendered, kept so a later marker click can hide that
	 * window first.
	 */
	private Marker currentMarker = null;
	/**
	 * Data of the marker last rendered by `render`: key 1 student id, 2 top flag, 3 subject, 4
	 * class fees; `onInfoWindowClick` reads the id from here.
	 */
	private Map<Integer, Object> map = new HashMap<Integer, Object>();

	private StudentListAdapter studentListAdapter;
	private List<MyCity> list_myCity = new ArrayList<MyCity>();

	private MarkerOptions markerOption;

	/**
	 * Page number for paged requests; reset to 1 by every search, filter and refresh, and raised
	 * by one per footer load.
	 */
	private int add = 1;
	/**
	 * Request URL without the count and page parameters, so the paging tasks can append
	 * "&count=100&page=N" for any page.
	 */
	private String customlistview_url = "";
	/**
	 * Full first-page URL that `getData` requests.
	 */
	private String url = "";

	private CustomProgressDialog progressDialog = null;

	private List<StudentListData> list = new ArrayList<StudentListData>();
	/**
	 * Rows of the latest refresh or footer page; `addMarkersToMapADD` reads markers from here by
	 * index.
	 */
	private List<StudentListData> virtualData = new ArrayList<StudentListData>();
	/**
	 * Makes the SQLite cache write happen only after the first successful `getData`, not after
	 * later loads.
	 */
	private boolean isfristsave = true;

	private String selectsubject_str = "";
	private String askforsex_str = "";
	private String askforeducation_str = "";
	/**
	 * The two sort labels from `getDistanceList` are sent as-is as the rank value; "距离最近" also
	 * makes loads zoom the map to 15 instead of 10.
	 */
	private String rank_str = "默认排序";
	private String keyword = "";

	/**
	 * Four flags for which pop-up menu is open; at most one is set at a time, and every close or
	 * pick clears all four.
	 */
	private boolean isselectsubject = false;
	private boolean isaskforsex = false;
	private boolean isaskforeducation = false;
	private boolean isrank = false;
	/**
	 * True while the pop-up menu is open, so a second tap on any header closes it instead of
	 * opening another.
	 */
	private boolean isshowView = false;

	/**
	 * Item list for the sex and rank menus; it is cleared before `getSex` or `getDistanceList`
	 * appends to it, so items do not pile up across openings.
	 */
	private ArrayList<GridInfo> list_gridinfo = new ArrayList<GridInfo>();
	/**
	 * Items of the subject or education menu from the last successful fetch; a grid pick reads
	 * from here by position.
	 */
	private ArrayList<JobClassess> list_jobclasses = new ArrayList<JobClassess>();
	AsyncHandler asyncHandler;
	Context context = this;

	private DBHelper studentcachehelper;
	private SQLiteDatabase db;
	private long _id;

	private String settlermethod = "";
	private String jobclasses = "";
	private String distance = "";
	
	/**
	 * One client shared by both paging tasks; `getPullParser` releases each request so the next
	 * one can use the connection.
	 */
	HttpClient client = new DefaultHttpClient();
	HttpGet get;
	HttpResponse response;

	/**
	 * Order matters here: `initStudent` builds the adapter and `textView_cityname`, which
	 * `InitViewPager`'s `setUpMap` uses. The first `getData` needs the map and list views made by
	 * `InitViewPager`. `setListener` needs the `CustomListView`.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student);
		application = (MyApplication) getApplication();
		list_myCity = application.getList_myCity();
		// Opens the local student cache database helper; the database itself is only opened later
		// by `StudentThread`.
		studentcachehelper = new DBHelper(StudentActivity.this,GlobleStudentCache.DB_NAME, null, GlobleStudentCache.DB_VERSION);
		initStudent();
		InitViewPager();
		// First load uses the default filters: empty subject, sex and education, rank "默认排序", no
		// keyword.
		initShuaiXuan(selectsubject_str, askforsex_str, askforeducation_str,rank_str, keyword);
		setListener();
		
	}

	/**
	 * Binds the header, filter bar, pop-up menu and search views, sets the city label and creates
	 * the list adapter over `list`, so later changes to `list` show after `notifyDataSetChanged`.
	 */
	private void initStudent() {
		Intent intent = getIntent();
		// The sliding menu arrives as a serializable extra; the left button calls `showLeftView`
		// on it, so the starting intent must carry "view".
		slidingMenu = (SlidingMenu) intent.getSerializableExtra("view");
		customViewPager = (CustomViewPager) findViewById(R.id.student_viewPager);
		btn_left = (ImageView) findViewById(R.id.student_left);
		btn_right = (ImageView) findViewById(R.id.student_right);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);

		layout_selectsubject = (LinearLayout) findViewById(R.id.student_selectsubject);
		layout_askforsex = (LinearLayout) findViewById(R.id.student_askforsex);
		layout_askforeducation = (LinearLayout) findViewById(R.id.student_askforeducation);
		layout_rank = (LinearLayout) findViewById(R.id.student_rank);
		layout_selectsubject.setOnClickListener(this);
		layout_askforsex.setOnClickListener(this);
		layout_askforeducation.setOnClickListener(this);
		layout_rank.setOnClickListener(this);

		textView_selectsubject = (TextView) findViewById(R.id.student_selectsubject_text);
		textView_askforsex = (TextView) findViewById(R.id.student_askforsex_text);
		textView_askforeducation = (TextView) findViewById(R.id.student_askforeducation_text);
		textView_rank = (TextView) findViewById(R.id.student_rank_text);

		bottommenu = (RelativeLayout) findViewById(R.id.student_bottommenu);
		gonepager = (RelativeLayout) findViewById(R.id.student_gonepager);
		donghua = (RelativeLayout) findViewById(R.id.student_popmenu_donghua);
		popmenu_gridview = (GridView) findViewById(R.id.student_popmenu_gridview);
		// Gray selector so the tapped menu cell is highlighted.
		popmenu_gridview.setSelector(new ColorDrawable(Color.GRAY));
		img1 = (ImageView) findViewById(R.id.student_img1);
		img2 = (ImageView) findViewById(R.id.student_img2);
		img3 = (ImageView) findViewById(R.id.student_img3);
		img4 = (ImageView) findViewById(R.id.student_img4);

		search_img = (ImageView) findViewById(R.id.student_img_search);
		search_img.setOnClickListener(this);

		textView_cityname = (TextView) findViewById(R.id.student_cityname);
		textView_cityname.setOnClickListener(this);

		onclick();

		// The adapter is bound to the `list` object itself, which is why the loaders clear and
		// refill `list` in place instead of replacing it.
		studentListAdapter = new StudentListAdapter(list, getLayoutInflater(),this, false,application);

		editText_search = (EditText) findViewById(R.id.student_edit_search);
		// The keyboard search action runs the city-plus-keyword search, which ignores the filter
		// values; the search icon runs the filtered query with the keyword instead.
		editText_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					initSouSuo(list_myCity.get(0).getCityname(),editText_search.getText().toString());
					return true;
				}
				return false;
			}
		});

		// A pick in the pop-up grid is routed by whichever menu flag is set. Each branch clears
		// all four flags, so the branches below it see false and only one runs per tap.
		popmenu_gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				isshowView = false; // 选中后菜单收起，下次点标题直接打开

				// Subject pick: stores the name, shows it in the header, refetches with every
				// filter plus the current keyword, then slides the menu out.
				if (isselectsubject) {
					selectsubject_str = list_jobclasses.get(position).getJobclassname();
					textView_selectsubject.setText(selectsubject_str);
					keyword = editText_search.getText().toString();
					initShuaiXuan(selectsubject_str, askforsex_str,askforeducation_str, rank_str, keyword);

					Animation animation = AnimationUtils.loadAnimation(StudentActivity.this, R.anim.push_bottom_out);
					donghua.startAnimation(animation);

					isselectsubject = false;
					isaskforsex = false;
					isaskforeducation = false;
					isrank = false;

					// Hides the overlay and the arrow only after 300 ms, so the slide-out
					// animation on `donghua` is visible before the overlay goes.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							gonepager.setVisibility(View.GONE);
							img1.setVisibility(View.INVISIBLE);
						}
					}, 300);
				}

				// Sex pick reads from `list_gridinfo`, which `getSex` filled when this menu
				// opened.
				if (isaskforsex) {
					askforsex_str = list_gridinfo.get(position).getClasses();
					keyword = editText_search.getText().toString();
					textView_askforsex.setText(askforsex_str);
					initShuaiXuan(selectsubject_str, askforsex_str,askforeducation_str, rank_str, keyword);

					Animation animation = AnimationUtils.loadAnimation(StudentActivity.this, R.anim.push_bottom_out);
					donghua.startAnimation(animation);

					isselectsubject = false;
					isaskforsex = false;
					isaskforeducation = false;
					isrank = false;

					new Handler().postDelayed(new Runnable() {
						public void run() {
							gonepager.setVisibility(View.GONE);
							img2.setVisibility(View.INVISIBLE);
						}
					}, 300);
				}

				// Education pick reads from `list_jobclasses`, which `getEducation` replaced when
				// this menu opened.
				if (isaskforeducation) {
					askforeducation_str = list_jobclasses.get(position).getJobclassname();
					textView_askforeducation.setText(askforeducation_str);
					keyword = editText_search.getText().toString();
					initShuaiXuan(selectsubject_str, askforsex_str,askforeducation_str, rank_str, keyword);

					Animation animation = AnimationUtils.loadAnimation(StudentActivity.this, R.anim.push_bottom_out);
					donghua.startAnimation(animation);

					isselectsubject = false;
					isaskforsex = false;
					isaskforeducation = false;
					isrank = false;

					new Handler().postDelayed(new Runnable() {
						public void run() {
							gonepager.setVisibility(View.GONE);
							img3.setVisibility(View.INVISIBLE);
						}
					}, 300);
				}

				// Rank pick stores "距离最近" or "默认排序"; that value also sets the map zoom used by
				// later loads.
				if (isrank) {
					rank_str = list_gridinfo.get(position).getClasses();
					textView_rank.setText(rank_str);
					keyword = editText_search.getText().toString();
					initShuaiXuan(selectsubject_str, askforsex_str,askforeducation_str, rank_str, keyword);

					Animation animation = AnimationUtils.loadAnimation(StudentActivity.this, R.anim.push_bottom_out);
					donghua.startAnimation(animation);

					isselectsubject = false;
					isaskforsex = false;
					isaskforeducation = false;
					isrank = false;

					new Handler().postDelayed(new Runnable() {
						public void run() {
							gonepager.setVisibility(View.GONE);
							img4.setVisibility(View.INVISIBLE);
						}
					}, 300);
				}
			}

		});
	}

	/**
	 * Handles the header buttons, the city label, the search icon and the four filter headers;
	 * each filter header toggles the shared pop-up menu.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.student_left:
			slidingMenu.showLeftView();
			break;
		case R.id.student_right:
			// Toggles between the pages and swaps the icon, so the icon shows the page the next
			// tap will open.
			if (btnstate) {
				btn_right.setImageResource(R.drawable.img_list_r);
				customViewPager.setCurrentItem(1);
				btnstate = false;
			} else {
				btn_right.setImageResource(R.drawable.img_map_r);
				customViewPager.setCurrentItem(0);
				btnstate = true;
			}
			break;
		// Opens city selection with request code 0; the result comes back in `onActivityResult`,
		// which acts only on result code 3.
		case R.id.student_cityname:
			Intent intent = new Intent(StudentActivity.this, CityActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.student_img_search:
			keyword = editText_search.getText().toString();
			initShuaiXuan(selectsubject_str, askforsex_str, askforeducation_str, rank_str, keyword);
			break;

		// When a menu is already open, any header tap closes it: slide-out, overlay and all four
		// arrows hidden after 300 ms, and all flags cleared. A second tap is then needed to open
		// another menu.
		case R.id.student_selectsubject: {
			if (isshowView) {
				isshowView = false;
				Animation animation = AnimationUtils.loadAnimation(StudentActivity.this, R.anim.push_bottom_out);
				donghua.startAnimation(animation);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						gonepager.setVisibility(View.GONE);
						img1.setVisibility(View.INVISIBLE);
						img2.setVisibility(View.INVISIBLE);
						img3.setVisibility(View.INVISIBLE);
						img4.setVisibility(View.INVISIBLE);
					}
				}, 300);
				isselectsubject = false;
				isaskforsex = false;
				isaskforeducation = false;
				isrank = false;

				break;
			}

			// Opening: the flag and `isshowView` are set, then the overlay and arrow are shown and
			// the subject list is fetched. The grid fills asynchronously while the slide-in runs.
			isselectsubject = true;
			isshowView = true;
			gonepager.setVisibility(View.VISIBLE);
			img1.setVisibility(View.VISIBLE);
			// The subject menu does not use `list_gridinfo`; it is cleared here anyway, so a later
			// sex or rank opening starts from an empty list.
			list_gridinfo.clear();
			getSelectSubject();
			Animation animation = AnimationUtils.loadAnimation(StudentActivity.this, R.anim.push_bottom_in);
			donghua.startAnimation(animation);

			break;
		}
		case R.id.student_askforsex:
			if (isshowView) {
				isshowView = false;
				Animation animation = AnimationUtils.loadAnimation(StudentActivity.this, R.anim.push_bottom_out);
				donghua.startAnimation(animation);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						gonepager.setVisibility(View.GONE);
						img1.setVisibility(View.INVISIBLE);
						img2.setVisibility(View.INVISIBLE);
						img3.setVisibility(View.INVISIBLE);
						img4.setVisibility(View.INVISIBLE);
					}
				}, 300);
				isselectsubject = false;
				isaskforsex = false;
				isaskforeducation = false;
				isrank = false;
				break;
			}

			isaskforsex = true;
			isshowView = true;
			gonepager.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			list_gridinfo.clear();
			// Sex items are built locally, so the grid fills at once with one column.
			adapter = new GridAdapter(getSex(), context);
			popmenu_gridview.setNumColumns(1);
			popmenu_gridview.setAdapter(adapter);
			Animation animation1 = AnimationUtils.loadAnimation(StudentActivity.this, R.anim.push_bottom_in);
			donghua.startAnimation(animation1);

			break;
		case R.id.student_askforeducation:
			if (isshowView) {
				isshowView = false;
				Animation animation = AnimationUtils.loadAnimation(StudentActivity.this, R.anim.push_bottom_out);
				donghua.startAnimation(animation);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						gonepager.setVisibility(View.GONE);
						img1.setVisibility(View.INVISIBLE);
						img2.setVisibility(View.INVISIBLE);
						img3.setVisibility(View.INVISIBLE);
						img4.setVisibility(View.INVISIBLE);
					}
				}, 300);
				isselectsubject = false;
				isaskforsex = false;
				isaskforeducation = false;
				isrank = false;
				break;
			}

			isaskforeducation = true;
			isshowView = true;
			gonepager.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			list_gridinfo.clear();
			// Education items come from the server the same way as subjects and fill a
			// three-column grid on success.
			getEducation();
			Animation animation2 = AnimationUtils.loadAnimation(StudentActivity.this, R.anim.push_bottom_in);
			donghua.startAnimation(animation2);

			break;

		case R.id.student_rank:
			if (isshowView) {
				isshowView = false;
				Animation animation = AnimationUtils.loadAnimation(StudentActivity.this, R.anim.push_bottom_out);
				donghua.startAnimation(animation);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						gonepager.setVisibility(View.GONE);
						img1.setVisibility(View.INVISIBLE);
						img2.setVisibility(View.INVISIBLE);
						img3.setVisibility(View.INVISIBLE);
						img4.setVisibility(View.INVISIBLE);
					}
				}, 300);
				isselectsubject = false;
				isaskforsex = false;
				isaskforeducation = false;
				isrank = false;
				break;
			}

			isrank = true;
			isshowView = true;
			gonepager.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			list_gridinfo.clear();
			// Rank items are the two fixed labels built by `getDistanceList`.
			adapter = new GridAdapter(getDistanceList(), context);
			popmenu_gridview.setNumColumns(1);
			popmenu_gridview.setAdapter(adapter);
			Animation animation3 = AnimationUtils.loadAnimation(StudentActivity.this, R.anim.push_bottom_in);
			donghua.startAnimation(animation3);

			break;
		default:
			break;
		}
	}

	/**
	 * 按城市和关键字搜索
	 */
	public void initSouSuo(String cityname, String keyword) {
		// The keyword is encoded, but the city name is joined into the URL as it is. The page-less
		// base URL is kept so refresh and footer loading page through search results too.
		startProgressDialog();
		keyword = Uri.encode(keyword); // 用户输入的关键字可能带空格、&、+ 等
		url = Data.ip + "student/search" + "?cityname=" + cityname + "&keyword="
				+ keyword + "&count=100&page=1";
		// Search starts again from page 1 so a later footer load asks for page 2.
		add = 1;
		customlistview_url = Data.ip + "student/search" + "?cityname="
				+ cityname + "&keyword=" + keyword ;

		getData();
	}

	/**
	 * 
	 * @param selectsubject_str
	 *            科目
	 * @param askforsex_str
	 *            性别
	 * @param askforeducation_str
	 *            学历
	 * @param rank_str
	 *            排序
	 * @param keyword
	 *            关键字
	 */
	public void initShuaiXuan(String selectsubject_str, String askforsex_str,String askforeducation_str, String rank_str, String keyword) {
		// "全部" for subject and "不限" for sex or education mean no filter, so they are sent as empty
		// values. Example: sex "不限" gives "&sex=" in the URL.
		if (selectsubject_str.equals("全部")) {
			selectsubject_str = "";
		}

		if (askforsex_str.equals("不限")) {
			askforsex_str = "";
		}

		if (askforeducation_str.equals("不限")) {
			askforeducation_str = "";
		}


		startProgressDialog();
		// Builds the first-page request from the current filters and list_myCity.get(0), so the
		// application's city list must hold at least one entry. Only the typed keyword is
		// encoded; the other values are joined into the query as they are.
		keyword = Uri.encode(keyword);
		url = Data.ip + "student/items" + "?cityLng=" + list_myCity.get(0).getCitylng()
				+ "&cityLat=" + list_myCity.get(0).getCitylat()
				+ "&city=" + list_myCity.get(0).getCityname()
				+ "&selectsubject="+ selectsubject_str
				+ "&sex=" + askforsex_str
				+ "&education=" + askforeducation_str 
				+ "&rank=" + rank_str + "&keyword="
				+ keyword + "&count=100&page=1";
		// Each new filter query restarts paging; the next footer load then requests page 2 of
		// `customlistview_url`.
		add = 1;
		customlistview_url = Data.ip + "student/items" + "?cityLng="
				+ list_myCity.get(0).getCitylng() + "&cityLat="
				+ list_myCity.get(0).getCitylat() + "&city="
				+ list_myCity.get(0).getCityname()+ "&selectsubject="+ selectsubject_str+ "&sex="
				+ askforsex_str + "&education=" + askforeducation_str
				+ "&rank=" + rank_str + "&keyword=" + keyword;

		getData();
	}

	/**
	 * Builds the two pager pages, map first and list second, so pager item 0 is the map and 1 is
	 * the list, matching the right button's toggle.
	 */
	private void InitViewPager() {
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.student_map, null);
		View v_list = inflater.inflate(R.layout.student_list, null);
		views.add(v);
		views.add(v_list);

		// 地图
		mapView = (MapView) v.findViewById(R.id.student_map);
		// `MapView` needs its own `onCreate` before `getMap`; no saved state is passed here, and
		// the lifecycle methods below forward the rest.
		mapView.onCreate(null);
		// Gets `aMap` and applies the city setup; `getData` and the refresh tasks later need
		// `aMap` to be non-null.
		init();

		listview_null = (TextView) v_list.findViewById(R.id.listview_null);
		customListView_student = (CustomListView) v_list.findViewById(R.id.customlistView_student);
		// The empty view shows instead of the list whenever the adapter has no rows.
		customListView_student.setEmptyView(listview_null);

		// Measures the bottom menu with unspecified specs to get its natural height before layout,
		// since `getHeight` would still be 0 here.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		bottommenu.measure(w, h);
		int height = bottommenu.getMeasuredHeight();
		// Bottom padding equals that height, so the last list rows can scroll clear of the bottom
		// menu.
		customListView_student.setPadding(0, 0, 0, height);

		customListView_student.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// The row position is shifted down by one before indexing `list`, and the
						// index equal to `list.size()` is skipped. Example: position 3 opens
						// `list.get(2)` with state "网络".
						int i = position - 1;
						if (i != list.size()) {
							Intent intent = new Intent(StudentActivity.this,StudentDetailsActivity.class);
							intent.putExtra("studentId", list.get(i).getStudentId());
							intent.putExtra("state", "网络");
							startActivity(intent);
						}
					}
				});

		// Wires the two-page adapter; the page change listener does nothing on any callback.
		customViewPager.setAdapter(new MyViewPagerAdapter(views));
		customViewPager.setCurrentItem(0);
		customViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化AMap对象
	 */

	private void init() {
		// The null check runs `getMap` and `setUpMap` once, however often `init` is called; zoom
		// controls are switched off on every call.
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			setUpMap();
		}
		mUiSettings.setZoomControlsEnabled(false);
	}

	/**
	 * Registers this activity for map load, marker click, info-window click and the custom info
	 * window, then positions the map by the first city's state. `onActivityResult` calls it again
	 * after a city change.
	 */
	private void setUpMap() {
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		// City state "0" turns on the my-location layer and sets the label; state "1" with
		// coordinates instead moves the camera to the city.
		if (list_myCity.get(0).getCitystate().equals("0")) {
			onclick();
			getDingWei();
		}

		if (list_myCity.get(0).getCitystate().equals("1")
				&& list_myCity.get(0).getCitylat() != null
				&& list_myCity.get(0).getCitylng() != null) {
			CameraUpdate update = CameraUpdateFactory
					.newCameraPosition(new CameraPosition(
							new LatLng(list_myCity.get(0).getCitylat(),
									list_myCity.get(0).getCitylng()), 10, 0, 0));
			// Animates over 1000 ms to the city at zoom 10 with no tilt or bearing, and no
			// callback.
			aMap.animateCamera(update, 1000, null);
		}
	}

	/**
	 * Shows the first city's name in the header; callers must have refreshed `list_myCity` before
	 * calling it.
	 */
	public void onclick() {
		textView_cityname.setText(list_myCity.get(0).getCityname());
	}

	/**
	 * 获取手机控制定位地点
	 */

	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Map-supplied sink for location fixes; set in `activate`, cleared in `deactivate`, and
	 * checked before each forward.
	 */
	private OnLocationChangedListener mListener;

	/**
	 * Styles the my-location dot and enables the layer with this activity as its location source,
	 * which makes the map call `activate` and start updates. `getData` calls it again after each
	 * `aMap.clear`.
	 */
	private void getDingWei() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
	}

	/**
	 * 往地图上添加marker
	 */
	private void addMarkersToMap(int i) {
		// Builds a marker from `list` row i, with the name as title and the publish date as
		// snippet. The marker object carries the fields the info window and detail launch need.
		markerOption = new MarkerOptions();
		markerOption.position(new LatLng(list.get(i).getStudentLat(),list.get(i).getStudentLng()));
		markerOption.title(list.get(i).getMessageName())
				.snippet(list.get(i).getStudentPubdate());
		markerOption.draggable(true);
		markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map));
		Marker marker = aMap.addMarker(markerOption);

		// This local map shadows the field; it goes onto the marker itself, and `render` later
		// copies it into the field.
		Map<Integer, Object> map = new HashMap<Integer, Object>();
		map.put(1, list.get(i).getStudentId());
		map.put(2, list.get(i).getIsTop());
		map.put(3, list.get(i).getAskSubject());
		map.put(4, list.get(i).getStudentClassfees());

		marker.setObject(map);
	}

	/**
	 * 往地图上添加marker(刷新和加载的数据)
	 */
	private void addMarkersToMapADD(int i) {
		// Same as `addMarkersToMap`, but it reads the row from `virtualData`, so the index must be
		// within the page just loaded.
		markerOption = new MarkerOptions();
		markerOption.position(new LatLng(virtualData.get(i).getStudentLat(),virtualData.get(i).getStudentLng()));
		markerOption.title(virtualData.get(i).getMessageName()).snippet(virtualData.get(i).getStudentPubdate());
		markerOption.draggable(true);
		markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map));
		Marker marker = aMap.addMarker(markerOption);

		Map<Integer, Object> map = new HashMap<Integer, Object>();
		map.put(1, virtualData.get(i).getStudentId());
		map.put(2, virtualData.get(i).getIsTop());
		map.put(3, virtualData.get(i).getAskSubject());
		map.put(4, virtualData.get(i).getStudentClassfees());

		marker.setObject(map);
	}

	/**
	 * 自定义infoWinfow窗口
	 */
	public void render(Marker marker, View view) {
		// Fills the custom info-window view from the marker. It also records the marker and its
		// data map in fields, so `onMarkerClick` and `onInfoWindowClick` work on the last rendered
		// marker.
		currentMarker = marker;
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.map_infowinfow_messageName));

		// A title, when present, is black at 18; a missing title or snippet shows an empty text
		// instead of stale text.
		if (title != null) {
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.plain_black)), 0, titleText.length(), 0);
			titleUi.setTextSize(18);
			titleUi.setText(titleText);
		} else {
			titleUi.setText("");
		}

		String snippet = marker.getSnippet();
		TextView snippetUi = ((TextView) view.findViewById(R.id.map_infowinfow_teacherPubdate));
		LinearLayout layout = ((LinearLayout) view.findViewById(R.id.map_infowinfow_enter));
		if (snippet != null) {
			SpannableString snippetText = new SpannableString(snippet);
			snippetText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.city_shouzimu)), 0, snippetText.length(), 0);
			snippetUi.setTextSize(16);
			snippetUi.setText(snippetText);
		} else {
			snippetUi.setText("");
		}

		// The marker object must be the four-key map set by the add-marker methods, since keys 2
		// to 4 are read without a null check.
		map = (Map<Integer, Object>) marker.getObject();

		TextView textView_askSubject = (TextView) view.findViewById(R.id.map_infowinfow_coachSubject);
		TextView textView_studentClassfees = (TextView) view.findViewById(R.id.map_infowinfow_teacherClassfees);
		ImageView imageView_isCELTYL = (ImageView) view.findViewById(R.id.map_infowinfow_isceltyl);
		ImageView imageView_isTop = (ImageView) view.findViewById(R.id.map_infowinfow_istop);

		textView_askSubject.setText(map.get(3).toString());
		textView_studentClassfees.setText(map.get(4).toString());
		// That image is hidden for every student marker; the top badge shows for any top flag
		// other than "0".
		imageView_isCELTYL.setVisibility(View.GONE);
		if (map.get(2).toString().equals("0")) {
			imageView_isTop.setVisibility(View.GONE);
		} else {
			imageView_isTop.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Forwards resume to the `MapView` and to the analytics agent; pause, save-state and destroy
	 * forward the same way below.
	 */
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onResume(StudentActivity.this);
	}

	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPause(StudentActivity.this);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * Callbacks from the platform location interface are empty; fixes arrive through the
	 * `AMapLocation` overload below.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Camera animation callbacks are unused; every `animateCamera` here passes null as its
	 * callback.
	 */
	@Override
	public void onCancel() {

	}

	@Override
	public void onFinish() {

	}

	/**
	 * Returning null here is fine because `getInfoWindow` returns a full view, and that view is
	 * what the map draws.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Inflates a fresh window for each marker and fills it through `render`.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(R.layout.map_infowinfow,null);
		render(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onMarkerDrag(Marker arg0) {
	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {
	}

	@Override
	public void onMarkerDragStart(Marker arg0) {
	}

	/**
	 * Opens details for the student id in the field `map`, which holds the marker last rendered by
	 * `render`, marked as coming from the network.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		Intent intent = new Intent(StudentActivity.this, StudentDetailsActivity.class);
		intent.putExtra("studentId", map.get(1).toString());
		intent.putExtra("state", "网络");
		startActivity(intent);
	}

	/**
	 * Hides the previously open window before the tap is handled; returning false leaves the
	 * default marker handling to the map.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (currentMarker != null) {
			currentMarker.hideInfoWindow();
		}
		return false;
	}

	/**
	 * Passes each non-null fix to the map's listener, so the my-location dot follows the device.
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);
		}
	}

	/**
	 * Called when the my-location layer turns on. It keeps the map's listener and creates the
	 * location proxy only once, with 5000 and 10 as the time and distance arguments.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 5000, 10, this);
		}
	}

	/**
	 * Stops updates and drops the proxy, so a later `activate` creates a new one.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// On success the list and all map markers are replaced by the new result. On a failed
		// request they stay as they were.
		RequstClient.get(url, asyncHandler = new AsyncHandler() {

			// The failure path leaves `list` and the markers as they were and only closes the
			// dialog.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
			}

			// Shows the dialog again when the request starts; `startProgressDialog` reuses the
			// dialog if one is already open.
			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {

				try {
					String datastr = new String(responseBody);
					// The response's ret flag decides between replacing the data and clearing it;
					// a false ret empties both the list and the map.
					if (SetGetJson.getRet(datastr)) {
						// Clears `list` in place before adding the parsed rows, so the adapter
						// that holds this list sees the new rows; a null parse leaves `list`
						// empty.
						list.clear();
						List<StudentListData> lists = SetGetJson.getStudentList(datastr);
						if (lists != null) {
							list.addAll(lists);
						}
						for(StudentListData student : list){
							Log.i(TAG, "student is top =" + student.getIsTop());
						}
						// Clearing the map drops every marker and the location layer; for a
						// located city the layer is turned on again just below.
						aMap.clear();
						if (list_myCity.get(0).getCitystate().equals("0")) {
							getDingWei();
						}

						// The camera is animated once per row, always to the same city centre,
						// zoom 15 for "距离最近" and 10 otherwise. With an empty result the loop body
						// never runs and the camera stays put.
						for (int i = 0; i < list.size(); i++) {
							if (rank_str.equals("距离最近")) {
								CameraUpdate update = CameraUpdateFactory
										.newCameraPosition(new CameraPosition(
												new LatLng(list_myCity.get(0).getCitylat(),
														list_myCity.get(0).getCitylng()), 15,0, 0));
								aMap.animateCamera(update, 1000, null);
							} else {
								CameraUpdate update = CameraUpdateFactory
										.newCameraPosition(new CameraPosition(
												new LatLng(list_myCity.get(0).getCitylat(),
														list_myCity.get(0).getCitylng()), 10,0, 0));
								aMap.animateCamera(update, 1000, null);
							}
							addMarkersToMap(i);
						}
						

						// The adapter is set again on each successful load, not only notified.
						customListView_student.setAdapter(studentListAdapter);
						studentListAdapter.notifyDataSetChanged();

						// The first successful load starts the cache write on a separate thread,
						// which reads `list` while it is live.
						if (isfristsave) {
							new Thread(new StudentThread()).start();
							isfristsave = false;
						}
					} else {
						list.clear();
						aMap.clear();
						studentListAdapter.notifyDataSetChanged();
						Toast.makeText(StudentActivity.this.getApplicationContext(), "没有获取到数据或访问失败", Toast.LENGTH_LONG).show();
					}

					// The dialog is closed on both ret outcomes; parse or map errors reach the
					// catch, which also closes it.
					stopProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
					stopProgressDialog();
				}
			}
		});
	}

	/**
	 * 获取数据
	 */
	private void getSelectSubject() {
		// Fetches the subject list for the pop-up grid from the category endpoint.
		String url = Data.ip + "category/subject";
		RequstClient.get(url, asyncHandler = new AsyncHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The old list is cleared first, so a parse that fails by exception leaves the
				// menu with no items.
				list_jobclasses.clear();
				try {
					String data = new String(responseBody);
					// The field is reassigned to the parser's result and cast to ArrayList, so the
					// parser must return an ArrayList or the cast fails inside the try.
					list_jobclasses = (ArrayList<JobClassess>) SetGetJson.getSelectSubject(data);

					// An empty or null result shows "访问失败" and leaves the grid's previous adapter
					// in place.
					if(list_jobclasses != null && list_jobclasses.size() != 0){
						jobClassesAdapter = new JobClassesAdapter(list_jobclasses, context);
						popmenu_gridview.setNumColumns(3);
						popmenu_gridview.setAdapter(jobClassesAdapter);
					}else{
						Toast.makeText(getApplicationContext(), "访问失败",Toast.LENGTH_LONG).show();
					}

					stopProgressDialog();

				} catch (Exception e) {
					e.printStackTrace();
					stopProgressDialog();
				}
			}
		});
	}

	/**
	 * 获取数据
	 */
	private void getEducation() {
		// Same flow as `getSelectSubject` but from the education endpoint, and the parsed result
		// goes into the same `list_jobclasses`.
		String url = Data.ip + "category/education";
		RequstClient.get(url, asyncHandler = new AsyncHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				list_jobclasses.clear();
				try {
					String data = new String(responseBody);
					list_jobclasses = (ArrayList<JobClassess>) SetGetJson.getEducation(data);

					if(list_jobclasses != null && list_jobclasses.size() != 0){
						jobClassesAdapter = new JobClassesAdapter(list_jobclasses, context);
						popmenu_gridview.setNumColumns(3);
						popmenu_gridview.setAdapter(jobClassesAdapter);
					}else{
						Toast.makeText(getApplicationContext(), "访问失败",Toast.LENGTH_LONG).show();
					}

					stopProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
					stopProgressDialog();
				}
			}
		});
	}

	/**
	 * Appends the two rank labels to the shared `list_gridinfo` and returns it; callers clear the
	 * list first, otherwise it would hold 4, 6 and so on.
	 */
	ArrayList<GridInfo> getDistanceList() {
		GridInfo gif1 = new GridInfo();
		gif1.setClasses("距离最近");

		GridInfo gif2 = new GridInfo();
		gif2.setClasses("默认排序");

		list_gridinfo.add(gif1);
		list_gridinfo.add(gif2);
		return list_gridinfo;
	}

	/**
	 * Appends "男", "女" and "不限" to the shared list; picking "不限" later sends an empty sex value.
	 */
	ArrayList<GridInfo> getSex() {
		GridInfo gif1 = new GridInfo();
		gif1.setClasses("男");

		GridInfo gif2 = new GridInfo();
		gif2.setClasses("女");

		GridInfo gif3 = new GridInfo();
		gif3.setClasses("不限");

		list_gridinfo.add(gif1);
		list_gridinfo.add(gif2);
		list_gridinfo.add(gif3);

		return list_gridinfo;
	}

	/**
	 * 列表刷新和加载事件
	 */
	private void setListener() {
		// 下拉刷新
		customListView_student.setOnRefreshListner(new OnRefreshListner() {
			// Pull-to-refresh reloads page 1 off the main thread and replaces the list and all
			// markers with it.
			@Override
			public void onRefresh() {
				// `doInBackground` runs the blocking HTTP read; only `onPostExecute` touches
				// `list`, the adapter and the map.
				new AsyncTask<Void, Void, List<StudentListData>>() {

					@Override
					protected List<StudentListData> doInBackground(Void... params) {
						virtualData.clear();
						// Refresh always requests page 1 and resets the counter, so the next
						// footer load asks for page 2.
						add = 1;
						InputStream input = getPullParser(customlistview_url + "&count=100&page=" + add);
						if (input == null) { // 访问失败
							return null;
						}
						String s = "";
						// Reads the body line by line and joins the lines with no separator before
						// the JSON parse.
						BufferedReader rd = new BufferedReader(new InputStreamReader(input));
						try {
							for (;;) {
								String line = rd.readLine();
								if (line == null)
									break;
								s += line;
							}
							// Assigns the parsed page to `virtualData`, the list
							// `addMarkersToMapADD` reads, so `result` and that list are the same
							// object in `onPostExecute`.
							virtualData = SetGetJson.getStudentList(s);

						} catch (IOException e) {
							e.printStackTrace();
							get.abort(); // 没读完的连接也要放掉
						} catch (JSONException e) {
							e.printStackTrace();
						}

						return virtualData;
					}

					@Override
					protected void onPostExecute(List<StudentListData> result) {
						if (result == null) { // 访问失败：列表和地图不变
							customListView_student.onRefreshComplete();
							Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
							return;
						}

						// The visible list is replaced by the refreshed rows.
						list.clear();
						// Insertion at index 0 into the cleared list gives the same order as the
						// refreshed page.
						list.addAll(0, result);

						studentListAdapter.notifyDataSetChanged();
						// Clears all markers before redrawing from the refreshed rows, and turns
						// the location layer on again when the city is located.
						aMap.clear();
						if (list_myCity.get(0).getCitystate().equals("0")) {
							getDingWei();
						}

						for (int i = 0; i < result.size(); i++) {
							if (rank_str.equals("距离最近")) {
								CameraUpdate update = CameraUpdateFactory
										.newCameraPosition(new CameraPosition(
												new LatLng(list_myCity.get(0).getCitylat(),
														list_myCity.get(0).getCitylng()), 15,0, 0));
								aMap.animateCamera(update, 1000, null);
							} else {
								CameraUpdate update = CameraUpdateFactory
										.newCameraPosition(new CameraPosition(
												new LatLng(list_myCity.get(0).getCitylat(),
														list_myCity.get(0).getCitylng()), 10,0, 0));
								aMap.animateCamera(update, 1000, null);
							}
							// Index i is valid in `virtualData` because `result` is that list.
							addMarkersToMapADD(i);
						}
						customListView_student.onRefreshComplete();

						super.onPostExecute(result);
					}

				}.execute();
			}
		});

		// 当添加脚部的时候调用
		final View footer = View.inflate(this, R.layout.footer, null);
		// The footer view is added only when more than five rows are shown.
		customListView_student.setOnAddFootListener(new OnAddFootListener() {
			@Override
			public void addFoot() {
				// Example: with 6 rows the footer is added; with 5 or fewer there is nothing more
				// to load from the bottom.
				if (list.size() > 5) {
					customListView_student.addFooterView(footer);
				}
			}
		});

		customListView_student
				.setOnFootLoadingListener(new OnFootLoadingListener() {

					// Footer loading fetches the next page and appends it to the list and the map
					// without clearing either.
					@Override
					public void onFootLoading() {
						new AsyncTask<Void, Void, List<StudentListData>>() {

							@Override
							protected List<StudentListData> doInBackground(Void... params) {
								virtualData.clear();
								// The counter moves forward before the request; the null branch
								// moves it back, so a failed page is asked for again next time.
								add++;
								// Example: after a fresh query `add` is 1, so this requests
								// "&count=100&page=2".
								InputStream input = getPullParser(customlistview_url + "&count=100&page=" + add);
								if (input == null) { // 访问失败：下次还取这一页
									add--;
									return null;
								}
								String s = "";
								BufferedReader rd = new BufferedReader(new InputStreamReader(input));
								try {
									for (;;) {
										String line = rd.readLine();
										if (line == null)
											break;
										s += line;
									}
									virtualData = SetGetJson.getStudentList(s);
								} catch (IOException e) {
									e.printStackTrace();
									get.abort(); // 没读完的连接也要放掉
								} catch (JSONException e) {
									e.printStackTrace();
								}

								return virtualData;
							}

							@Override
							protected void onPostExecute(List<StudentListData> result) {
								if (result == null) {
									customListView_student.onFootLoadingComplete();
									customListView_student.removeFooterView(footer);
									Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
									return;
								}
								// Appends after the existing rows; earlier pages and their markers
								// stay.
								list.addAll(result);
								studentListAdapter.notifyDataSetChanged();
								customListView_student.onFootLoadingComplete();
								if (list_myCity.get(0).getCitystate()
										.equals("0")) {
									getDingWei();
								}

								// Only markers for the new page are added; markers from earlier
								// pages stay on the map.
								for (int i = 0; i < result.size(); i++) {
									if (rank_str.equals("距离最近")) {
										CameraUpdate update = CameraUpdateFactory
												.newCameraPosition(new CameraPosition(
														new LatLng(
																list_myCity.get(
																		0).getCitylat(),
																list_myCity.get(
																		0).getCitylng()),
														15, 0, 0));
										aMap.animateCamera(update, 1000, null);
									} else {
										CameraUpdate update = CameraUpdateFactory
												.newCameraPosition(new CameraPosition(
														new LatLng(
																list_myCity.get(
																		0)
																		.getCitylat(),
																list_myCity.get(
																		0)
																		.getCitylng()),
														10, 0, 0));
										aMap.animateCamera(update, 1000, null);
									}

									addMarkersToMapADD(i);
								}
								// The footer is removed after each load; `addFoot` decides whether
								// it comes back.
								customListView_student.removeFooterView(footer);

								super.onPostExecute(result);
							}

						}.execute();
					}
				});
	}

	/**
	 * Returns the response body stream only for HTTP 200 and otherwise null; both paging tasks
	 * then leave the list as it is. This runs a blocking request on the shared
	 * DefaultHttpClient, so it must be called off the main thread.
	 */
	public InputStream getPullParser(String url) {
		Log.i("Anjoyo", "InputStream");

		// Stores the request in the shared `get` field, which is the request the paging tasks
		// abort after a read error.
		get = new HttpGet(url);
		try {
			response = client.execute(get);

			Log.i("Anjoyo", "response");

			// Any status other than 200 falls through to release the request and return null.
			if (response.getStatusLine().getStatusCode() == 200) {
				if (response == null) {
					Log.i("Anjoyo", "response is null");
					return null;
				}

				HttpEntity entity = response.getEntity();
				Log.i("Anjoyo", "entity");
				if (entity == null) {
					Log.i("Anjoyo", "entity is null");
					return null;
				}
				InputStream input = entity.getContent();
				Log.i("Anjoyo", "input");
				if (input == null) {
					Log.i("Anjoyo", "input is null");
					return null;
				}
				Log.i("Anjoyo", "method input =" + input);
				return input;
			}
			// 其他状态：放掉这次的连接，共用的client才能发下一个请求
			get.abort();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Creates the dialog only when none exists, so overlapping starts share one dialog.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}

		progressDialog.show();
	}

	/**
	 * Dismisses the dialog and drops the reference, so the next start builds a new dialog.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Result code 3 means a new city was chosen: reload the city list, update the label, refetch
	 * with the current filters, and position the map again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 3) {
			list_myCity = application.getList_myCity();
			onclick();
			initShuaiXuan(selectsubject_str, askforsex_str,askforeducation_str, 
					rank_str, keyword);
			setUpMap();
		}
	}

	/**
	 * Any back press goes to the double-press exit; returning false for every key leaves other
	 * keys to the default handling and, for back, does not close this screen on the first press.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	// 两秒内再按一次返回键才退出
	private static Boolean isExit = false;

	/**
	 * The first back press sets the static flag and a timer clears it after 2000 ms. A second
	 * press within that window marks the application flag and ends the process.
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			// A new `Timer` is created on each first press, and its thread runs the reset.
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);

		} else {
			application.setFrist(true);
			System.exit(0);
		}
	}

	/**
	 * 页面切换监听
	 */

	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * Page changes need no handling; the right button keeps its own page state in `btnstate`.
		 */
		@Override
		public void onPageSelected(int index) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * 地图页和列表页的ViewPager适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * Holds the two fixed page views; items are added to and removed from the container but
		 * never recreated.
		 */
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
			// Inserts the prebuilt view at child index 0 and returns the view itself as the page
			// key.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Page key and view are the same object, so identity comparison is enough.
			return arg0 == arg1;
		}
	}

	/**
	 * Writes the current `list` rows into the SQLite cache table on a background thread;
	 * `isfristsave` makes it run only once.
	 */
	class StudentThread implements Runnable {

		@Override
		public void run() {
			try {
				// The database is opened writable on this thread and closed at the end; any
				// exception ends the write silently.
				db = studentcachehelper.getWritableDatabase();
				Cursor cursor = DBUtil.selectData(db, GlobleStudentCache.TABLE_NAME, null);
				// 判断游标是否为空
				if (cursor.moveToFirst()) {
					// If the table already has rows they are all deleted first, so the cache holds
					// only this load's rows.
					DBUtil.deleteData(db, GlobleStudentCache.TABLE_NAME, null);
					for (int i = 0; i < list.size(); i++) {
						ContentValues values = new ContentValues();
						values.put("_studentid", list.get(i).getStudentId());
						values.put("studentImage", list.get(i).getStudentImage());
						values.put("messageName", list.get(i).getMessageName());
						values.put("askSubject", list.get(i).getAskSubject());
						values.put("studentClassfees",list.get(i).getStudentClassfees());
						values.put("studentPubdate", list.get(i).getStudentPubdate());
						values.put("isTop", list.get(i).getIsTop());

						_id = DBUtil.insertData(db, GlobleStudentCache.TABLE_NAME, values);
					}

				} else {
					// An empty table gets the same inserts without a delete; both branches store
					// the same seven columns for each row.
					for (int i = 0; i < list.size(); i++) {
						ContentValues values = new ContentValues();
						values.put("_studentid", list.get(i).getStudentId());
						values.put("studentImage", list.get(i).getStudentImage());
						values.put("messageName", list.get(i).getMessageName());
						values.put("askSubject", list.get(i).getAskSubject());
						values.put("studentClassfees",list.get(i).getStudentClassfees());
						values.put("studentPubdate", list.get(i).getStudentPubdate());
						values.put("isTop", list.get(i).getIsTop());

						_id = DBUtil.insertData(db, GlobleStudentCache.TABLE_NAME, values);
					}
				}

				// Closes the cursor and database only after all inserts; if an exception happens
				// earlier, both stay open.
				cursor.close();
				db.close();
			} catch (Exception e) {
			}
		}

	}
}
