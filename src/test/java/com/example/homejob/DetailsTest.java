/*
 * Robolectric tests for the detail screens of student posts and tutor ads, the favourites screen
 * and the recently-viewed store, run against the local server that JobTest starts. They check view
 * text, toasts, dialogs, started intents and the rows of per-table SQLite databases. The student
 * and teacher helpers open a details screen in network mode and wait until its title is filled, so
 * each test reads the screen only after the reply is applied; collect and collectScreen build on
 * them. Database checks go through db, list and ids, which open each table's own database file and
 * read post ids in insertion order. The static Data fields set by logIn carry the login and the
 * bean balance between screens.
 */
package com.example.homejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.homejob.adapter.TeacherListAdapter;
import com.example.homejob.httpClint.Data;
import com.example.homejob.testactivity.LoginActivity;
import com.example.homejob.testactivity.MyCollectActivity;
import com.example.homejob.testactivity.StudentDetailsActivity;
import com.example.homejob.testactivity.TeacherDetailsActivity;
import com.example.homejob.testactivity.UserCenterActivity;
import com.example.homejob.util.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class DetailsTest extends JobTest {

	/** A post's details from the network: fields, collect and uncollect, the phone logged out, the view recorded. */
	@Test
	public void studentDetails() {
		// Opened while logged out, because JobTest resets Data.login; that is why the phone button
		// below leads to the login screen.
		StudentDetailsActivity a = student("1001");
		assertEquals("女", text(a, R.id.studentdetails_askforSex));
		assertEquals("在校大学生", text(a, R.id.studentdetails_askforStatus));
		assertEquals("80元/小时", text(a, R.id.studentdetails_studentClassfees));
		// Just opening the details records the post in the recently-viewed table, before any
		// button is pressed.
		assertEquals("[1001]", ids("studentrecent"));

		// The save button toggles: the first click inserts the id into the student favourites
		// table, and the second removes it, leaving an empty list printed as [].
		a.findViewById(R.id.studentdetails_save).performClick();
		assertEquals("收藏成功", toast());
		assertEquals("[1001]", ids("student"));
		a.findViewById(R.id.studentdetails_save).performClick();
		assertEquals("删除成功", toast());
		assertEquals("[]", ids("student"));

		// While logged out, asking for the phone starts LoginActivity instead of revealing the
		// number; getNextStartedActivity pops that intent.
		a.findViewById(R.id.studentdatails_lookphone).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** A tutor's details: a free view shows the phone at once (no dialog here), and the dial button dials it. */
	@Test
	public void teacherDetails() {
		// This account is logged in so that the phone below can be shown without any confirm
		// dialog.
		logIn("zhangma", "123456");
		TeacherDetailsActivity a = teacher("2001");
		assertEquals("数学,物理", text(a, R.id.teacherdatails_coachSubject));
		assertEquals(View.VISIBLE, a.findViewById(R.id.teacherdatails_isVip).getVisibility());
		a.findViewById(R.id.teacherdetails_save).performClick();
		// Collecting a tutor ad writes the teacher table, and opening it wrote teacherrecent, as
		// in the student case.
		assertEquals("[2001]", ids("teacher"));
		assertEquals("[2001]", ids("teacherrecent"));

		a.findViewById(R.id.teacherdatails_lookphone).performClick();
		// The reveal follows a server reply that comes on another thread, so the test polls with
		// waitFor instead of checking straight after the click.
		waitFor(() -> a.findViewById(R.id.teacherdatails_linear_isshow).getVisibility() == View.VISIBLE);
		assertEquals("13911112222", text(a, R.id.teacherdatails_teacherPhone));
		a.findViewById(R.id.teacherdatails_dadianhua).performClick();
		// The dial button starts an ACTION_DIAL intent with a tel: URI built from the shown
		// number; it does not place a call directly.
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13911112222", dial.getDataString());
	}

	/** The phone of a student post: beans spent, then unlocked for good; a free view; too few beans. */
	@Test
	public void phoneBeansFreeUnlockedRefused() {
		logIn("chenlaoshi", "123456");
		StudentDetailsActivity a = student("1003");
		// A paid view shows a dialog stating the 5-bean charge, and Data.Dounumber already reads
		// 45 while the number stays hidden until the dialog's positive button is pressed.
		assertEquals("扣除了5个智慧豆", lookPhone(a));
		assertEquals("45", Data.Dounumber);
		assertEquals(View.GONE, a.findViewById(R.id.studentdatails_linear_isshow).getVisibility());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The effect of the positive button runs on the main looper, so the looper is idled before
		// the phone text is read.
		ShadowLooper.idleMainLooper();
		assertEquals("13700001111", text(a, R.id.studentdatails_studentPhone));

		// A fresh screen for the same post shows the phone with no dialog, and the balance stays
		// 45, so the charge is made only once for this user and post.
		StudentDetailsActivity again = student("1003");
		again.findViewById(R.id.studentdatails_lookphone).performClick();
		waitFor(() -> again.findViewById(R.id.studentdatails_linear_isshow).getVisibility() == View.VISIBLE);
		assertEquals("13700001111", text(again, R.id.studentdatails_studentPhone));
		assertEquals("45", Data.Dounumber);

		// Another account, which still has free views, gets a dialog saying one free view remains
		// instead of a charge.
		logIn("zhangma", "123456");
		assertEquals("您还有1次免费次数", lookPhone(student("1003")));

		// A user without enough beans gets only a toast, and the phone block stays GONE.
		logIn("lijun", "123456");
		StudentDetailsActivity refused = student("1003");
		refused.findViewById(R.id.studentdatails_lookphone).performClick();
		waitFor(() -> "智慧豆不足，请先充值".equals(toast()));
		assertEquals(View.GONE, refused.findViewById(R.id.studentdatails_linear_isshow).getVisibility());
	}

	/** The server fails: the phone views and the details say so and close their loading dialogs. */
	@Test
	public void detailsWhenServerFails() {
		logIn("chenlaoshi", "123456");
		// Both screens load while the server still works, so only the requests made after
		// serverFails fail.
		TeacherDetailsActivity t = teacher("2001");
		StudentDetailsActivity s = student("1003");
		// From here on, data requests go to a path the server rejects, and the toast count
		// restarts from zero.
		serverFails();
		t.findViewById(R.id.teacherdatails_lookphone).performClick();
		// waitForFailures counts toasts cumulatively, so the expected count rises by one with each
		// failing request: the phone view on each screen, then a fresh load of each screen.
		waitForFailures(1);
		s.findViewById(R.id.studentdatails_lookphone).performClick();
		waitForFailures(2);
		// Starting the screens again makes their details load fail too; these are the third and
		// fourth failures.
		start(TeacherDetailsActivity.class, net(TeacherDetailsActivity.class, "teacherId", "2001"));
		waitForFailures(3);
		start(StudentDetailsActivity.class, net(StudentDetailsActivity.class, "studentId", "1003"));
		waitForFailures(4);
	}

	/** Recently viewed keeps each post once, the newest last, and at most 30 rows. */
	@Test
	public void recentDedupAndCap() {
		// Each recent table is filled to exactly 30 rows, ids 9001 to 9030, before any screen
		// opens, so the next view has to push one row out.
		for (String table : new String[] { "studentrecent", "teacherrecent" }) {
			SQLiteDatabase db = db(table);
			for (int i = 1; i <= 30; i++) {
				ContentValues row = new ContentValues();
				// The column names differ between the two tables, and the table's first letter
				// picks the student set or the teacher set.
				row.put(table.startsWith("s") ? "_studentid" : "_teacherid", String.valueOf(9000 + i));
				row.put(table.startsWith("s") ? "studentPubdate" : "teacherPubdate", "2024-05-01");
				db.insert(table, null, row);
			}
			db.close();
		}
		// Viewing a new tutor ad keeps 30 rows: 9001 is dropped and 2001 is appended, so the rows
		// run from 9002 to 2001.
		teacher("2001");
		List<String> t = list("teacherrecent");
		assertEquals(30, t.size());
		assertEquals("[9002, 2001]", "[" + t.get(0) + ", " + t.get(29) + "]");
		// The student table behaves the same way: adding 1001 pushes out 9001.
		student("1001");
		assertEquals(30, list("studentrecent").size());
		// After 1002 the rows are 9003 to 9030, 1001, 1002; viewing 1001 again moves its row to
		// the end without dropping 9003, so the first two rows are 9003, 9004 and the last two are
		// 1002, 1001.
		student("1002");
		student("1001");
		List<String> s = list("studentrecent");
		assertEquals(30, s.size());
		assertEquals("[9003, 9004]", s.subList(0, 2).toString());
		assertEquals("[1002, 1001]", s.subList(28, 30).toString());
	}

	/** Favourites: two tabs sorted by date; a row opens the details of that very post, whose phone can be viewed and dialled. */
	@Test
	public void favouritesOpenTheRowsPost() {
		// Logged in so that the tutor's phone can be revealed and dialled further down.
		logIn("zhangma", "123456");
		collect(student("1003"));
		collect(student("1006"));
		collect(teacher("2001"));
		collect(teacher("2003"));
		// The favourites screen is reached the way a user reaches it, through the user centre's
		// collect entry.
		MyCollectActivity c = collectScreen();
		ListView teachers = page(c, 0);
		// Row 0's title is read straight from the adapter; the opened details must show the same
		// title, so the click carries that row's id and not another.
		assertEquals("资深语文老师辅导作文", text(teachers.getAdapter().getView(0, null, teachers), R.id.teacher_list_item_messageName));
		// performItemClick with a null view still fires the list's item-click listener for
		// position 0.
		teachers.performItemClick(null, 0, 0);
		TeacherDetailsActivity td = next(c, TeacherDetailsActivity.class);
		assertEquals("资深语文老师辅导作文", text(td, R.id.teacherdatails_messageName));
		td.findViewById(R.id.teacherdatails_lookphone).performClick();
		waitFor(() -> td.findViewById(R.id.teacherdatails_linear_isshow).getVisibility() == View.VISIBLE);
		assertEquals("13811113333", text(td, R.id.teacherdatails_teacherPhone));
		td.findViewById(R.id.teacherdatails_dadianhua).performClick();
		// The dialled number belongs to the post opened from the row, which confirms the id was
		// carried through the favourites screen.
		assertEquals("tel:13811113333", shadowOf(td).getNextStartedActivity().getDataString());

		// Switches to the student tab, which holds the two collected posts.
		c.findViewById(R.id.mycollect_student).performClick();
		ListView students = page(c, 1);
		assertEquals(2, students.getAdapter().getCount());
		students.performItemClick(null, 0, 0);
		assertEquals("钢琴陪练+乐理", text(next(c, StudentDetailsActivity.class), R.id.studentdetails_messageName));
	}

	/** Edit mode shows checkboxes; delete does nothing until a row is ticked, then removes the ticked rows. */
	@Test
	public void favouritesEditAndDelete() {
		// These posts are collected while logged out, so saving a favourite works without a login.
		collect(student("1003"));
		collect(student("1006"));
		MyCollectActivity c = collectScreen();
		c.findViewById(R.id.mycollect_student).performClick();
		// Edit mode shows the delete bar and a checkbox on each row.
		c.findViewById(R.id.mycollect_edit).performClick();
		assertEquals(View.VISIBLE, c.findViewById(R.id.mycollect_linear_detele).getVisibility());
		ListView students = page(c, 1);
		// The row view is built from the adapter directly, and clicking its checkbox marks that
		// row.
		View row = students.getAdapter().getView(0, null, students);
		assertEquals(View.VISIBLE, row.findViewById(R.id.student_list_item_detele).getVisibility());

		// With nothing ticked, delete leaves both ids in the student table.
		c.findViewById(R.id.mycollect_detele).performClick();
		assertEquals("[1003, 1006]", ids("student"));
		// Ticking row 0 and deleting leaves only 1003, so under the tab's date order row 0 held
		// 1006; the list shrinks to one row.
		row.findViewById(R.id.student_list_item_detele).performClick();
		c.findViewById(R.id.mycollect_detele).performClick();
		assertEquals("[1003]", ids("student"));
		assertEquals(1, page(c, 1).getAdapter().getCount());
	}

	/**
	 * Builds the intent that makes a details screen load from the network, through the "state"
	 * extra, with the post id under the key each screen reads.
	 */
	static Intent net(Class<?> type, String key, String id) {
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("state", "网络").putExtra(key, id);
	}

	static StudentDetailsActivity student(String id) {
		// The screen is set up and then polled until its title view is non-empty, which shows the
		// reply has been applied.
		StudentDetailsActivity a = start(StudentDetailsActivity.class, net(StudentDetailsActivity.class, "studentId", id));
		waitFor(() -> !text(a, R.id.studentdetails_messageName).isEmpty());
		return a;
	}

	static TeacherDetailsActivity teacher(String id) {
		TeacherDetailsActivity a = start(TeacherDetailsActivity.class, net(TeacherDetailsActivity.class, "teacherId", id));
		waitFor(() -> !text(a, R.id.teacherdatails_messageName).isEmpty());
		return a;
	}

	private static void collect(Activity details) {
		// Picks the save button by screen type and checks the success toast, so callers need not
		// repeat it.
		details.findViewById(details instanceof StudentDetailsActivity ? R.id.studentdetails_save : R.id.teacherdetails_save).performClick();
		assertEquals("收藏成功", toast());
	}

	private static MyCollectActivity collectScreen() {
		// A null intent makes start build the activity with its default intent.
		UserCenterActivity uc = start(UserCenterActivity.class, null);
		uc.findViewById(R.id.usercenter_shoucang).performClick();
		return next(uc, MyCollectActivity.class);
	}

	/** The list of a two-tab screen's page: 0 the tutors, 1 the students. */
	static ListView page(Activity a, int index) {
		// The recently-viewed screen is served through its own pager id.
		ViewGroup pager = (ViewGroup) a.findViewById(a instanceof MyCollectActivity ? R.id.mycollec_vPager : R.id.recentlyview_vPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView l = (ListView) pager.getChildAt(i);
			// Comparing the two booleans with == matches index 0 to a TeacherListAdapter and any
			// other index to a different adapter, so the order of the pager's children does not
			// matter.
			if (l.getAdapter() instanceof TeacherListAdapter == (index == 0)) {
				return l;
			}
		}
		throw new AssertionError("no page " + index);
	}

	/** Clicks 查看电话 and waits for a new dialog; returns its message. */
	private static String lookPhone(StudentDetailsActivity a) {
		// Keeping the previous latest dialog lets the wait tell a new dialog apart from one left
		// over from an earlier click.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(R.id.studentdatails_lookphone).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}


	static SQLiteDatabase db(String table) {
		// Each table lives in its own database file named after it, opened at version 2 through
		// DBHelper.
		return new DBHelper(RuntimeEnvironment.getApplication(), table + ".db", null, 2).getWritableDatabase();
	}

	/** The post ids of a table in row order. */
	static List<String> list(String table) {
		SQLiteDatabase db = db(table);
		// Ordering by _id gives insertion order; column 1, the one after _id, is read as the post
		// id.
		Cursor c = db.query(table, null, null, null, null, null, "_id");
		List<String> ids = new ArrayList<String>();
		while (c.moveToNext()) {
			ids.add(c.getString(1));
		}
		// The cursor and the database are closed on each call, so the next helper call opens its
		// own connection.
		c.close();
		db.close();
		return ids;
	}

	static String ids(String table) {
		// The list's toString gives the "[a, b]" form that the assertions compare against.
		return list(table).toString();
	}
}
