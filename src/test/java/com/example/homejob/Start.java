/*
 * Runs the city launcher under Robolectric with a simulated GPS fix, then prints the server's base
 * address, the located city and the city list grouped under its headings. The coordinates come
 * from the system properties lat and lng, parsed as doubles, so a value that is not a number fails
 * the run with NumberFormatException.
 */
package com.example.homejob;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.homejob.testactivity.CityActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (see README), not part of the test suite: the server replacement and the launcher under
 * Robolectric. Feeds the device a fix (-Dlat, -Dlng; Beijing by default) and prints what the
 * launcher screen shows.
 */
public class Start extends JobTest {
	@Test
	public void launcher() {
		CityActivity city = start(CityActivity.class, null);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(Double.parseDouble(System.getProperty("lat", "39.9042")));
		fix.setLongitude(Double.parseDouble(System.getProperty("lng", "116.4074")));
		// Both the wall-clock time and the elapsed-realtime stamp are set, so the fix reads as a
		// current one.
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) city.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// The location callback is delivered through the main looper, so the looper is idled
		// before the list is read.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) city.findViewById(R.id.city_list);
		waitFor(() -> list.getAdapter().getCount() > 1);

		System.out.println("server replacement: " + server.base());
		System.out.println("located city: " + text(city, R.id.city_list_locationCity));
		StringBuilder cities = new StringBuilder("city list:");
		// The list's adapter wraps the city rows together with header views, so the wrapped
		// adapter is used and index 0 is the first city row.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			// tv01 is visible only on a row that starts a group, so only then does a new line with
			// its heading begin; every row appends its tv02 name to the current line.
			if (row.findViewById(R.id.citylist_item_tv01).getVisibility() == View.VISIBLE) {
				cities.append("\n  ").append(text(row, R.id.citylist_item_tv01)).append(":");
			}
			cities.append(" ").append(text(row, R.id.citylist_item_tv02));
		}
		System.out.println(cities);
	}
}
