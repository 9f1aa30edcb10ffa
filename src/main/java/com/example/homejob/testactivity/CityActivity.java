/*
 * Lets the user pick a city, and keeps a SQLite copy of the city list for use without a network.
 * With a network, onCreate fetches the list over HTTP, shows a progress dialog and starts location
 * updates; a 12-second timeout is posted on the static handler, with the activity itself as the
 * Runnable. Without a network, the list comes from the database and the located city shows as
 * unknown. Choosing the located header, or a list row (geocoded to coordinates when online),
 * stores one MyCity in MyApplication. It then either opens MainActivity on first run or finishes
 * with result 3. Each list load rebuilds alphaIndexer and sections for the letter bar, and on
 * first run CityThread rewrites the database table from the fetched list.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.homejob.globle.GlobleCity;
import com.example.homejob.R;
import com.example.homejob.adapter.CityAdapter;
import com.example.homejob.application.MyApplication;
import com.example.homejob.entiy.CityGroup;
import com.example.homejob.entiy.MyCity;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.example.homejob.util.DBHelper;
import com.example.homejob.util.DBUtil;
import com.example.homejob.util.NetWorkConnect;
import com.example.homejob.util.ToastUtil;
import com.example.homejob.view.MyLetterListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 城市选择：有网络时定位并从网络获取城市数据，没有网络时读取数据库中的城市数据
 * */
public class CityActivity extends Activity implements
		GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener, Runnable {
	private ListView listView;
	/**
	 * Backing list for the adapter and for click lookups; getData and MyHandler replace the
	 * reference, and CityThread reads it later.
	 */
	private List<CityGroup> list_city = new ArrayList<CityGroup>();
	private TextView textView_locationcity;
	private String strcity;

	private CityAdapter cityAdapter; // 城市适配器
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] sections;// 存放存在的汉语拼音首字母

	/**
	 * Static, so the location timeout and overlay hide posted here must be removed in onDestroy.
	 */
	public static MyHandler handler;
	private OverlayThread overlayThread; // 显示首字母对话框
	private AMapLocation aMapLocation;// 用于判断定位超时
	private LocationManagerProxy aMapLocManager = null;
	private LinearLayout linearLayout;

	private MyLetterListView myLetterListView;
	private TextView overlay; // 对话框首字母TextView
	private WindowManager windowManager; // 设置对话框

	private EditText editText_search; // 搜索框

	private Handler myhandler = new Handler();
	private ImageView imageView_back;
	private boolean isFrist; // 判断是否是首次
	private ProgressBar progressBar;
	private MyApplication application;
	/**
	 * Holds the chosen city; it is cleared and handed to MyApplication before the activity leaves.
	 */
	private List<MyCity> list_myCity = new ArrayList<MyCity>();

	/**
	 * Set by a location fix or by a geocode result; stays null after an offline row click.
	 */
	private Double geoLat;
	private Double geoLng;
	private String addressName;
	private GeocodeSearch geocoderSearch;
	/**
	 * Spinner shown during geocoding only; page loading uses the separate CustomProgressDialog
	 * field below.
	 */
	private ProgressDialog progDialog = null;

	// 数据库
	private DBHelper cityhelper;
	private SQLiteDatabase db;
	/**
	 * Row id returned by the most recent insert in CityThread.
	 */
	private long _id;

	/**
	 * This is the list_city index: the header view takes adapter position 0, so it is the tapped
	 * position minus one.
	 */
	private int mpostion; // 记录点击事件的位置

	// 自定义progressdialog；

	private CustomProgressDialog progressDialog = null;

	/**
	 * Builds the header and list, then chooses the online or offline path by checking the network
	 * once. It wires up the header, row, back and search clicks last, because they read isFrist
	 * and the list.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city_list);
		application = (MyApplication) getApplication();
		handler = new MyHandler();
		// When true, a choice opens MainActivity and clears the flag in MyApplication; otherwise
		// the activity returns result 3 to its caller.
		isFrist = application.isFrist(); // 得到是否首次下载的标志位

		// 头部 城市布局 初始化
		View v = this.getLayoutInflater().inflate(R.layout.city_list_header,
				null);
		textView_locationcity = (TextView) v
				.findViewById(R.id.city_list_locationCity);
		progressBar = (ProgressBar) v
				.findViewById(R.id.city_list_header_progressbar);
		linearLayout = (LinearLayout) v
				.findViewById(R.id.city_list_header_linear);
		listView = (ListView) findViewById(R.id.city_list);
		// Adding the header shifts every data row down by one adapter position, which the click
		// and letter-bar code both offset for.
		listView.addHeaderView(v);
		// 初始化LetterListView
		myLetterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		myLetterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());

		// 初始化数据库 城市
		cityhelper = new DBHelper(this, GlobleCity.DB_NAME, null, GlobleCity.DB_VERSION);

		NetWorkConnect netWorkConnect = new NetWorkConnect();

		final boolean isConnected = netWorkConnect.isNetworkConnected(this);
		// 获取地址信息：地址转换为经纬度信息。Created with or without a network, because a city can
		// be tapped once the network is back.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		progDialog = new ProgressDialog(CityActivity.this);
		// startProgressDialog runs before getData, so the dialog already shows when the request's
		// onStart calls it again.
		if (isConnected) {
			startProgressDialog();
			// 调用网络获得城市数据
			getData();

			// 定位
			aMapLocManager = LocationManagerProxy.getInstance(this);
			// 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
			aMapLocManager.requestLocationUpdates("lbs", 2000, 10, this);
			// If onLocationChanged has not stored a fix within 12 s, run() reports the timeout and
			// stops location.
			handler.postDelayed(this, 12000);

		} else {
			// 没有网络，读取数据库的城市数据

			query();
			// Offline, strcity is set to a non-empty placeholder, but the header click still does
			// nothing because it checks the network first.
			progressBar.setVisibility(View.GONE);
			textView_locationcity.setText("无法获取当前城市");
			strcity = "未知";
		}
		overlayThread = new OverlayThread();
		initOverlay();
		listView.setOnItemClickListener(new CityListOnItemClick());
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NetWorkConnect netWorkConnect = new NetWorkConnect();

				boolean isConnected = netWorkConnect.isNetworkConnected(CityActivity.this);
				if (isConnected) {
					// The located city is saved with flag "0"; list rows use "1".
					if (strcity != null && !strcity.equals("")) {  //当前位置不为空
						list_myCity.clear();
						MyCity myCity = new MyCity(strcity, geoLng, geoLat, "0");
						list_myCity.add(myCity);
						application.setList_myCity(list_myCity);
						if (isFrist) {
							isFrist = false;
							application.setFrist(isFrist);
							Intent intent = new Intent(CityActivity.this,
									MainActivity.class);
							startActivity(intent);
							finish();
						} else {
							
							setResult(3);
							finish();
						}
					}
				}
			}
		});
		imageView_back = (ImageView) findViewById(R.id.city_list_back); // 后退
		// On first run there is no earlier screen to go back to, so the back arrow is hidden.
		if (isFrist) { // 如果首次登录
			imageView_back.setVisibility(View.INVISIBLE);
		} else {
			imageView_back.setVisibility(View.VISIBLE);
		}
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editText_search = (EditText) findViewById(R.id.city_list_edittext); // 搜索框
		editText_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CityActivity.this,
						CitySearchActivity.class);

				// The search screen gets the whole current list; its "count" extra is 0 on first
				// run and 1 otherwise.
				intent.putExtra("list_city", (Serializable) list_city);
				if (isFrist) {
					intent.putExtra("count", 0);
				} else {
					intent.putExtra("count", 1);
				}
				CityActivity.this.startActivityForResult(intent, 0);
			}
		});

	}

	/**
	 * 地理编码：根据城市名获取经纬度
	 */
	public void getLatlon(final String name) {
		// The dialog is dismissed in onGeocodeSearched when the asynchronous query answers.
		showDialog();

		// The second argument is the city to search in: the tapped city itself.
		GeocodeQuery query = new GeocodeQuery(name, name);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * 显示进度条对话框
	 */
	public void showDialog() {
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在获取地址");
		progDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	public void dismissDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * 设置索引首字母，在屏幕中间显示的对话框
	 * */
	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// Not touchable and not focusable, so touches pass through to the list and letter bar
		// underneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The overlay lives in the window manager, not the layout, so onDestroy must remove it.
		windowManager.addView(overlay, lp);
	}

	/**
	 * 字母索引栏的触摸事件（A-Z）
	 */
	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// alphaIndexer stays null until a city list has arrived.
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				// Example: namesorts A, A, B give B the index 2, so setSelection(3) because of the
				// header row.
				int position = alphaIndexer.get(s);
				listView.setSelection(position + 1);

				// sections holds a letter only at the first row of each group, and that index is
				// exactly what alphaIndexer stores.
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);

				// Repeated touches restart the 1.5 s countdown, so the letter stays visible while
				// the finger moves.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见

				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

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

	/** 定位回调：记录当前城市和经纬度 */
	@Override
	public void onLocationChanged(AMapLocation location) {

		// The first non-null fix also stops run() from reporting a timeout.
		if (location != null) {
			// 记录定位结果，用于判断超时
			aMapLocation = location;
			geoLat = location.getLatitude();
			geoLng = location.getLongitude();
			strcity = location.getCity();
			progressBar.setVisibility(View.GONE);
			textView_locationcity.setText(strcity);
		}
	}

	/**
	 * Timeout handler posted from onCreate; a null aMapLocation means no fix arrived within 12 s.
	 */
	@Override
	public void run() {
		// 定位超时处理：已经定位成功了，就不需要在 run 中执行定位终止了
		if (aMapLocation == null) {

			progressBar.setVisibility(View.GONE);
			textView_locationcity.setText("未获取定位");

			ToastUtil.show(CityActivity.this, "12秒内还没有定位成功，停止定位");
			stopLocation();// 销毁掉定位
		}
	}

	/*
	 * 销毁定位
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Location updates end whenever the screen leaves the foreground; stopLocation copes with
		// being called more than once.
		stopLocation();// 停止定位并释放资源
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the overlay and both pending callbacks here stops the static handler from
		// touching views of a destroyed activity.
		windowManager.removeView(overlay);
		// handler is static: the location timeout and the overlay's hide must not outlive the screen.
		handler.removeCallbacks(this);
		handler.removeCallbacks(overlayThread);
	}

	/*
	 * 销毁定位
	 */
	private void stopLocation() {

		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);// 移除定位请求
			aMapLocManager.destory();// 销毁定位
		}
		// Nulling the proxy makes later calls, such as the timeout after onPause, do nothing.
		aMapLocManager = null;
	}

	/**
	 * 查询
	 * */
	public void query() {
		// Offline loader: reads columns 1 and 2 of every row of the city table into a CityGroup,
		// then builds the adapter and letter index.
		list_city.clear();
		SQLiteDatabase db = cityhelper.getWritableDatabase();
		Cursor cursor = DBUtil.selectData(db, GlobleCity.TABLE_NAME, null);
		while (cursor.moveToNext()) {
			list_city.add(new CityGroup(cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		db.close();
		cityAdapter = new CityAdapter(list_city, getLayoutInflater(),
				CityActivity.this);
		listView.setAdapter(cityAdapter);
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list_city.size()];
		// Rows must already be grouped by namesort, because only a change from the previous row
		// opens a new letter. For A, A, B: A maps to 0, B maps to 2, and sections[1] stays null.
		// The first row's neighbour is " ", so row 0 always opens a group.
		for (int i = 0; i < list_city.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = list_city.get(i).getNamesort();
			// 上一个汉语拼音首字母，如果不存在为“ ”
			String previewStr = (i - 1) >= 0 ? list_city.get(i - 1)
					.getNamesort() : " ";
			if (!previewStr.equals(currentStr)) {
				String name = list_city.get(i).getNamesort();
				alphaIndexer.put(name, i);
				sections[i] = name;
			}

		}

	}

	/**
	 * 地理编码查询回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Called on the geocoder's answer to getLatlon; the spinner closes whatever the outcome.
		dismissDialog();
		// Code 0 is success. Codes 27 and 32 each have their own string resource, and any other
		// code is appended to a generic message.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first match is used; its coordinates go with the name of the row at
				// mpostion.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);

				geoLng = address.getLatLonPoint().getLongitude();
				geoLat = address.getLatLonPoint().getLatitude();
				// Only the latest choice is kept, so MyApplication always gets a one-element list.
				list_myCity.clear(); // 清空上一次存入的经纬度数据
				// 存入记录的城市和经纬度信息 "1"选中状态
				MyCity myCity = new MyCity(list_city.get(mpostion).getCitydata(), geoLng,
						geoLat, "1");
				list_myCity.add(myCity);
				application.setList_myCity(list_myCity);

				// 显示位置名称；
				addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
						+ address.getFormatAddress();

				// Same exit as the header click: first run opens MainActivity, later visits return
				// result 3.
				if (isFrist) { // 表名第一次进入
					isFrist = false;
					application.setFrist(isFrist);

					Intent intent = new Intent(CityActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				} else {
					// 返回计数 数字为3
					setResult(3);
					finish();
				}

			} else {
				// A successful call with no matches leaves the activity open so another city can
				// be tapped.
				ToastUtil.show(CityActivity.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(CityActivity.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(CityActivity.this, R.string.error_key);
		} else {
			ToastUtil.show(CityActivity.this, getString(R.string.error_other)
					+ rCode);
		}

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
	}

	// 监听器
	class CityListOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			// Position 0 is the header, which has its own click listener, so it is ignored here.
			if (pos != 0) {
				mpostion = pos - 1;
				NetWorkConnect netWorkConnect = new NetWorkConnect();

				boolean isConnected = netWorkConnect.isNetworkConnected(CityActivity.this);
				// Online, the choice waits for geocoding; offline, the city is saved at once with
				// null coordinates.
				if (isConnected) {
					getLatlon(list_city.get(pos - 1).getCitydata());
				} else {
					MyCity myCity = new MyCity(list_city.get(mpostion).getCitydata(),
							null, null, "1");
					list_myCity.add(myCity);
					application.setList_myCity(list_myCity);

					if (isFrist) { // 表名第一次进入
						isFrist = false;
						application.setFrist(isFrist);
						Intent intent = new Intent(CityActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					} else {
						setResult(3);
						finish();
					}
				}
			}

		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1 from CitySearchActivity means a city was chosen there, so this screen also
		// closes with 3.
		if (resultCode == 1) {
			setResult(3);
			finish();
		}

	}

	// 自定义progressdialog
	private void startProgressDialog() {
		// Reuses one dialog while it is open; stopProgressDialog nulls it, so the next call builds
		// a fresh one.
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

	private void getData() { // 网络访问获取城市

		

		// Data.ip is the server base address; "region/items" returns the city list as JSON.
		String url = Data.ip + "region/items";
		

		RequstClient.get(url, new AsyncHandler() {

			@Override
			public void onStart() { // 在网络访问之前

				startProgressDialog();

			}

			/**
			 * 加载数据
			 */
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				// Clears the old list; the parser then supplies a new list object.
				list_city.clear();

				try {
					// 把网络访问的回来的byte[] 数组转换成字符串

					String data = new String(responseBody);

					list_city = SetGetJson.getCityListjson(data);
					// A null or empty parse shows a failure toast and leaves the adapter and
					// letter index as they were.
					if (list_city == null || list_city.size() == 0) {
						Toast.makeText(getApplicationContext(), "访问失败",
								Toast.LENGTH_SHORT).show();
					} else {
						// 城市适配器
						cityAdapter = new CityAdapter(list_city,
								getLayoutInflater(), CityActivity.this);
						listView.setAdapter(cityAdapter);
						alphaIndexer = new HashMap<String, Integer>();
						sections = new String[list_city.size()];
						// Same grouping as query(): a letter is recorded only where namesort
						// differs from the row before.
						for (int i = 0; i < list_city.size(); i++) {
							// 当前汉语拼音首字母
							String currentStr = list_city.get(i).getNamesort();
							// 上一个汉语拼音首字母，如果不存在为“ ”
							String previewStr = (i - 1) >= 0 ? list_city.get(
									i - 1).getNamesort()
									: " ";
							if (!previewStr.equals(currentStr)) {
								String name = list_city.get(i).getNamesort();
								alphaIndexer.put(name, i);
								sections[i] = name;
							}

						}

						// The database is rewritten only on first run, so the offline copy comes
						// from that download.
						if (isFrist) { // 只有是首次的情况 城市数据才会刷新

							new Thread(new CityThread()).start();

						}
					}
					// On an empty result the progress dialog still closes, and on an exception too.
					stopProgressDialog();

				} catch (Exception e) {
					// A parse or adapter error only logs; the dialog still closes and the list
					// stays as it was.
					e.printStackTrace();
					stopProgressDialog();
				}

			}

			/**
			 * 获取数据失败
			 */

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// HTTP failure leaves the list unchanged, which is empty on the online path.
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "访问失败",
						Toast.LENGTH_SHORT).show();
			}

		});

	}

	/**
	 * UI线程：收到城市数据后设置适配器
	 * */
	public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only what == 1 is handled; msg.obj must be a List of CityGroup, and it replaces
			// list_city with the same checks and indexing as onSuccess.
			if (msg.what == 1) { // 标识
				stopProgressDialog();
				list_city.clear();
				list_city = (List<CityGroup>) msg.obj;
				if (list_city == null || list_city.size() == 0) {
					Toast.makeText(getApplicationContext(), "访问失败",
							Toast.LENGTH_SHORT).show();
				} else {
					cityAdapter = new CityAdapter(list_city,
							getLayoutInflater(), CityActivity.this);
					listView.setAdapter(cityAdapter);
					alphaIndexer = new HashMap<String, Integer>();
					sections = new String[list_city.size()];
					for (int i = 0; i < list_city.size(); i++) {
						// 当前汉语拼音首字母
						String currentStr = list_city.get(i).getNamesort();
						// 上一个汉语拼音首字母，如果不存在为“ ”
						String previewStr = (i - 1) >= 0 ? list_city.get(i - 1)
								.getNamesort() : " ";
						if (!previewStr.equals(currentStr)) {
							String name = list_city.get(i).getNamesort();
							alphaIndexer.put(name, i);
							sections[i] = name;
						}

					}
					if (isFrist) { // 只有是首次的情况 城市数据才会刷新
						new Thread(new CityThread()).start();

					}

				}

			}

		}
	}

	/**
	 * 更新sqlite数据
	 * */
	class CityThread implements Runnable {

		/**
		 * Runs on a background thread and uses the shared db field, writing namesort and cityname
		 * for each entry of list_city.
		 */
		@Override
		public void run() {
			db = cityhelper.getWritableDatabase();
			Cursor cursor = DBUtil.selectData(db, GlobleCity.TABLE_NAME, null);

			// If the table already has rows, they are all deleted first, so the table ends up
			// matching list_city in either branch.
			if (cursor.moveToFirst()) {

				DBUtil.deleteData(db, GlobleCity.TABLE_NAME, null);

				for (int i = 0; i < list_city.size(); i++) {

					ContentValues contenvalues = new ContentValues();

					contenvalues.put("namesort", list_city.get(i).getNamesort());
					contenvalues.put("cityname", list_city.get(i).getCitydata());

					_id = DBUtil.insertData(db, GlobleCity.TABLE_NAME,
							contenvalues);
				}

			} else {

				for (int i = 0; i < list_city.size(); i++) {

					ContentValues contenvalues = new ContentValues();

					contenvalues.put("namesort", list_city.get(i).getNamesort());
					contenvalues.put("cityname", list_city.get(i).getCitydata());

					_id = DBUtil.insertData(db, GlobleCity.TABLE_NAME,
							contenvalues);

				}

			}
			// The cursor and database are closed only after the inserts, since both branches use
			// the same connection.
			cursor.close();
			db.close();

		}

	}

	// umeng
	public void onResume() {
		// Pairs with MobclickAgent.onPause in onPause, so every visible stretch is counted.
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
