/*
 * Filters the city list handed over by the city selection page as the user types, and saves the
 * tapped city into MyApplication. With network, a tap starts an AMap geocode query and the
 * callback saves the city with its coordinates; without network, the city is saved at once with
 * null coordinates. setCity finishes the screen with result 1. On the first launch it also starts
 * MainActivity first.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.homejob.R;
import com.example.homejob.adapter.CityAdapter;
import com.example.homejob.application.MyApplication;
import com.example.homejob.entiy.CityGroup;
import com.example.homejob.entiy.MyCity;
import com.example.homejob.util.NetWorkConnect;
import com.example.homejob.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索：在城市选择页传来的城市列表中按输入的文字筛选，点击的城市和城市选择页一样存入MyApplication
 * */
public class CitySearchActivity extends Activity implements
		GeocodeSearch.OnGeocodeSearchListener {
	private ImageView imageView_back;
	private EditText editText_search; // 搜索框
	private ListView listView;
	/**
	 * Replaced in onCreate by the "list_city" Intent extra.
	 */
	private List<CityGroup> list_city = new ArrayList<CityGroup>(); // 城市选择页的城市
	private List<CityGroup> list_search = new ArrayList<CityGroup>(); // 筛选出的城市
	private CityAdapter cityAdapter;
	/**
	 * Defaults to 1 when the Intent carries no "count".
	 */
	private int count; // 0表示首次
	private MyApplication application;
	private List<MyCity> list_myCity = new ArrayList<MyCity>();

	private GeocodeSearch geocoderSearch;
	private ProgressDialog progDialog = null;
	/**
	 * onGeocodeSearched reads list_search at this index later, so it relies on list_search still
	 * holding the same cities when the result arrives.
	 */
	private int mpostion; // 记录点击事件的位置

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.citysearch);
		application = (MyApplication) getApplication();

		Intent intent = getIntent();
		list_city = (List<CityGroup>) intent.getSerializableExtra("list_city");
		count = intent.getIntExtra("count", 1);

		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		progDialog = new ProgressDialog(CitySearchActivity.this);

		imageView_back = (ImageView) findViewById(R.id.citysearch_back); // 后退
		imageView_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.citysearch_listview);
		// The adapter gets list_search itself, so search() changes what it shows just by refilling
		// that list and notifying.
		cityAdapter = new CityAdapter(list_search, getLayoutInflater(),
				CitySearchActivity.this);
		listView.setAdapter(cityAdapter);
		// Every name contains the empty string, so this first call lists all the cities.
		search("");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				mpostion = pos;
				NetWorkConnect netWorkConnect = new NetWorkConnect();
				if (netWorkConnect.isNetworkConnected(CitySearchActivity.this)) {
					// 地理编码后在onGeocodeSearched中保存城市
					getLatlon(list_search.get(pos).getCitydata());
				} else {
					// 没有网络，和城市选择页一样不带经纬度保存
					setCity(new MyCity(list_search.get(pos).getCitydata(), null,
							null, "1"));
				}
			}
		});

		editText_search = (EditText) findViewById(R.id.citysearch_edittext); // 搜索框
		editText_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit. Trimming makes "  广州 " match like "广州".
				search(s.toString().trim());
			}
		});
	}

	/**
	 * 筛选：城市名中含有输入文字的城市，输入为空时是全部城市
	 */
	private void search(String text) {
		list_search.clear();
		for (CityGroup city : list_city) {
			// A plain substring test: typing "州" keeps both "杭州" and "广州".
			if (city.getCitydata().contains(text)) {
				list_search.add(city);
			}
		}
		cityAdapter.notifyDataSetChanged();
	}

	/**
	 * 地理编码：根据城市名获取经纬度
	 */
	public void getLatlon(final String name) {
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在获取地址");
		progDialog.show();

		GeocodeQuery query = new GeocodeQuery(name, name);// 第一个参数表示地址，第二个参数表示查询城市
		// The result arrives later in onGeocodeSearched.
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * 地理编码查询回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Dismissed first, so every outcome closes the spinner.
		progDialog.dismiss();
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first match is used.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				// 存入记录的城市和经纬度信息 "1"选中状态
				setCity(new MyCity(list_search.get(mpostion).getCitydata(),
						address.getLatLonPoint().getLongitude(), address
								.getLatLonPoint().getLatitude(), "1"));
			} else {
				ToastUtil.show(CitySearchActivity.this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(CitySearchActivity.this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(CitySearchActivity.this, R.string.error_key);
		} else {
			ToastUtil.show(CitySearchActivity.this,
					getString(R.string.error_other) + rCode);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
	}

	/**
	 * 保存选中的城市：首次进入主界面，否则返回1（城市选择页再返回3）
	 */
	private void setCity(MyCity myCity) {
		list_myCity.clear(); // 清空上一次存入的经纬度数据
		list_myCity.add(myCity);
		application.setList_myCity(list_myCity);
		if (count == 0) {
			application.setFrist(false);
			Intent intent = new Intent(CitySearchActivity.this,
					MainActivity.class);
			startActivity(intent);
		}
		// 城市选择页收到1后也关闭，首次时不留在主界面之下
		setResult(1);
		// The selection page gets 1 and also closes, per the comment above.
		finish();
	}

	// umeng
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
