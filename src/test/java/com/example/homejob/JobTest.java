package com.example.homejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.homejob.httpClint.Data;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.example.homejob.testactivity.LoginActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tutorserver.TutorServer;

/** Runs each test against a fresh server replacement, with the app pointed at it and logged out. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
	protected TutorServer server;

	@Before
	public void startServer() throws Exception {
		// Data keeps its state in static fields, so each test resets them to a logged-out user;
		// otherwise one test's login would carry into the next.
		server = TutorServer.start();
		// serverFails swaps this "home/" path for "home/down/".
		Data.ip = server.base() + "home/";
		Data.http = server.base();
		Data.login = false;
		Data.usertype = 1;
		Data.USERID = "";
		Data.USERNAME = "";
		Data.Dounumber = "";
		Data.Image = "";
		Data.ismessage = false;
		Data.isCELTYL = false;
		Data.isCollege = false;
		Data.isVip = false;
		Data.isTeacherResume = false;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the condition holds: replies arrive from other threads. */
	protected static void waitFor(BooleanSupplier condition) {
		// Fails after 10 seconds; the 5 ms sleep gives the network threads time to deliver.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs whatever those threads have posted to the main thread.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Gives a reply that should not come time to arrive. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type)
				: Robolectric.buildActivity(type, intent);
		// setup() takes the activity through create, start and resume, so it is ready to be
		// clicked.
		return controller.setup().get();
	}

	/** The activity the given one started last, built and shown. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity consumes the intent, so a later call sees the one started after
		// it.
		assertTrue("no " + type.getSimpleName() + " started", intent != null
				&& type.getName().equals(intent.getComponent().getClassName()));
		return start(type, intent);
	}

	/** Logs in through the login screen, as a user does. */
	protected static void logIn(String name, String password) {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.login_name, name);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_btn_denglu).performClick();
		// The login screen finishes only when the login succeeds.
		waitFor(() -> login.isFinishing());
		assertTrue(Data.login);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** From here on the server answers each data request with an error status (its 404 for an unknown path); toasts are counted afresh. */
	protected void serverFails() {
		Data.ip = server.base() + "home/down/";
		ShadowToast.reset();
	}

	/** Waits for the n-th toast since serverFails, the failure's "访问失败", with no loading dialog left open. */
	protected static void waitForFailures(int n) {
		// Waits for at least n toasts, then demands exactly n, so a failure that toasts twice is
		// caught.
		waitFor(() -> ShadowToast.shownToastCount() >= n);
		assertEquals(n, ShadowToast.shownToastCount());
		assertEquals("访问失败", toast());
		// A loading dialog that is still showing means the failure path did not close it.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d instanceof CustomProgressDialog && d.isShowing());
	}
}
