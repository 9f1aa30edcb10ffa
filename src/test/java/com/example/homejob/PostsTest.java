/*
 * Robolectric tests for a user's own posts: a student's post list, view, form and deletion, and a
 * tutor's resume with its subject and college pickers, all run against the test server. myPosts
 * reaches either kind through the same user-centre entry, which opens a different screen depending
 * on who is logged in and whether a resume exists. Finished screens do not bring the screen below
 * back to life here, so comeBack replays restart and start to make it reload, and picker results
 * are handed back with receiveResult. The failure tests point requests at an error path with
 * serverFails and count the resulting toasts.
 */
package com.example.homejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.example.homejob.httpClint.Data;
import com.example.homejob.testactivity.CreateStudentActivity;
import com.example.homejob.testactivity.CreateteacharActivity;
import com.example.homejob.testactivity.LookStudentActivity;
import com.example.homejob.testactivity.LookStudent_ListActivity;
import com.example.homejob.testactivity.LookTeacherActivity;
import com.example.homejob.testactivity.SubjectsActivity;
import com.example.homejob.testactivity.UniversityActivity;
import com.example.homejob.testactivity.UserCenterActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A student's own posts and a tutor's own resume, opened from the user centre's "my posts" entry. */
public class PostsTest extends JobTest {

	/** The user centre's entry for the logged-in user: the student's list, or the tutor's resume. */
	static <T extends Activity> T myPosts(Class<T> type) {
		UserCenterActivity centre = start(UserCenterActivity.class, null);
		centre.findViewById(R.id.usercenter_ltype).performClick();
		// next asserts that the entry started exactly the expected screen, so the type argument
		// also checks which screen the user centre chose.
		return next(centre, type);
	}

	/** The user comes back to a screen that stayed below the one that finished. */
	static void comeBack(Activity a) {
		Instrumentation i = ShadowInstrumentation.getInstrumentation();
		// The lower screen is not resumed here by itself, so onRestart and then onStart are called
		// by hand, in platform order, to trigger its reload.
		i.callActivityOnRestart(a);
		i.callActivityOnStart(a);
	}


	static String title(LookStudent_ListActivity list, int row) {
		ListView rows = (ListView) list.findViewById(R.id.look_student_list);
		// Builds the row's view from the adapter and reads its title, without depending on the
		// list's layout.
		return text(rows.getAdapter().getView(row, null, rows), R.id.ls_item_messageName);
	}

	static int rows(LookStudent_ListActivity list) {
		return ((ListView) list.findViewById(R.id.look_student_list)).getAdapter().getCount();
	}

	/** zhangma has two posts; she adds a third, which reaches student/items, and the add button goes. */
	@Test
	public void studentAddsPostUpToThree() throws Exception {
		logIn("zhangma", "123456");
		LookStudent_ListActivity list = myPosts(LookStudent_ListActivity.class);
		// Rows come from the server, so the count is polled.
		waitFor(() -> rows(list) == 2);
		View add = list.findViewById(R.id.look_student_tianjia);
		// With two posts the add button is shown.
		assertEquals(View.VISIBLE, add.getVisibility());

		add.performClick();
		CreateStudentActivity create = next(list, CreateStudentActivity.class);
		type(create, R.id.cs_biaoti, "高二化学辅导");
		type(create, R.id.cs_kemu, "化学");
		// Picks the option that the listing query below matches with sex 女.
		create.findViewById(R.id.cs_nv).performClick();
		create.findViewById(R.id.cs_save).performClick();
		// Saving sends the post, and the form finishes once the server replies.
		waitFor(create::isFinishing);
		comeBack(list);
		// After the restart the list reloads; with a third row the add button is GONE, so three
		// posts is the limit.
		waitFor(() -> rows(list) == 3);
		assertEquals(View.GONE, add.getVisibility());

		// Reads the public listing straight from the server, with the city and sex URL-encoded, to
		// prove the new post is stored and listed under them and not just shown on the phone.
		URL items = new URL(server.base() + "home/student/items?city=" + URLEncoder.encode("北京", "UTF-8")
				+ "&sex=" + URLEncoder.encode("女", "UTF-8"));
		try (InputStream in = items.openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("高二化学辅导"));
		}
	}

	/** From the list: view a post, edit it (the form comes filled in), then delete it after confirming. */
	@Test
	public void studentEditsAndDeletesPost() {
		logIn("zhangma", "123456");
		LookStudent_ListActivity list = myPosts(LookStudent_ListActivity.class);
		waitFor(() -> rows(list) == 2);
		((ListView) list.findViewById(R.id.look_student_list)).performItemClick(null, 0, 0);
		LookStudentActivity look = next(list, LookStudentActivity.class);
		// Details load asynchronously into the view screen, so the title is polled.
		waitFor(() -> text(look, R.id.ls_biaoti).equals("初二数学辅导"));
		assertEquals("海淀区中关村南大街12号", text(look, R.id.ls_address));

		look.findViewById(R.id.ls_edit).performClick();
		CreateStudentActivity edit = next(look, CreateStudentActivity.class);
		// The edit form comes filled from the post: title, fee and the sex option.
		assertEquals("初二数学辅导", text(edit, R.id.cs_biaoti));
		assertEquals("80元/小时", text(edit, R.id.cs_feiyong));
		assertTrue(((Checkable) edit.findViewById(R.id.cs_nv)).isChecked());
		type(edit, R.id.cs_biaoti, "初二数学几何辅导");
		edit.findViewById(R.id.cs_save).performClick();
		waitFor(edit::isFinishing);
		// After the restart the view screen reloads: the new title shows and the fee, left
		// untouched, survives the edit.
		comeBack(look);
		waitFor(() -> text(look, R.id.ls_biaoti).equals("初二数学几何辅导"));
		assertEquals("80元/小时", text(look, R.id.ls_feiyong));

		look.findViewById(R.id.ls_shanchu).performClick();
		// Delete asks for confirmation, and only the positive button sends it; the screen finishes
		// with a success toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(look::isFinishing);
		assertEquals("删除成功！", toast());
		comeBack(list);
		// The restarted list now holds one row, the remaining post.
		waitFor(() -> rows(list) == 1);
		assertEquals("小学英语启蒙", title(list, 0));
	}

	/** The server fails under a post: its load, refresh and delete say so; the list, shown again, keeps its rows. */
	@Test
	public void studentPostWhenServerFails() {
		logIn("zhangma", "123456");
		LookStudent_ListActivity list = myPosts(LookStudent_ListActivity.class);
		waitFor(() -> rows(list) == 2);
		((ListView) list.findViewById(R.id.look_student_list)).performItemClick(null, 0, 0);
		// Failure mode is set after the row click but before the view screen is built, so its very
		// first load fails.
		serverFails();
		LookStudentActivity look = next(list, LookStudentActivity.class);
		waitForFailures(1);
		// Refreshing the post asks the server again, which is the second failure.
		look.findViewById(R.id.ls_clean).performClick();
		waitForFailures(2);
		look.findViewById(R.id.ls_shanchu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForFailures(3);
		// A failed delete leaves the view screen open.
		assertFalse(look.isFinishing());
		comeBack(list);
		// The list's reload on restart fails as well, yet it keeps the two rows it had.
		waitForFailures(4);
		assertEquals(2, rows(list));
	}

	/** An empty title is refused on the phone: a toast, and no request (the server's refusal reads otherwise). */
	@Test
	public void emptyTitleSendsNothing() throws Exception {
		logIn("zhangma", "123456");
		CreateStudentActivity create = start(CreateStudentActivity.class, null);
		// Counting from the current total keeps this test's toast separate from any shown during
		// login.
		int toasts = ShadowToast.shownToastCount();
		type(create, R.id.cs_kemu, "化学");
		create.findViewById(R.id.cs_save).performClick();
		// Waits a fixed 300 ms and then idles the looper, giving any request or reply time to add
		// a toast; exactly one more toast is allowed.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("标题不能为空", toast());
		assertFalse(create.isFinishing());
	}

	/** Taps a view the way a finger does, through the window's touch dispatch. */
	static void tap(View v) {
		// The point is a quarter of the width in and halfway down, so it falls inside the view.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		float x = at[0] + v.getWidth() / 4f, y = at[1] + v.getHeight() / 2f;
		// A down and an up at the same spot, 50 ms apart, make a click; idling for one second lets
		// the click and any delayed handling run.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** zhaoyi has no resume: the user centre opens the form; subjects and college come from the pickers. */
	@Test
	public void tutorCreatesResumeWithPickers() {
		logIn("zhaoyi", "123456");
		// With no resume, the entry opens the create form directly.
		CreateteacharActivity create = myPosts(CreateteacharActivity.class);
		type(create, R.id.ct_biaoti, "北师大学生辅导小学");
		type(create, R.id.lianxi_address_sheng, "北京");
		type(create, R.id.lianxi_address_shi, "北京");

		create.findViewById(R.id.ct_l_kemu).performClick();
		// peek leaves the intent queued for next, and keeping it lets the picker's result be
		// matched to this request later.
		Intent asked = shadowOf(create).peekNextStartedActivity();
		SubjectsActivity subjects = next(create, SubjectsActivity.class);
		ExpandableListView groups = (ExpandableListView) subjects.findViewById(R.id.sb_exlist);
		// Expands group 1 and idles, so its children are laid out as views of the list.
		groups.expandGroup(1);
		ShadowLooper.idleMainLooper();
		// getChildAt counts the visible views, group headers included; one child is chosen by its
		// row and the next by its checkbox, covering both ways of picking.
		tap(groups.getChildAt(3)); // 小学数学: its row (reaches onChildClick now that children are selectable)
		tap(groups.getChildAt(4).findViewById(R.id.item_multiple_checkbox)); // 小学英语: its box
		subjects.findViewById(R.id.sb_queren).performClick();
		// The picker's result code and intent are fed back to the form by hand, and the form joins
		// the picks with a comma.
		shadowOf(create).receiveResult(asked, shadowOf(subjects).getResultCode(), shadowOf(subjects).getResultIntent());
		assertEquals("小学数学,小学英语", text(create, R.id.ct_kemu));

		create.findViewById(R.id.ct_l_daxue).performClick();
		asked = shadowOf(create).peekNextStartedActivity();
		UniversityActivity university = next(create, UniversityActivity.class);
		ListView colleges = (ListView) university.findViewById(R.id.un_list);
		// The college list comes from the server, and its adapter is set only once the reply
		// arrives.
		waitFor(() -> colleges.getAdapter() != null);
		// The province typed into the form reaches the picker and is shown in its header.
		assertEquals("北京", text(university, R.id.textView1));
		colleges.performItemClick(null, 2, 0);
		shadowOf(create).receiveResult(asked, shadowOf(university).getResultCode(),
				shadowOf(university).getResultIntent());
		assertEquals("北京师范大学", text(create, R.id.ct_daxue));

		// Saving sets Data.isTeacherResume, so the same entry now opens the view screen instead of
		// the form.
		create.findViewById(R.id.createteacher_save).performClick();
		waitFor(create::isFinishing);
		assertTrue(Data.isTeacherResume);
		LookTeacherActivity look = myPosts(LookTeacherActivity.class);
		waitFor(() -> text(look, R.id.lt_biaoti).equals("北师大学生辅导小学"));
		assertEquals("北京师范大学", text(look, R.id.lt_daxue));
		assertEquals("小学数学,小学英语", text(look, R.id.lt_kemu));
	}

	/** chenlaoshi's resume: edit (filled in), refresh, then delete; the user centre then offers the form again. */
	@Test
	public void tutorEditsRefreshesAndDeletesResume() {
		logIn("chenlaoshi", "123456");
		LookTeacherActivity look = myPosts(LookTeacherActivity.class);
		waitFor(() -> text(look, R.id.lt_biaoti).equals("清华硕士辅导高中数理"));

		look.findViewById(R.id.lt_edit).performClick();
		CreateteacharActivity edit = next(look, CreateteacharActivity.class);
		// The edit form comes filled from the saved resume, including the male option.
		assertEquals("清华大学", text(edit, R.id.ct_daxue));
		assertEquals("数学,物理", text(edit, R.id.ct_kemu));
		assertEquals("北京", text(edit, R.id.lianxi_address_sheng));
		assertTrue(((Checkable) edit.findViewById(R.id.ct_nan)).isChecked());
		type(edit, R.id.ct_feiyong, "160元/小时");
		edit.findViewById(R.id.createteacher_save).performClick();
		waitFor(edit::isFinishing);
		// After the restart the view reloads with the new fee, and the college is kept.
		comeBack(look);
		waitFor(() -> text(look, R.id.lt_feiyong).equals("160元/小时"));
		assertEquals("清华大学", text(look, R.id.lt_daxue));

		look.findViewById(R.id.lookteacher_clean).performClick();
		// The refresh reply comes on another thread, so the success toast is polled.
		waitFor(() -> "刷新成功！".equals(toast()));
		look.findViewById(R.id.lookteacher_shanchu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the delete, isTeacherResume is false, and myPosts checks that the entry opens the
		// form again.
		waitFor(look::isFinishing);
		assertFalse(Data.isTeacherResume);
		myPosts(CreateteacharActivity.class);
	}

	/** The server fails under the resume: pinning waits for it; its load, refresh and delete and the college picker say so. */
	@Test
	public void tutorResumeWhenServerFails() {
		logIn("chenlaoshi", "123456");
		// Failure mode is set before the screen opens, so both of its loads fail.
		serverFails();
		LookTeacherActivity look = myPosts(LookTeacherActivity.class);
		waitForFailures(2); // loaded in onCreate and again in onStart
		// With no data loaded, pinning shows a toast at once; that refusal is the third toast, so
		// the refresh failure after it is the fourth.
		look.findViewById(R.id.lookteacher_zhiding).performClick();
		assertEquals("数据未加载，暂不能置顶", toast());
		look.findViewById(R.id.lookteacher_clean).performClick();
		waitForFailures(4);
		// A failed delete is the fifth toast and leaves the screen open.
		look.findViewById(R.id.lookteacher_shanchu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForFailures(5);
		assertFalse(look.isFinishing());
		// The college picker is started on its own, with the extras the form would send, and its
		// failed list request is the sixth toast.
		start(UniversityActivity.class, new Intent().putExtra("sheng", "北京").putExtra("state", "老师"));
		waitForFailures(6);
	}
}
