package com.example.homejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.homejob.application.MyApplication;
import com.example.homejob.entiy.MyCity;
import com.example.homejob.testactivity.CityActivity;
import com.example.homejob.testactivity.CitySearchActivity;
import com.example.homejob.testactivity.MainActivity;
import com.example.homejob.testactivity.StudentActivity;
import com.example.homejob.testactivity.TeacherActivity;
import com.example.homejob.testactivity.UserCenterActivity;
import com.example.homejob.util.DBHelper;
import com.example.homejob.view.SlidingMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import tutorserver.TutorServer;

public class CityTest extends JobTest {

	static MyApplication app() {
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** The texts of a list's rows: null for a row without textId (a header or footer). */
	static List<String> rows(AbsListView list, int textId) {
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are built fresh from the adapter, so rows scrolled out of view are included.
			TextView t = adapter.getView(i, null, list).findViewById(textId);
			rows.add(t == null ? null : t.getText().toString());
		}
		return rows;
	}

	static void tap(ListView list, int textId, String name) {
		int position = rows(list, textId).indexOf(name);
		assertTrue(name, position >= 0);
		// The position counts the header, the same way rows() does.
		list.performItemClick(null, position, 0);
	}

	static CityActivity cityScreen() {
		CityActivity city = start(CityActivity.class, null);
		ListView list = city.findViewById(R.id.city_list);
		// Row 0 is always the header, so more than one row means the cities have loaded.
		waitFor(() -> list.getAdapter().getCount() > 1);
		return city;
	}

	static void assertCity(String name, double lat, double lng, String state) {
		MyCity city = app().getList_myCity().get(0);
		assertEquals(name, city.getCityname());
		assertEquals(lat, city.getCitylat(), 1e-4);
		assertEquals(lng, city.getCitylng(), 1e-4);
		assertEquals(state, city.getCitystate());
	}

	/** The first run, as a user starts it: the launcher, a tapped city, the side menu's screen. */
	static MainActivity mainScreen(String cityName) {
		CityActivity city = cityScreen();
		tap(city.findViewById(R.id.city_list), R.id.citylist_item_tv02, cityName);
		waitFor(city::isFinishing);
		return next(city, MainActivity.class);
	}

	/** Online first run: region/items grouped by letter, the index, the copy in citylist_home.db, the located city. */
	@Test
	public void onlineFirstRun() {
		CityActivity city = cityScreen();
		ListView list = city.findViewById(R.id.city_list);
		List<String> names = rows(list, R.id.citylist_item_tv02);
		assertEquals(42, names.size()); // the header and gazetteer.txt's 41 cities
		assertEquals("鞍山", names.get(1));
		// The header has no letter. A group's first row shows its letter, and the rows after it
		// show "".
		assertEquals(Arrays.asList(null, "A", "B", "C", ""), rows(list, R.id.citylist_item_tv01).subList(0, 5));

		// the letter S jumps to its first city and shows the letter over the list for 1.5 seconds
		View letters = city.findViewById(R.id.cityLetterListView);
		// 18.5 / 26 is the middle of row 18 (zero-based), the letter S, away from row edges.
		float y = letters.getHeight() * (18.5f / 26);
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		ShadowLooper.idleMainLooper();
		assertEquals(names.indexOf("上海"), list.getFirstVisiblePosition());
		ShadowWindowManagerImpl windows = Shadow.extract(city.getSystemService(Context.WINDOW_SERVICE));
		// The letter overlay is the TextView the screen added to the window manager.
		TextView overlay = (TextView) windows.getViews().stream().filter(v -> v instanceof TextView).findFirst().get();
		assertEquals("S", overlay.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, overlay.getVisibility());

		// the first run keeps the list for offline use
		SQLiteDatabase db = new DBHelper(city, "citylist_home.db", null, 2).getReadableDatabase();
		// The copy is written asynchronously, so this waits for all 41 rows.
		waitFor(() -> DatabaseUtils.queryNumEntries(db, "citylist_home") == 41);
		db.close();

		// the header: nothing to take before a fix; then the fix's city, taken with the fix's coordinates
		View header = list.getAdapter().getView(0, null, list);
		header.findViewById(R.id.city_list_header_linear).performClick();
		// Before a fix, tapping the header does nothing.
		assertFalse(city.isFinishing());
		feedFix(city, 30.2500, 120.1700);
		assertEquals("杭州", text(header, R.id.city_list_locationCity));
		header.findViewById(R.id.city_list_header_linear).performClick();
		// A located city is kept with state "0"; tapped cities below get "1".
		assertCity("杭州", 30.25, 120.17, "0");
		assertFalse(app().isFrist());
		next(city, MainActivity.class);

		// offline now: the same cities, read back from citylist_home.db
		ConnectivityManager network = (ConnectivityManager) city.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// A null active network reads as offline, as isNetworkConnected checks for null.
		shadowOf(network).setActiveNetworkInfo(null);
		CityActivity offline = start(CityActivity.class, null);
		assertEquals(names, rows(offline.findViewById(R.id.city_list), R.id.citylist_item_tv02));

		// the network is back before a city is tapped: the city is geocoded
		shadowOf(network).setActiveNetworkInfo(online);
		tap(offline.findViewById(R.id.city_list), R.id.citylist_item_tv02, "广州");
		ShadowLooper.idleMainLooper();
		assertCity("广州", 23.1291, 113.2644, "1");
	}

	/** The city list can't be had: the launcher says so, and its letter bar, with no index, does nothing. */
	@Test
	public void cityListFails() {
		serverFails();
		CityActivity city = start(CityActivity.class, null);
		waitForFailures(1);
		View letters = city.findViewById(R.id.cityLetterListView);
		// The middle of the bar, a letter that would jump if an index existed.
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letters.getHeight() / 2f, 0));
		ShadowLooper.idleMainLooper();
		assertFalse(city.isFinishing());
	}

	static void feedFix(Context context, double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// The fix reaches the screen's listener only once the main looper runs.
		ShadowLooper.idleMainLooper();
	}

	/** Later runs: no fix in 12 seconds stops locating; a city the geocoder can't place shows no_result; a placed one returns 3. */
	@Test
	public void laterRunTappedCity() throws Exception {
		serverListsCity("Z", "中卫"); // the server knows a city that the geocoder (gazetteer.txt) lacks
		app().setFrist(false);
		CityActivity city = cityScreen();
		assertEquals(View.VISIBLE, city.findViewById(R.id.city_list_back).getVisibility());
		// Twelve seconds of looper time pass without a fix.
		ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
		assertEquals("未获取定位", text(city, R.id.city_list_locationCity));

		ListView list = city.findViewById(R.id.city_list);
		tap(list, R.id.citylist_item_tv02, "中卫");
		ShadowLooper.idleMainLooper();
		assertEquals(city.getString(R.string.no_result), toast());
		assertFalse(city.isFinishing());

		tap(list, R.id.citylist_item_tv02, "广州");
		ShadowLooper.idleMainLooper();
		assertTrue(city.isFinishing());
		assertEquals(3, shadowOf(city).getResultCode());
		assertCity("广州", 23.1291, 113.2644, "1");
	}

	@SuppressWarnings("unchecked")
	private void serverListsCity(String letter, String name) throws Exception {
		// These private field names must match TutorServer's. A rename fails here with
		// NoSuchFieldException.
		Field state = TutorServer.class.getDeclaredField("state");
		state.setAccessible(true);
		Object st = state.get(server);
		Field cities = st.getClass().getDeclaredField("cities");
		cities.setAccessible(true);
		((List<String[]>) cities.get(st)).add(new String[] { letter, name, "宁夏", "37.5", "105.2" });
	}

	/** The search screen filters the launcher's list as the user types; a tapped city is geocoded and kept. */
	@Test
	public void citySearch() {
		// The first pass's tap clears isFrist, so the second pass is a later run.
		for (int count = 0; count <= 1; count++) { // the first run, then a later one
			CityActivity city = cityScreen();
			city.findViewById(R.id.city_list_edittext).performClick();
			Intent intent = shadowOf(city).getNextStartedActivity();
			assertEquals(count, intent.getIntExtra("count", -1));
			CitySearchActivity search = start(CitySearchActivity.class, intent);
			ListView list = search.findViewById(R.id.citysearch_listview);
			assertEquals(41, list.getAdapter().getCount());
			EditText text = search.findViewById(R.id.citysearch_edittext);
			text.setText("州");
			assertEquals(List.of("福州", "广州", "杭州", "兰州", "苏州", "郑州"), rows(list, R.id.citylist_item_tv02));
			text.setText("苏州");
			tap(list, R.id.citylist_item_tv02, "苏州");
			ShadowLooper.idleMainLooper();
			assertTrue(search.isFinishing());
			assertCity("苏州", 31.2990, 120.5853, "1");
			assertFalse(app().isFrist());
			Intent main = shadowOf(search).getNextStartedActivity();
			// Only the first run goes on to start MainActivity.
			assertEquals(count == 0, main != null && main.getComponent().getClassName().equals(MainActivity.class.getName()));

			// the launcher closes with it, returning 3 to a caller
			assertEquals(1, shadowOf(search).getResultCode());
			// Feeding result code 1 back makes the launcher finish as well.
			shadowOf(city).receiveResult(intent, 1, null);
			assertTrue(city.isFinishing());
			assertEquals(3, shadowOf(city).getResultCode());
		}
	}

	/** The side menu switches the main screen's page and closes; each page's left button opens it. */
	@Test
	public void sideMenu() {
		MainActivity main = mainScreen("北京");
		assertCity("北京", 39.9042, 116.4074, "1");
		LocalActivityManager pages = main.getLocalActivityManager();
		assertTrue(pages.getCurrentActivity() instanceof TeacherActivity);
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		// Fully open, the page sits exactly this menu width to the right.
		int width = menu.getChildAt(0).getWidth(); // the menu, under the page
		pages.getCurrentActivity().findViewById(R.id.teacher_left).performClick();
		assertEquals(width, slide(main));
		pages.getCurrentActivity().findViewById(R.id.teacher_left).performClick(); // the same button closes it
		assertEquals(0, slide(main));
		pages.getCurrentActivity().findViewById(R.id.teacher_left).performClick();
		assertEquals(width, slide(main));

		int[] entries = { R.id.menu_teacher, R.id.menu_student, R.id.menu_user };
		int[][] icons = { { R.drawable.img_cehua_02, R.drawable.img_cehua_02hr },
				{ R.drawable.img_cehua_03, R.drawable.img_cehua_03hr }, { R.drawable.img_cehua_04, R.drawable.img_cehua_04hr } };
		Class<?>[] pageTypes = { TeacherActivity.class, StudentActivity.class, UserCenterActivity.class };
		int[] leftButtons = { R.id.teacher_left, R.id.student_left, R.id.usercenter_left };
		// The order 1, 2, 0 switches away from the current page each time and ends on the teacher
		// page.
		for (int k : new int[] { 1, 2, 0 }) {
			menu.findViewById(entries[k]).performClick();
			assertTrue(pageTypes[k].isInstance(pages.getCurrentActivity()));
			assertEquals(0, slide(main));
			for (int e = 0; e < 3; e++)
				assertEquals(icons[e][e == k ? 1 : 0],
						shadowOf(((ImageView) menu.findViewById(entries[e])).getDrawable()).getCreatedFromResId());
			pages.getCurrentActivity().findViewById(leftButtons[k]).performClick();
			assertEquals(width, slide(main));
		}
	}

	/** Where the page sits once the menu's one-second slide has run and the screen is drawn. */
	static int slide(MainActivity main) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View decor = main.getWindow().getDecorView();
		// A draw pass on a full-size bitmap, so the position below is read from a drawn screen.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		// The page's container is what the menu moves; its left edge is how far the menu is open.
		return ((View) main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView().getParent()).getLeft();
	}
}
