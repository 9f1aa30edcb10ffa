package com.example.homejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.example.homejob.testactivity.CityActivity;
import com.example.homejob.testactivity.MainActivity;
import com.example.homejob.testactivity.StudentActivity;
import com.example.homejob.testactivity.StudentDetailsActivity;
import com.example.homejob.util.DBHelper;
import com.example.homejob.util.DBUtil;
import com.example.homejob.view.CustomListView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Find students: 找学员 in the side menu, with its list, map, filters and pages, against the server
 * replacement.
 */
public class StudentTest extends JobTest {
	// 北京's posts: 1001 (pinned), 1003, 1002
	static final String MATH = "初二数学辅导", PHYSICS = "高三物理冲刺", ENGLISH = "小学英语启蒙";

	/**
	 * Kept from studentPage so the Back test can send keys to the screen that holds the side menu.
	 */
	private MainActivity main;

	/** From the start: the launcher, a city, then 找学员 in the side menu, with its first list. */
	private StudentActivity studentPage(String city) {
		ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true); // touched by a finger, as a phone is: the list then keeps its pull-down header at row 0
		main = CityTest.mainScreen(city);
		main.findViewById(R.id.menu_student).performClick();
		// The side menu's pages run in MainActivity's LocalActivityManager, and the one shown is
		// the student page.
		StudentActivity page = (StudentActivity) main.getLocalActivityManager().getCurrentActivity();
		waitFor(() -> list(page) != null && list(page).getAdapter() != null); // the pager adds its pages when laid out
		return page;
	}

	static CustomListView list(Activity page) {
		return page.findViewById(R.id.customlistView_student);
	}

	static List<String> titles(Activity page) {
		List<String> titles = CityTest.rows(list(page), R.id.student_list_item_messageName);
		// Rows that yield no title are dropped, so only posts are compared.
		titles.removeIf(Objects::isNull);
		return titles;
	}

	static List<Marker> markers(Activity page) {
		return ((MapView) page.findViewById(R.id.student_map)).getMap().getMapScreenMarkers();
	}

	private String get(String path) throws Exception {
		// Asks the server directly, not through the app, for what the screen should show.
		return new String(new URL(server.base() + "home/" + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The list, the markers and the cache of the first result; a row and an info window open the post; back twice exits. */
	@Test
	public void listMapDetailsAndExit() throws Exception {
		StudentActivity page = studentPage("北京");
		assertEquals(List.of(MATH, PHYSICS, ENGLISH), titles(page));
		assertEquals(3, markers(page).size());
		SQLiteDatabase db = new DBHelper(page, "studentcache.db", null, 2).getReadableDatabase();
		// The cache holds the first result in list order. It is written after the list shows,
		// hence the wait.
		waitFor(() -> ids(db).equals(List.of("1001", "1003", "1002")));
		db.close();

		// Row 0 is the pull-down header, so position 2 is the second post, 1003.
		list(page).performItemClick(null, 2, 0);
		StudentDetailsActivity details = next(page, StudentDetailsActivity.class);
		assertEquals("网络", details.getIntent().getStringExtra("state"));
		View shown = details.getWindow().getDecorView();
		waitFor(() -> !text(shown, R.id.studentdetails_messageName).isEmpty());
		JSONObject post = new JSONObject(get("student/view?studentId=1003")).getJSONObject("data");
		String[] keys = { "messageName", "askSubject", "askforsex", "askforExp", "lessonArea", "askforEducation",
				"studentPubdate", "askforstatus", "classaddress", "studentDescription", "studentClassfees" };
		int[] ids = { R.id.studentdetails_messageName, R.id.studentdetails_askSubject, R.id.studentdetails_askforSex,
				R.id.studentdetails_askforExp, R.id.studentdetails_lessonArea, R.id.studentdetails_askforEducation,
				R.id.studentdetails_studentPubdate, R.id.studentdetails_askforStatus, R.id.studentdetails_classaddress,
				R.id.studentdetails_studentDescription, R.id.studentdetails_studentClassfees };
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], post.getString(keys[i]), text(shown, ids[i]));

		// the map asks the screen for a marker's info window, and passes a tap on it back
		Marker pinned = markers(page).stream().filter(m -> m.getTitle().equals(MATH)).findFirst().get();
		View window = page.getInfoWindow(pinned);
		assertEquals("数学", text(window, R.id.map_infowinfow_coachSubject));
		assertEquals("80元/小时", text(window, R.id.map_infowinfow_teacherClassfees));
		// The pinned post's window shows the pin badge.
		assertEquals(View.VISIBLE, window.findViewById(R.id.map_infowinfow_istop).getVisibility());
		page.onInfoWindowClick(pinned);
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals("1001", intent.getStringExtra("studentId"));
		assertEquals("网络", intent.getStringExtra("state"));

		// The second Back calls System.exit. This manager turns the exit into a SecurityException
		// so the test JVM keeps running.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// Every other permission is allowed, so neither the test nor the restore in finally is
			// refused.
			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			main.dispatchKeyEvent(back);
			// The first Back only warns.
			assertEquals("再按一次退出程序", toast());
			try {
				main.dispatchKeyEvent(back);
				fail("no exit");
			} catch (SecurityException e) {
				assertEquals("exit 0", e.getMessage());
			}
			// isFrist is true again after the exit.
			assertTrue(CityTest.app().isFrist());
		} finally {
			// Restored even on failure, so later tests do not run with exits refused.
			System.setSecurityManager(old);
		}
	}

	static List<String> ids(SQLiteDatabase db) {
		List<String> ids = new ArrayList<>();
		try (Cursor c = DBUtil.selectData(db, "studentcache", null)) {
			while (c.moveToNext())
				ids.add(c.getString(c.getColumnIndexOrThrow("_studentid")));
		}
		return ids;
	}

	/** The four filter menus (全部/不限 mean any), a city chosen in CityActivity, the search button and the keyboard's search. */
	@Test
	public void filtersCityAndSearch() {
		StudentActivity page = studentPage("北京");
		pick(page, R.id.student_selectsubject, "物理", PHYSICS);
		pick(page, R.id.student_selectsubject, "全部", MATH, PHYSICS, ENGLISH);
		pick(page, R.id.student_askforsex, "女", MATH);
		pick(page, R.id.student_askforsex, "不限", MATH, PHYSICS, ENGLISH);
		pick(page, R.id.student_askforeducation, "硕士", PHYSICS);
		pick(page, R.id.student_askforeducation, "不限", MATH, PHYSICS, ENGLISH);
		pick(page, R.id.student_rank, "距离最近", PHYSICS, ENGLISH, MATH);
		// 全部 and 不限 go out as empty values. The rank goes as its label, with count=100 and page=1.
		assertTrue(lastRequest().contains("&selectsubject=&sex=&education=&rank=距离最近&keyword=&count=100&page=1"));

		chooseCity(page, "上海");
		assertEquals("上海", text(page, R.id.student_cityname));
		waitFor(() -> titles(page).equals(List.of("高一数学物理提高", "初三化学补习", "钢琴陪练+乐理"))); // nearest first

		EditText search = page.findViewById(R.id.student_edit_search);
		search.setText("陪练+乐理"); // a keyword with a character that a query string reserves
		page.findViewById(R.id.student_img_search).performClick();
		// The + reaches the server as part of the keyword, so only that post matches.
		waitFor(() -> titles(page).equals(List.of("钢琴陪练+乐理")));
		search.setText("化学");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> titles(page).equals(List.of("初三化学补习")));
		// The keyboard's search goes to student/search, with the city before the keyword.
		assertTrue(lastRequest().startsWith("student/search?cityname=上海&keyword=化学"));
	}

	private String lastRequest() {
		List<String> requests = server.requests();
		return requests.get(requests.size() - 1);
	}

	/** Opens a filter menu, waits for its items, picks one and waits for the list it gives. */
	private void pick(StudentActivity page, int menu, String label, String... expected) {
		GridView grid = page.findViewById(R.id.student_popmenu_gridview);
		// Each opening of a menu loads its items into a new adapter, so a changed adapter object
		// means the items are in.
		ListAdapter before = grid.getAdapter();
		page.findViewById(menu).performClick();
		waitFor(() -> grid.getAdapter() != before);
		assertEquals(View.VISIBLE, page.findViewById(R.id.student_gonepager).getVisibility());
		// The position is the label's index among the grid's items.
		grid.performItemClick(null, CityTest.rows(grid, R.id.popmenu_item_textView).indexOf(label), 0);
		waitFor(() -> titles(page).equals(List.of(expected)));
	}

	/** The city label opens CityActivity; the city tapped there comes back as result 3. */
	private void chooseCity(StudentActivity page, String name) {
		page.findViewById(R.id.student_cityname).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		CityActivity city = start(CityActivity.class, intent);
		ListView cities = city.findViewById(R.id.city_list);
		waitFor(() -> cities.getAdapter().getCount() > 1);
		CityTest.tap(cities, R.id.citylist_item_tv02, name);
		waitFor(city::isFinishing);
		// Robolectric hands no result back by itself, so the page is given result 3 directly.
		assertEquals(3, shadowOf(city).getResultCode());
		shadowOf(page).receiveResult(intent, 3, null);
	}

	/** Pulling the list down reloads page 1; scrolling to the end of a long list asks page 2 and appends it. */
	@Test
	public void pullToRefreshAndLoadMore() throws Exception {
		StudentActivity page = studentPage("北京");
		page.findViewById(R.id.student_right).performClick(); // the list page
		get("Student/resume_refresh?usertype=1&userId=101&studentId=1002"); // meanwhile a parent renews a post
		CustomListView list = list(page);
		pull(list);
		// 1002's renewal moves ENGLISH ahead of PHYSICS, while pinned MATH stays first.
		waitFor(() -> titles(page).equals(List.of(MATH, ENGLISH, PHYSICS)));
		assertEquals(3, markers(page).size());
		assertTrue(text(list, R.id.head_last_update).startsWith("最近更新:"));

		chooseCity(page, "深圳"); // six posts: more than five rows get the load-more footer
		waitFor(() -> titles(page).size() == 6);
		List<String> first = titles(page);
		list.setSelection(6); // the user scrolls to the end: the footer is added below the last row
		waitFor(() -> list.getFooterViewsCount() == 1);
		list.setSelection(7); // and on, onto the footer
		waitFor(() -> lastRequest().matches("student/items\\?.*&city=深圳&.*&count=100&page=2"));
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(first, titles(page)); // page 2 of 100 rows: nothing more in the seed
		// All six markers remain after the empty page 2.
		assertEquals(6, markers(page).size());
	}

	/** The list is pulled down from its top. */
	static void pull(CustomListView list) {
		// Down near the top, moved to y 900, then released: a drag far past the header's height,
		// taking 100 ms in all.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 900, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 900, 0));
	}

	/** The server fails: a search, a pull to refresh, the next page and a filter menu say so, and the rows stay. */
	@Test
	public void failuresKeepTheList() {
		StudentActivity page = studentPage("深圳");
		page.findViewById(R.id.student_right).performClick(); // the list page
		waitFor(() -> titles(page).size() == 6);
		List<String> rows = titles(page);
		// From here every request fails. Each action below waits for its own failure before the
		// next one starts.
		serverFails();
		EditText search = page.findViewById(R.id.student_edit_search);
		search.setText("数学");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForFailures(1);
		CustomListView list = list(page);
		pull(list);
		waitForFailures(2);
		list.setSelection(6);
		waitFor(() -> list.getFooterViewsCount() == 1);
		list.setSelection(7);
		waitForFailures(3);
		// The footer is removed even when page 2 fails, and the rows are kept as they were.
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(rows, titles(page));
		page.findViewById(R.id.student_selectsubject).performClick();
		waitForFailures(4);
	}
}
