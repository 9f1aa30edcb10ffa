/*
 * Lists teachers for the current city twice, as map markers and as a pull-to-refresh list, on a
 * two-page pager that both draw from the shared list field. Each query starts in initShuaiXuan
 * (filter endpoint) or initSouSuo (keyword endpoint), which store url and params; getPage adds
 * count and page, and showPage merges the reply in LOAD, REFRESH or MORE mode. One popup grid
 * serves four bottom menus, and the menu field says which one owns it. City and college changes
 * come back through onActivityResult, the college screen only after a geocode lookup of the
 * province, and the first page loaded is cached to SQLite on a background thread.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.homejob.R;
import com.example.homejob.adapter.GridAdapter;
import com.example.homejob.adapter.JobClassesAdapter;
import com.example.homejob.adapter.TeacherListAdapter;
import com.example.homejob.application.MyApplication;
import com.example.homejob.entiy.GridInfo;
import com.example.homejob.entiy.JobClassess;
import com.example.homejob.entiy.MyCity;
import com.example.homejob.entiy.TeacherListData;
import com.example.homejob.globle.GlobleTeacherCache;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.example.homejob.util.DBHelper;
import com.example.homejob.util.DBUtil;
import com.example.homejob.util.ToastUtil;
import com.example.homejob.view.CustomListView;
import com.example.homejob.view.CustomListView.OnAddFootListener;
import com.example.homejob.view.CustomListView.OnFootLoadingListener;
import com.example.homejob.view.CustomListView.OnRefreshListner;
import com.example.homejob.view.CustomViewPager;
import com.example.homejob.view.SlidingMenu;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 找家教：当前城市的教员，地图页和列表页；底部四个筛选菜单（科目、性质、课时费、排序），
 * 按院校筛选，关键字搜索。侧滑菜单打开的第一页。
 */
public class TeacherActivity extends Activity implements
		OnClickListener, LocationSource, AMapLocationListener,
		OnMarkerClickListener, OnInfoWindowClickListener, InfoWindowAdapter,
		OnGeocodeSearchListener {
	// 四个筛选菜单：0 科目，1 性质，2 课时费，3 排序
	private static final int[] MENU_IDS = { R.id.teacher_selectsubject,
			R.id.teacher_teachernature, R.id.teacher_classfees, R.id.teacher_rank };
	/**
	 * Indexed in parallel with MENU_IDS: entry i of each array belongs to menu i, and initTeacher
	 * fills textView_menus and img_menus in that order.
	 */
	private static final int[] MENU_TEXT_IDS = { R.id.teacher_selectsubject_text,
			R.id.teacher_teachernature_text, R.id.teacher_classfees_text, R.id.teacher_rank_text };
	private static final int[] MENU_IMG_IDS = { R.id.teacher_img1, R.id.teacher_img2,
			R.id.teacher_img3, R.id.teacher_img4 };

	// 取一页数据的三种情形
	private static final int LOAD = 0; // 新的查询：第一页，换掉列表
	private static final int REFRESH = 1; // 下拉刷新：第一页，换掉列表
	private static final int MORE = 2; // 加载更多：下一页，接在后面

	// 声明控件
	private SlidingMenu slidingMenu;
	private CustomViewPager customViewPager;
	private ImageView btn_right;
	private TextView textView_cityname;
	private TextView textView_college;
	private EditText editText_search;
	private RelativeLayout bottommenu;
	private RelativeLayout gonepager;
	private RelativeLayout donghua;
	private GridView popmenu_gridview;
	/**
	 * Both arrays are sized 4 to match the four menu ids.
	 */
	private TextView[] textView_menus = new TextView[4];
	private ImageView[] img_menus = new ImageView[4];
	private CustomListView customListView_teacher;
	private View footer;
	// 地图
	private MapView mapView;
	private AMap aMap;
	private Marker currentMarker = null;

	private MyApplication application;
	private List<MyCity> list_myCity;
	private TeacherListAdapter teacherListAdapter;
	private List<TeacherListData> list = new ArrayList<TeacherListData>();
	/**
	 * True while the map page is showing; the right button flips it together with the pager page
	 * and its own icon.
	 */
	private boolean btnstate = true;

	// 打开着的筛选菜单（0~3），-1 为没有
	private int menu = -1;
	/**
	 * list_gridinfo holds the sort options for menu 3, list_jobclasses the fetched options for
	 * menus 0 to 2; each is replaced whole, and the grid's item clicks index into whichever one
	 * the open menu filled.
	 */
	private ArrayList<GridInfo> list_gridinfo = new ArrayList<GridInfo>();
	private ArrayList<JobClassess> list_jobclasses = new ArrayList<JobClassess>();

	// 筛选条件
	private String selectsubject_str = "";
	private String teachernature_str = "";
	private String classfees_str = "";
	/**
	 * Starts at the default sort label, so the first query already sends a rank before the sort
	 * menu is used.
	 */
	private String rank_str = "默认排序";
	private String college_str = "";
	private String keyword = "";

	// 当前的查询（teacher/items 或 teacher/search）和它的条件；翻页时加上 count 和 page
	private String url = "";
	private RequestParams params;
	/**
	 * One-based page number of the last request; getPage resets it to 1 or raises it by one.
	 */
	private int add = 1;

	private CustomProgressDialog progressDialog = null;
	private DBHelper teachercachehelper;
	/**
	 * Cleared after the first successful LOAD, so later queries never overwrite the cache.
	 */
	private boolean isfristsave = true;
	private GeocodeSearch geocoderSearch;

	/**
	 * Order matters: initTeacher builds the adapter and finds bottommenu, which InitViewPager
	 * needs; InitViewPager creates aMap and the list view, which setListener and the first query's
	 * reply in showPage need.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher);
		application = (MyApplication) getApplication();
		list_myCity = application.getList_myCity();
		teachercachehelper = new DBHelper(TeacherActivity.this,
				GlobleTeacherCache.DB_NAME, null, GlobleTeacherCache.DB_VERSION);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		initTeacher();
		InitViewPager();
		setListener();
		initShuaiXuan();
	}

	private void initTeacher() {
		// The sliding menu hosting this screen arrives as a serializable extra and is used only by
		// the left button.
		slidingMenu = (SlidingMenu) getIntent().getSerializableExtra("view");
		customViewPager = (CustomViewPager) findViewById(R.id.teacher_viewPager);
		findViewById(R.id.teacher_left).setOnClickListener(this);
		btn_right = (ImageView) findViewById(R.id.teacher_right);
		btn_right.setOnClickListener(this);
		findViewById(R.id.teacher_img_search).setOnClickListener(this);
		findViewById(R.id.teacher_linear_xuanzecollege).setOnClickListener(this);
		textView_college = (TextView) findViewById(R.id.teacher_text_xuanzecollege);
		textView_cityname = (TextView) findViewById(R.id.teacher_cityname);
		textView_cityname.setOnClickListener(this);
		// city() reads item 0 of the application's city list, so that list must hold at least one
		// city before this screen is created.
		textView_cityname.setText(city().getCityname());

		for (int i = 0; i < MENU_IDS.length; i++) {
			findViewById(MENU_IDS[i]).setOnClickListener(this);
			textView_menus[i] = (TextView) findViewById(MENU_TEXT_IDS[i]);
			img_menus[i] = (ImageView) findViewById(MENU_IMG_IDS[i]);
		}
		bottommenu = (RelativeLayout) findViewById(R.id.teacher_bottommenu);
		gonepager = (RelativeLayout) findViewById(R.id.teacher_gonepager);
		donghua = (RelativeLayout) findViewById(R.id.popmenu_donghua);
		popmenu_gridview = (GridView) findViewById(R.id.popmenu_gridview);
		popmenu_gridview.setSelector(new ColorDrawable(Color.GRAY));

		// The adapter shares the list field, so every change to list followed by
		// notifyDataSetChanged shows on the list page.
		teacherListAdapter = new TeacherListAdapter(list, getLayoutInflater(), this, false, application);

		editText_search = (EditText) findViewById(R.id.teacher_edit_search);
		editText_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 键盘的搜索只按城市和关键字（teacher/search），不管筛选条件
					initSouSuo(editText_search.getText().toString());
					// Returning true consumes the search action so the keyboard's default handling
					// does not run.
					return true;
				}
				return false;
			}
		});

		// 一个格子列表给四个菜单用：menu 说明打开的是哪个，排序读 list_gridinfo，其余读 list_jobclasses
		popmenu_gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap that lands after closeMenu has set menu to -1, while the panel is still
				// animating out, is ignored.
				if (menu == -1) {
					return;
				}
				// For menus 0 to 2 this relies on list_jobclasses being the list the grid shows,
				// which holds because getCategory sets both only while its menu is still open.
				String name = menu == 3 ? list_gridinfo.get(position).getClasses()
						: list_jobclasses.get(position).getJobclassname();
				switch (menu) {
				case 0:
					selectsubject_str = name;
					break;
				case 1:
					teachernature_str = name;
					break;
				case 2:
					classfees_str = name;
					break;
				default:
					rank_str = name;
					break;
				}
				textView_menus[menu].setText(name);
				// The box's current text is sent with the new filter, so a typed keyword narrows
				// the filtered query too.
				keyword = editText_search.getText().toString();
				initShuaiXuan();
				// The query is sent before the menu closes; closing only hides the panel.
				closeMenu();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teacher_left:
			slidingMenu.showLeftView();
			break;
		case R.id.teacher_right:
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
		case R.id.teacher_cityname:
			startActivityForResult(new Intent(TeacherActivity.this, CityActivity.class), 0);
			break;
		case R.id.teacher_img_search:
			// Unlike the keyboard's search action, the search icon uses the filter endpoint with
			// every filter plus the keyword.
			keyword = editText_search.getText().toString();
			initShuaiXuan();
			break;
		case R.id.teacher_linear_xuanzecollege:
			// 院校按当前城市所在的省份列出：先用地理编码查出省份，见 onGeocodeSearched
			startProgressDialog();
			// The city name is passed as both the address and the city of the geocode query.
			geocoderSearch.getFromLocationNameAsyn(new GeocodeQuery(city().getCityname(), city().getCityname()));
			break;
		default:
			// 四个菜单共用一个弹出层：有菜单开着时，点哪个标题都只是收起它
			for (int i = 0; i < MENU_IDS.length; i++) {
				if (v.getId() == MENU_IDS[i]) {
					if (menu != -1) {
						closeMenu();
					} else {
						openMenu(i);
					}
				}
			}
			break;
		}
	}

	/**
	 * menu is set first so a getCategory reply can check it still belongs to the open menu.
	 */
	private void openMenu(int i) {
		menu = i;
		gonepager.setVisibility(View.VISIBLE);
		// Only menu i's arrow is shown; closeMenu hides all four.
		img_menus[i].setVisibility(View.VISIBLE);
		if (i == 3) {
			// Sort options are built locally without a network call and shown in one column.
			list_gridinfo = getDistanceList();
			popmenu_gridview.setNumColumns(1);
			popmenu_gridview.setAdapter(new GridAdapter(list_gridinfo, this));
		} else {
			// 选项到了才显示，不留上一个菜单的
			popmenu_gridview.setAdapter(null);
			getCategory(i);
		}
		donghua.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
	}

	private void closeMenu() {
		// Reset at once, not after the animation, so taps and late replies are turned away while
		// the panel is still sliding out.
		menu = -1;
		donghua.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
		// 等 push_bottom_out 播完再收起
		new Handler().postDelayed(new Runnable() {
			public void run() {
				gonepager.setVisibility(View.GONE);
				for (ImageView img : img_menus) {
					img.setVisibility(View.INVISIBLE);
				}
			}
		}, 300);
	}

	private ArrayList<GridInfo> getDistanceList() {
		ArrayList<GridInfo> ranks = new ArrayList<GridInfo>();
		// The first label is the one addMarkersToMap compares rank_str against to zoom in to 15.
		for (String name : new String[] { "距离最近", "默认排序" }) {
			GridInfo gif = new GridInfo();
			gif.setClasses(name);
			ranks.add(gif);
		}
		return ranks;
	}

	/**
	 * 菜单 i 的选项：科目（解析时加上"全部"）、性质、课时费（"不限"在服务端的列表里）
	 */
	private void getCategory(final int i) {
		// Index i picks the endpoint, so only menus 0 to 2 may call this; openMenu handles menu 3
		// itself.
		String[] categorys = { "category/subject", "category/teachernature", "category/classfees" };
		RequstClient.get(Data.ip + categorys[i], new AsyncHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure the grid stays empty, because openMenu cleared its adapter before the
				// request.
				stopProgressDialog();
			}

			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				stopProgressDialog();
				// 格子按打开着的菜单取值：菜单已经收起或换了，这份选项就不用了
				if (menu != i) {
					return;
				}
				try {
					String data = new String(responseBody);
					// The parser is picked by the same index as the endpoint, so each reply is
					// read with its own format.
					List<JobClassess> result = i == 0 ? SetGetJson.getSelectSubject(data)
							: i == 1 ? SetGetJson.getTeachernature(data) : SetGetJson.getClassfees(data);
					// Kept as a fresh list so the grid adapter and onItemClick read the same
					// instance.
					list_jobclasses = new ArrayList<JobClassess>(result);
					if (list_jobclasses.size() != 0) {
						popmenu_gridview.setNumColumns(3);
						popmenu_gridview.setAdapter(new JobClassesAdapter(list_jobclasses, TeacherActivity.this));
					} else {
						// An empty option list is reported the same way as a failed request.
						Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 按筛选条件查当前城市的教员；"全部"、"不限"发空值
	 */
	private void initShuaiXuan() {
		// A fresh RequestParams per query stops keys of the other endpoint and old page values
		// from carrying over.
		params = new RequestParams();
		params.put("cityLng", String.valueOf(city().getCitylng()));
		params.put("cityLat", String.valueOf(city().getCitylat()));
		params.put("city", city().getCityname());
		params.put("selectsubject", selectsubject_str.equals("全部") ? "" : selectsubject_str);
		params.put("teachernature", teachernature_str.equals("不限") ? "" : teachernature_str);
		params.put("classfees", classfees_str.equals("不限") ? "" : classfees_str);
		params.put("rank", rank_str);
		params.put("college", college_str);
		params.put("keyword", keyword);
		// url and params stay set after the call, so pull-to-refresh and load-more repeat this
		// exact query.
		url = Data.ip + "teacher/items";
		getPage(LOAD);
	}

	/**
	 * 按城市和关键字搜索
	 */
	private void initSouSuo(String keyword) {
		// Uses the argument, not the keyword field: the stored filters are left alone, so a
		// refresh repeats this search, but the next filter change goes back to teacher/items.
		params = new RequestParams();
		params.put("cityname", city().getCityname());
		params.put("keyword", keyword);
		url = Data.ip + "teacher/search";
		getPage(LOAD);
	}

	/**
	 * 取当前查询的一页：新的查询和下拉刷新取第一页，加载更多取下一页
	 */
	private void getPage(final int mode) {
		// E.g. a LOAD requests page 1, two load-mores then request pages 2 and 3, and a refresh
		// goes back to 1; add is raised before the request, whatever its outcome.
		add = mode == MORE ? add + 1 : 1;
		// put replaces the previous count and page, since params is reused for every page of the
		// same query.
		params.put("count", "100");
		params.put("page", String.valueOf(add));
		RequstClient.get(url, params, new AsyncHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failure takes the same path as an empty reply, so the dialog, refresh header
				// or footer is still closed.
				showPage(mode, null);
			}

			@Override
			public void onStart() {
				// Only a new query shows the dialog; refresh and load-more have their own
				// indicators in the list.
				if (mode == LOAD) {
					startProgressDialog();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String datastr = new String(responseBody);
				List<TeacherListData> result = null;
				try {
					// A false ret flag leaves result null, the same as a parse error or a failed
					// request.
					if (SetGetJson.getRet(datastr)) {
						result = SetGetJson.getTeacherList(datastr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showPage(mode, result);
			}
		});
	}

	/**
	 * 把取到的一页放进列表和地图；result 为 null 是没有取到
	 */
	private void showPage(int mode, List<TeacherListData> result) {
		// 新的查询（取不到时也是）和刷新到的数据换掉列表和地图上的点；clear 也去掉了定位层，定位来的城市再加上
		if (mode != MORE && (result != null || mode == LOAD)) {
			// So a failed refresh keeps the rows already shown, while a failed new query leaves
			// the list and map empty, and load-more never clears.
			list.clear();
			aMap.clear();
			if (city().getCitystate().equals("0")) {
				getDingWei();
			}
		}
		if (result != null) {
			list.addAll(result);
			// Only the new rows get markers; on load-more the earlier markers stay on the map.
			addMarkersToMap(result);
		}
		teacherListAdapter.notifyDataSetChanged();

		if (mode == LOAD) {
			stopProgressDialog();
			if (result == null) {
				Toast.makeText(getApplicationContext(), "没有获取到数据或访问失败", Toast.LENGTH_LONG).show();
			} else if (isfristsave) {
				// 只缓存第一次取到的列表
				isfristsave = false;
				// TeacherThread copies the list, so the UI thread can keep changing list while the
				// copy is written.
				new Thread(new TeacherThread(list)).start();
			}
		} else if (mode == REFRESH) {
			customListView_teacher.onRefreshComplete();
		} else {
			customListView_teacher.onFootLoadingComplete();
			// The footer is removed after each load-more; addFoot puts it back while the list
			// holds more than five rows.
			customListView_teacher.removeFooterView(footer);
		}
	}

	/**
	 * 列表刷新和加载事件
	 */
	private void setListener() {
		// 下拉刷新
		customListView_teacher.setOnRefreshListner(new OnRefreshListner() {
			@Override
			public void onRefresh() {
				// Repeats the stored url and params from page 1.
				getPage(REFRESH);
			}
		});

		// 多于五条才加上"加载更多"的脚部
		footer = View.inflate(this, R.layout.footer, null);
		customListView_teacher.setOnAddFootListener(new OnAddFootListener() {
			@Override
			public void addFoot() {
				if (list.size() > 5) {
					customListView_teacher.addFooterView(footer);
				}
			}
		});

		customListView_teacher.setOnFootLoadingListener(new OnFootLoadingListener() {
			@Override
			public void onFootLoading() {
				// Asks for the page after add with the same stored query.
				getPage(MORE);
			}
		});
	}

	private void InitViewPager() {
		List<View> views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.teacher_map, null);
		View v_list = inflater.inflate(R.layout.teacher_list, null);
		views.add(v);
		views.add(v_list);

		// 地图
		mapView = (MapView) v.findViewById(R.id.map);
		// A null bundle starts the map without saved state; the lifecycle calls below are
		// forwarded to the MapView.
		mapView.onCreate(null);
		aMap = mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		// Needs aMap, so it must follow getMap.
		setUpMap();

		customListView_teacher = (CustomListView) v_list.findViewById(R.id.customlistView_teacher);
		customListView_teacher.setEmptyView(v_list.findViewById(R.id.listview_null));
		customListView_teacher.setAdapter(teacherListAdapter);

		// 底部菜单的高度作为列表的下边距，最后几行不被菜单挡住
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED gives the bottom menu's natural height before any layout
		// pass.
		bottommenu.measure(w, h);
		customListView_teacher.setPadding(0, 0, 0, bottommenu.getMeasuredHeight());

		customListView_teacher.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第0行是下拉刷新的头部；列表后面的脚部不算
				int i = position - 1;
				// Positions past the last row, such as the footer, are skipped.
				if (i < list.size()) {
					openDetails(list.get(i).getTeacherId());
				}
			}
		});

		customViewPager.setAdapter(new MyViewPagerAdapter(views));
		customViewPager.setCurrentItem(0);
	}

	private void openDetails(String teacherId) {
		Intent intent = new Intent(TeacherActivity.this, TeacherDetailsActivity.class);
		intent.putExtra("teacherId", teacherId);
		intent.putExtra("state", "网络");
		startActivity(intent);
	}

	/** 当前城市：CityActivity 放在 application 里的第一项 */
	private MyCity city() {
		return list_myCity.get(0);
	}

	/**
	 * 定位来的城市（citystate "0"）显示定位层，选来的城市（"1"）移到城市中心
	 */
	private void setUpMap() {
		// Any other citystate value leaves the map as it is.
		if (city().getCitystate().equals("0")) {
			getDingWei();
		}
		if (city().getCitystate().equals("1")) {
			moveCamera(10);
		}
	}

	/** 镜头移到城市中心；城市没有经纬度时不动 */
	private void moveCamera(int zoom) {
		if (city().getCitylat() != null && city().getCitylng() != null) {
			// Zoom 10 frames the city and 15 the nearest-distance view; tilt and bearing stay 0
			// and the move animates over 1000 ms.
			aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
					new LatLng(city().getCitylat(), city().getCitylng()), zoom, 0, 0)), 1000, null);
		}
	}

	/**
	 * 获取手机控制定位地点
	 */
	private LocationManagerProxy mAMapLocationManager;
	private OnLocationChangedListener mListener;

	private void getDingWei() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		// Registering this activity as location source makes the map call activate and deactivate
		// below when the location layer is turned on and off.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
	}

	/**
	 * 往地图上添加marker，镜头移到城市中心（距离最近时拉近些）；marker 带着它那一行的数据
	 */
	private void addMarkersToMap(List<TeacherListData> rows) {
		// Each marker carries its row through setObject; the info window and its click read it
		// back by cast.
		for (TeacherListData teacher : rows) {
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(new LatLng(teacher.getTeacherLat(), teacher.getTeacherLng()));
			markerOption.title(teacher.getMessageName()).snippet(teacher.getTeacherPubdate());
			markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_map));
			aMap.addMarker(markerOption).setObject(teacher);
		}
		if (rows.size() > 0) {
			// The camera moves once per batch of rows, so each loaded page re-centres it.
			moveCamera(rank_str.equals("距离最近") ? 15 : 10);
		}
	}

	/**
	 * 自定义infoWinfow窗口：标题、日期、科目、课时费，认证和置顶的标记
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		// Remembers the marker whose window is open, so onMarkerClick can hide it before another
		// one opens.
		currentMarker = marker;
		TeacherListData teacher = (TeacherListData) marker.getObject();
		View view = getLayoutInflater().inflate(R.layout.map_infowinfow, null);
		((TextView) view.findViewById(R.id.map_infowinfow_messageName)).setText(teacher.getMessageName());
		((TextView) view.findViewById(R.id.map_infowinfow_teacherPubdate)).setText(teacher.getTeacherPubdate());
		((TextView) view.findViewById(R.id.map_infowinfow_coachSubject)).setText(teacher.getCoachSubject());
		((TextView) view.findViewById(R.id.map_infowinfow_teacherClassfees)).setText(teacher.getTeacherClassfees());
		// A value of "0" hides the badge; any other value shows it.
		view.findViewById(R.id.map_infowinfow_isceltyl).setVisibility(
				teacher.getIsCELTYL().equals("0") ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.map_infowinfow_istop).setVisibility(
				teacher.getIsTop().equals("0") ? View.GONE : View.VISIBLE);
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Null because getInfoWindow already builds the whole window.
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		openDetails(((TeacherListData) marker.getObject()).getTeacherId());
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (currentMarker != null) {
			currentMarker.hideInfoWindow();
		}
		// Returning false keeps the map's default click handling, which opens the clicked marker's
		// window.
		return false;
	}

	/**
	 * 地理编码查到当前城市的省份，打开那个省的院校列表（选中的院校以 2001 返回）
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		stopProgressDialog();
		// Only the first geocode hit is used; its province goes to the college screen.
		if (rCode == 0 && result != null && result.getGeocodeAddressList() != null
				&& result.getGeocodeAddressList().size() > 0) {
			Intent intent = new Intent(TeacherActivity.this, UniversityActivity.class);
			intent.putExtra("state", "教员");
			intent.putExtra("sheng", result.getGeocodeAddressList().get(0).getProvince());
			startActivityForResult(intent, 0);
		} else {
			ToastUtil.show(TeacherActivity.this, R.string.no_result);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 3：CityActivity 选了新的城市；2001：UniversityActivity 选了院校
		if (resultCode == 3) {
			// Re-read from the application so city() sees the new first entry.
			list_myCity = application.getList_myCity();
			textView_cityname.setText(city().getCityname());
			// The map is set up for the new city before the query; the chosen college filter is
			// kept.
			setUpMap();
			initShuaiXuan();
		} else if (resultCode == 2001) {
			// The college stays in effect for every later filter query until another is picked.
			college_str = data.getStringExtra("daxue");
			textView_college.setText(college_str);
			initShuaiXuan();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	// 两秒内再按一次返回键才退出
	private static Boolean isExit = false;

	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			// A timer thread clears the flag after 2000 ms; a second back press before then exits.
			new Timer().schedule(new TimerTask() {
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

	private void startProgressDialog() {
		// Created lazily and reused until stopProgressDialog drops it, so a second start before a
		// stop shows the same dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Dropped so the next start builds a new dialog.
			progressDialog = null;
		}
	}

	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onResume(TeacherActivity.this);
	}

	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPause(TeacherActivity.this);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Forwards positions only while the map's location layer is active; deactivate sets
		// mListener to null.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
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
	 * 地图的定位层开启时，每 5 秒或 10 米取一次位置
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// The manager is created once; a repeat activate only swaps in the new listener.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		// Cleared so the next activate creates a fresh manager.
		mAMapLocationManager = null;
	}

	/**
	 * 地图页和列表页的ViewPager适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		/**
		 * Holds the two page views for the adapter's whole life; pages are attached and detached,
		 * never inflated again.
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
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its view, as instantiateItem returns it.
			return arg0 == arg1;
		}
	}

	/**
	 * 把列表写进 teachercache（先清空），在后台线程；写不成时缓存保持原样或只写了一部分
	 */
	class TeacherThread implements Runnable {
		private final List<TeacherListData> rows;

		TeacherThread(List<TeacherListData> rows) {
			// Copied on the calling thread, so the writer thread walks its own list.
			this.rows = new ArrayList<TeacherListData>(rows);
		}

		@Override
		public void run() {
			try {
				// Replaces the whole cache: all rows are deleted, then each teacher is inserted.
				SQLiteDatabase db = teachercachehelper.getWritableDatabase();
				DBUtil.deleteData(db, GlobleTeacherCache.TABLE_NAME, null);
				for (TeacherListData teacher : rows) {
					ContentValues values = new ContentValues();
					values.put(GlobleTeacherCache._TEACHERID, teacher.getTeacherId());
					values.put(GlobleTeacherCache.TEACHERIMAGE, teacher.getTearcherImage());
					values.put(GlobleTeacherCache.MESSAGENAME, teacher.getMessageName());
					values.put(GlobleTeacherCache.COACHSUBJECT, teacher.getCoachSubject());
					values.put(GlobleTeacherCache.TEACHERCLASSFEES, teacher.getTeacherClassfees());
					values.put(GlobleTeacherCache.TEACHERPUBDATE, teacher.getTeacherPubdate());
					values.put(GlobleTeacherCache.ISCELTYL, teacher.getIsCELTYL());
					values.put(GlobleTeacherCache.ISCOLLEGE, teacher.getIsCollege());
					values.put(GlobleTeacherCache.ISTOP, teacher.getIsTop());
					values.put(GlobleTeacherCache.ISVIP, teacher.getIsVip());
					DBUtil.insertData(db, GlobleTeacherCache.TABLE_NAME, values);
				}
				// Reached only when every insert succeeded; an exception skips it and is only
				// logged.
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
