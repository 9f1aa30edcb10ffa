/*
 * Exercises TeacherActivity, the tutor page MainActivity hosts as the current activity of its
 * LocalActivityManager, against the test server: list and map, filter menus, college and city
 * choice, search, caching, paging, pull-to-refresh and the back-twice exit. open() seeds
 * MyApplication with one MyCity before MainActivity starts, so the page loads that city's tutors.
 * Helpers read rows by rendering adapter views between header and footer, and last() parses the
 * query strings the server recorded so tests can check the parameters sent. Loads are
 * asynchronous, so assertions are gated by waitFor.
 */
package com.example.homejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.example.homejob.application.MyApplication;
import com.example.homejob.entiy.MyCity;
import com.example.homejob.entiy.TeacherListData;
import com.example.homejob.testactivity.CityActivity;
import com.example.homejob.testactivity.MainActivity;
import com.example.homejob.testactivity.TeacherActivity;
import com.example.homejob.testactivity.TeacherDetailsActivity;
import com.example.homejob.testactivity.UniversityActivity;
import com.example.homejob.util.DBHelper;
import com.example.homejob.view.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Find tutors: the side menu's first page, against the server replacement. */
public class TeacherTest extends JobTest {
	// 北京's tutors by default order: pinned first, then newest
	static final String T2001 = "清华硕士辅导高中数理", T2004 = "在职英语教师辅导初中英语", T2003 = "资深语文老师辅导作文",
			T2009 = "北大化学系辅导高中化学", T2010 = "北师大学生辅导初中生物", T2011 = "在职教师辅导高中历史";
	/**
	 * 北京's tutors in default order; the tests compare titles() against this list.
	 */
	static final List<String> BEIJING = Arrays.asList(T2001, T2004, T2003, T2009, T2010, T2011);

	/**
	 * Set by open() to the host activity; leftButtonAndBackTwice reads its window and sends it key
	 * events.
	 */
	MainActivity main;

	/** The city as CityActivity sets it after geocoding a choice, then the main screen. */
	TeacherActivity open(String city, double lat, double lng) {
		List<MyCity> cities = new ArrayList<MyCity>();
		// The MyCity constructor takes longitude before latitude, the reverse of open()'s
		// parameter order.
		cities.add(new MyCity(city, lng, lat, "1"));
		((MyApplication) RuntimeEnvironment.getApplication()).setList_myCity(cities);
		main = start(MainActivity.class, null);
		// The tutor page is never started directly: it is read as the current activity inside
		// MainActivity.
		return (TeacherActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	static ListView list(TeacherActivity t) {
		return (ListView) t.findViewById(R.id.customlistView_teacher);
	}

	static List<String> titles(TeacherActivity t) {
		ListView lv = list(t);
		List<String> titles = new ArrayList<String>();
		// Positions run from the header count up to the count less the footers, so with one header
		// and six tutors i runs from 1 to 6 and only tutor rows are rendered.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++)
			titles.add(text(lv.getAdapter().getView(i, null, lv), R.id.teacher_list_item_messageName));
		return titles;
	}

	/** Opens a filter menu and taps the choice with that name. */
	static void pick(TeacherActivity t, int menu, String name) {
		t.findViewById(menu).performClick();
		AdapterView<?> grid = (AdapterView<?>) t.findViewById(R.id.popmenu_gridview);
		// The grid's items arrive asynchronously, so the name is awaited first; its index in
		// names() is then the position clicked.
		waitFor(() -> names(grid).contains(name));
		grid.performItemClick(null, names(grid).indexOf(name), 0);
	}

	static List<String> names(AdapterView<?> grid) {
		List<String> names = new ArrayList<String>();
		// A grid with no adapter yet yields an empty list, which keeps a waitFor on it polling.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
			names.add(text(grid.getAdapter().getView(i, null, grid), R.id.popmenu_item_textView));
		return names;
	}

	/** The parameters of the last request to that endpoint, as the server replacement got them. */
	Map<String, String> last(String path) {
		Map<String, String> params = new HashMap<String, String>();
		// Every recorded request is scanned and the map is cleared on each match, so the
		// parameters of the latest matching request win.
		for (String request : server.requests())
			if (request.startsWith(path + "?")) {
				params.clear();
				// Each pair is split at its first '=', so a value that itself contains '=' stays
				// whole. For example, "teacher/items?page=2&college=" gives page 2 and an empty
				// college.
				for (String pair : request.substring(path.length() + 1).split("&"))
					params.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		return params;
	}

	@Test
	public void listAndMapOpenDetails() {
		TeacherActivity t = open("北京", 39.9042, 116.4074);
		waitFor(() -> titles(t).equals(BEIJING));
		assertEquals("北京", text(t.findViewById(R.id.teacher_relativelayout), R.id.teacher_cityname));

		// There are six markers, one per 北京 tutor, and each holds its TeacherListData as the
		// marker object, which supplies the id.
		List<Marker> markers = ((MapView) t.findViewById(R.id.map)).getMap().getMapScreenMarkers();
		assertEquals(6, markers.size());
		for (Marker m : markers) {
			String id = ((TeacherListData) m.getObject()).getTeacherId();
			View window = t.getInfoWindow(m);
			if (id.equals("2001")) { // certified and pinned
				assertEquals(T2001, text(window, R.id.map_infowinfow_messageName));
				assertEquals("150元/小时", text(window, R.id.map_infowinfow_teacherClassfees));
				assertEquals(View.VISIBLE, window.findViewById(R.id.map_infowinfow_isceltyl).getVisibility());
				assertEquals(View.VISIBLE, window.findViewById(R.id.map_infowinfow_istop).getVisibility());
			} else if (id.equals("2003")) { // neither
				assertEquals(View.GONE, window.findViewById(R.id.map_infowinfow_isceltyl).getVisibility());
				assertEquals(View.GONE, window.findViewById(R.id.map_infowinfow_istop).getVisibility());
				// Only 2003's info window is clicked, so the next started intent must be for 2003.
				t.onInfoWindowClick(m);
			}
		}
		Intent fromMap = shadowOf(t).getNextStartedActivity();
		assertEquals(TeacherDetailsActivity.class.getName(), fromMap.getComponent().getClassName());
		assertEquals("2003", fromMap.getStringExtra("teacherId"));
		assertEquals("网络", fromMap.getStringExtra("state"));

		list(t).performItemClick(null, 2, 0); // the header is row 0
		TeacherDetailsActivity details = next(t, TeacherDetailsActivity.class);
		waitFor(() -> text(details, R.id.teacherdatails_messageName).equals(T2004));
	}

	/** A row recycled for a tutor without a photo keeps that tutor's placeholder, though its earlier tutor's photo was still loading. */
	@Test
	public void recycledRowKeepsPlaceholder() {
		TeacherActivity t = open("北京", 39.9042, 116.4074);
		waitFor(() -> titles(t).equals(BEIJING));
		ListView lv = list(t);
		ImageLoader.getInstance().clearMemoryCache(); // 2001's photo then loads off the main thread
		View row = lv.getAdapter().getView(1, null, lv); // 2001, with a photo
		lv.getAdapter().getView(3, row, lv); // the same row for 2003 (女), without one
		settle(); // time for the photo to arrive
		ImageView image = row.findViewById(R.id.teacher_list_item_touxiang);
		// 2003's placeholder is the women's drawable. Had 2001's late photo been set on the reused
		// row, the drawable's resource id would differ.
		assertEquals(R.drawable.img_about_teacher_women, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void filterMenus() {
		TeacherActivity t = open("北京", 39.9042, 116.4074);
		waitFor(() -> titles(t).equals(BEIJING));
		pick(t, R.id.teacher_selectsubject, "英语");
		waitFor(() -> titles(t).equals(Arrays.asList(T2004)));
		assertEquals("英语", text(t.findViewById(R.id.teacher_bottommenu), R.id.teacher_selectsubject_text));
		pick(t, R.id.teacher_selectsubject, "全部"); // added by the parser; sent empty
		waitFor(() -> titles(t).size() == 6);
		// The last teacher/items request sent selectsubject empty rather than the label 全部.
		assertEquals("", last("teacher/items").get("selectsubject"));

		pick(t, R.id.teacher_teachernature, "专职教师");
		waitFor(() -> titles(t).equals(Arrays.asList(T2003)));
		pick(t, R.id.teacher_teachernature, "不限"); // the server's list carries it
		waitFor(() -> titles(t).size() == 6);
		assertEquals("", last("teacher/items").get("teachernature"));

		pick(t, R.id.teacher_classfees, "100-200元");
		// The fee band 100-200元 leaves two tutors, still in default order with the pinned 2001
		// first.
		waitFor(() -> titles(t).equals(Arrays.asList(T2001, T2004)));
		pick(t, R.id.teacher_classfees, "不限");
		waitFor(() -> titles(t).size() == 6);
		assertEquals("", last("teacher/items").get("classfees"));

		pick(t, R.id.teacher_rank, "距离最近");
		// Sorted by distance from the point given to open().
		waitFor(() -> titles(t).equals(Arrays.asList(T2003, T2004, T2010, T2001, T2011, T2009)));
	}

	/** With a menu open, a tap on any header only closes it; the next tap opens the one tapped. */
	@Test
	public void secondHeaderTapClosesMenu() {
		TeacherActivity t = open("北京", 39.9042, 116.4074);
		View pager = t.findViewById(R.id.teacher_gonepager);
		AdapterView<?> grid = (AdapterView<?>) t.findViewById(R.id.popmenu_gridview);
		t.findViewById(R.id.teacher_selectsubject).performClick();
		assertEquals(View.VISIBLE, pager.getVisibility());
		waitFor(() -> names(grid).contains("全部"));
		t.findViewById(R.id.teacher_rank).performClick();
		// Idling 300 ms of main-looper time lets the delayed close run before the visibilities are
		// checked.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, pager.getVisibility());
		// The first header's indicator img1 becomes INVISIBLE once its menu closes.
		assertEquals(View.INVISIBLE, t.findViewById(R.id.teacher_img1).getVisibility());
		t.findViewById(R.id.teacher_rank).performClick();
		assertEquals(View.VISIBLE, t.findViewById(R.id.teacher_img4).getVisibility());
		// The second tap opened the rank menu: its indicator img4 shows and the grid holds only
		// its two choices.
		assertEquals(Arrays.asList("距离最近", "默认排序"), names(grid));
	}

	/** The college row lists the colleges of the city's province; the one chosen filters the tutors. */
	@Test
	public void collegeFilter() {
		// 广州's coordinates; the seed has two tutors there.
		TeacherActivity t = open("广州", 23.1291, 113.2644);
		waitFor(() -> titles(t).size() == 2);
		t.findViewById(R.id.teacher_linear_xuanzecollege).performClick();
		ShadowLooper.idleMainLooper();
		UniversityActivity uni = next(t, UniversityActivity.class);
		assertEquals("教员", uni.getIntent().getStringExtra("state"));
		// The college screen is told the province 广东 for 广州, and the state 教员.
		assertEquals("广东", uni.getIntent().getStringExtra("sheng"));
		ListView colleges = (ListView) uni.findViewById(R.id.un_list);
		waitFor(() -> colleges.getAdapter() != null && colleges.getAdapter().getCount() == 4);
		// Position 1 of the college list is 华南理工大学.
		colleges.performItemClick(null, 1, 0); // 华南理工大学
		assertEquals(2001, shadowOf(uni).getResultCode());
		// Robolectric does not pass results between these activities on its own, so
		// UniversityActivity's result code 2001 and its result intent are handed to the tutor page
		// here.
		shadowOf(t).receiveResult(uni.getIntent(), 2001, shadowOf(uni).getResultIntent());
		waitFor(() -> titles(t).equals(Arrays.asList("华工研究生辅导物理")));
		assertEquals("华南理工大学", last("teacher/items").get("college"));
		assertEquals("华南理工大学", text(t.findViewById(R.id.teacher_linear_xuanzecollege), R.id.teacher_text_xuanzecollege));
	}

	/** The search button keeps the filters (teacher/items); the keyboard's search ignores them (teacher/search). */
	@Test
	public void keywordSearch() {
		TeacherActivity t = open("北京", 39.9042, 116.4074);
		waitFor(() -> titles(t).equals(BEIJING));
		pick(t, R.id.teacher_selectsubject, "语文");
		waitFor(() -> titles(t).equals(Arrays.asList(T2003)));
		EditText search = (EditText) t.findViewById(R.id.teacher_edit_search);
		search.setText("英语");
		t.findViewById(R.id.teacher_img_search).performClick();
		// The search button keeps the 语文 subject filter, so 英语 in 北京 finds no tutor and
		// listview_null shows.
		waitFor(() -> titles(t).isEmpty());
		assertEquals(View.VISIBLE, t.findViewById(R.id.listview_null).getVisibility());
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> titles(t).equals(Arrays.asList(T2004)));
		// Concatenating the two values checks cityname 北京 and keyword 英语 in one assertion.
		assertEquals("北京英语", last("teacher/search").get("cityname") + last("teacher/search").get("keyword"));
	}

	/** A city chosen in CityActivity (result 3) reloads the page for it. */
	@Test
	public void cityChangeReloads() {
		TeacherActivity t = open("北京", 39.9042, 116.4074);
		waitFor(() -> titles(t).equals(BEIJING));
		((MyApplication) RuntimeEnvironment.getApplication()).setFrist(false);
		t.findViewById(R.id.teacher_cityname).performClick();
		CityActivity city = next(t, CityActivity.class);
		ListView cities = (ListView) city.findViewById(R.id.city_list);
		waitFor(() -> cities.getAdapter().getCount() > 1);
		// Index 0 of the city list is not a city row, so the search for 上海 starts at 1.
		for (int i = 1; i < cities.getAdapter().getCount(); i++)
			if (text(cities.getAdapter().getView(i, null, cities), R.id.citylist_item_tv02).equals("上海"))
				cities.performItemClick(null, i, 0);
		waitFor(() -> city.isFinishing());
		// As with the college result, the city screen's result code is handed back by hand, and no
		// intent goes with it.
		shadowOf(t).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), null);
		waitFor(() -> titles(t).equals(Arrays.asList("上音钢琴老师", "交大学生辅导数学化学", "复旦英语专业辅导英语")));
		assertEquals("上海", text(t.findViewById(R.id.teacher_relativelayout), R.id.teacher_cityname));
		list(t).setSelection(3); // at the bottom of three rows: no load-more footer
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(0, list(t).getFooterViewsCount());
	}

	/** The first result lands in teachercache.db; later filters do not rewrite it. */
	@Test
	public void firstResultCached() {
		TeacherActivity t = open("北京", 39.9042, 116.4074);
		waitFor(() -> titles(t).equals(BEIJING));
		pick(t, R.id.teacher_selectsubject, "英语");
		waitFor(() -> titles(t).equals(Arrays.asList(T2004)));
		SQLiteDatabase db = new DBHelper(t, "teachercache.db", null, 2).getReadableDatabase();
		// Six rows are the first 北京 result; the later single-row 英语 result did not replace them.
		waitFor(() -> count(db) == 6);
		android.database.Cursor c = db.rawQuery("select messageName, isCELTYL, isTop from teachercache where _teacherid = ?",
				new String[] { "2001" });
		assertTrue(c.moveToFirst());
		// isCELTYL and isTop are both stored as 1 for 2001, so the concatenation reads the title
		// followed by "11".
		assertEquals(T2001 + "11", c.getString(0) + c.getString(1) + c.getString(2));
		c.close();
	}

	static long count(SQLiteDatabase db) {
		return android.database.DatabaseUtils.queryNumEntries(db, "teachercache");
	}

	/** Pull-to-refresh fetches page 1 again; past five rows the footer loads page 2, appended. */
	@Test
	public void refreshAndLoadMore() throws Exception {
		TeacherActivity t = open("北京", 39.9042, 116.4074);
		ListView lv = list(t);
		waitFor(() -> titles(t).equals(BEIJING));
		lv.setSelection(6); // scrolled to the bottom: more than five rows, so the footer is added
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(1, lv.getFooterViewsCount());
		lv.setSelection(7); // the footer in sight loads page 2
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		waitFor(() -> lv.getFooterViewsCount() == 0);
		// The load-more request asked for page 2.
		assertEquals("2", last("teacher/items").get("page"));
		assertEquals(BEIJING, titles(t)); // page 2 of 100 rows is empty: nothing appended

		// another tutor posts in 北京 meanwhile
		new URL(server.base() + "home/Teacher/resume_save?usertype=2&userId=203&shi="
				+ URLEncoder.encode("北京", "UTF-8") + "&messageName=" + URLEncoder.encode("北航博士辅导物理", "UTF-8"))
				.openStream().close();
		lv.setSelection(0); // back at the top, pulled down
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// Every event shares one timestamp; the moves step 30 px from y 10 to y 700.
		long now = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 10; y <= 700; y += 30) // dragged down well past the header's height
			lv.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
		lv.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 700, 0));
		// Right after release the header reads 正在刷新... while page 1 reloads.
		assertEquals("正在刷新...", text(lv, R.id.head_title));
		waitFor(() -> titles(t).size() == 7);
		// The new post lands second, behind the pinned 2001.
		assertEquals("北航博士辅导物理", titles(t).get(1));
	}

	/** The left button slides the side menu open; Back twice within two seconds exits. */
	@Test
	public void leftButtonAndBackTwice() {
		TeacherActivity t = open("北京", 39.9042, 116.4074);
		t.findViewById(R.id.teacher_left).performClick();
		// One second of main-looper time lets the menu's slide finish.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View decor = main.getWindow().getDecorView();
		// Drawing the decor into a bitmap of its own size makes the views lay out and draw, so
		// their widths and offsets are real values.
		decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888)));
		View content = t.getWindow().getDecorView();
		// Climbs from the tutor page's decor view to the child of SlidingMenu, the content that
		// slides aside.
		while (!(content.getParent() instanceof SlidingMenu))
			content = (View) content.getParent();
		View menu = (View) main.findViewById(R.id.menu_teacher).getParent();
		assertTrue(menu.getWidth() > 0);
		// The menu is fully open when the content's left edge equals the menu's width.
		assertEquals(menu.getWidth(), content.getLeft());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", toast());
		// This SecurityManager turns System.exit into a SecurityException, so the second Back can
		// be observed without ending the JVM. The previous manager is put back in the finally
		// block.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			main.dispatchKeyEvent(back);
			throw new AssertionError("no exit");
		} catch (SecurityException e) {
			// The exit was asked for with status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		// The exit path sets MyApplication's Frist flag true again, after cityChangeReloads-style
		// code had cleared it.
		assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).isFrist());
	}
}
