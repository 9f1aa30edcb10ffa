/*
 * Checks the offline launch path. The test fills the city database, removes the active network,
 * and then checks the city list, the city stored in MyApplication, and the main screen that opens
 * next.
 */
package com.example.homejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.example.homejob.application.MyApplication;
import com.example.homejob.testactivity.CityActivity;
import com.example.homejob.testactivity.MainActivity;
import com.example.homejob.testactivity.TeacherActivity;
import com.example.homejob.util.DBHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends JobTest {

	/** Offline, the launcher lists the cities kept in citylist_home.db; a tap leads on to the side menu. */
	@Test
	public void offlineCityLeadsToMainScreen() {
		Context app = RuntimeEnvironment.getApplication();
		// The database file is filled before the activity starts, so the list is read from that
		// file.
		SQLiteDatabase db = new DBHelper(app, "citylist_home.db", null, 2).getWritableDatabase();
		for (String[] city : new String[][] { { "B", "北京" }, { "S", "上海" } }) {
			ContentValues values = new ContentValues();
			values.put("namesort", city[0]);
			values.put("cityname", city[1]);
			db.insert("citylist_home", null, values);
		}
		db.close();
		// A null active network makes the connectivity check report no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		CityActivity city = start(CityActivity.class, null);
		// The back control stays INVISIBLE when the list opens at launch.
		assertEquals(View.INVISIBLE, city.findViewById(R.id.city_list_back).getVisibility());
		ListView list = (ListView) city.findViewById(R.id.city_list);
		// The adapter has one row more than the two seeded cities, which puts 上海 at position 2.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("上海", text(list.getAdapter().getView(2, null, list), R.id.citylist_item_tv02));

		list.performItemClick(null, 2, 0);
		// The tap stores the chosen city first in the application's city list before the next
		// screen starts.
		assertEquals("上海", ((MyApplication) app).getList_myCity().get(0).getCityname());
		MainActivity main = next(city, MainActivity.class);
		// MainActivity hosts child activities, and after launch the current one is the tutor list.
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TeacherActivity);
	}
}
