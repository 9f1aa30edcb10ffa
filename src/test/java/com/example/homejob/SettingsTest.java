/*
 * Covers the user-centre entries other than login and recharge: recently viewed and clearing it
 * from settings, the guide pager, about and rules, and feedback. Each screen is reached through
 * entry(), which starts a fresh UserCenterActivity and follows the click to the next activity.
 * DetailsTest's teacher, student and page helpers give the viewed posts and the pages of the
 * recently-viewed pager. Dialogs, drawables and started intents are read through Robolectric
 * shadows.
 */
package com.example.homejob;

import static com.example.homejob.DetailsTest.page;
import static com.example.homejob.DetailsTest.student;
import static com.example.homejob.DetailsTest.teacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.homejob.testactivity.About_UsActivity;
import com.example.homejob.testactivity.FeedBackActivity;
import com.example.homejob.testactivity.RecentlyViewActivity;
import com.example.homejob.testactivity.RulesActivity;
import com.example.homejob.testactivity.StudentDetailsActivity;
import com.example.homejob.testactivity.SystemSettingActivity;
import com.example.homejob.testactivity.UserCenterActivity;
import com.example.homejob.testactivity.XiangDaoActivity;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class SettingsTest extends JobTest {

	/** Recently viewed: both tabs list what was viewed, a row opens it from the network; 清除 in settings empties both. */
	@Test
	public void recentlyViewedThenCleared() {
		teacher("2001");
		student("1001");
		RecentlyViewActivity r = entry(R.id.usercenter_liulan, RecentlyViewActivity.class);
		ListView teachers = page(r, 0);
		// Row 0 of the tutor page holds 2001's title, the tutor passed to teacher() at the start.
		assertEquals("清华硕士辅导高中数理", text(teachers.getAdapter().getView(0, null, teachers), R.id.teacher_list_item_messageName));
		r.findViewById(R.id.recentlyview_student).performClick();
		// The tab text turns deep_green when selected, which confirms the student tab is current
		// before page 1 is used.
		assertEquals(r.getResources().getColor(R.color.deep_green), ((TextView) r.findViewById(R.id.recentlyview_student)).getCurrentTextColor());
		page(r, 1).performItemClick(null, 0, 0);
		// Under Robolectric the click only records the intent, and getNextStartedActivity reads it
		// without launching the details screen.
		Intent open = shadowOf(r).getNextStartedActivity();
		assertEquals(StudentDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("网络", open.getStringExtra("state"));
		// The intent carries the student id 1001, the post passed to student() at the start.
		assertEquals("1001", open.getStringExtra("studentId"));

		SystemSettingActivity settings = entry(R.id.usercenter_shezhi, SystemSettingActivity.class);
		settings.findViewById(R.id.system_qingchu).performClick();
		// The clear runs only after confirmation through the dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the confirmation, including its toast,
		// before the check.
		ShadowLooper.idleMainLooper();
		assertEquals("清除完毕", toast());
		// A new RecentlyViewActivity is opened, so both pages are built again rather than read
		// from the first instance's adapters.
		RecentlyViewActivity after = entry(R.id.usercenter_liulan, RecentlyViewActivity.class);
		assertEquals(0, page(after, 0).getAdapter().getCount());
		assertEquals(0, page(after, 1).getAdapter().getCount());
	}

	/** The guide: five pages with a dot each marking the current one; a tap on the last page closes it. */
	@Test
	public void guide() {
		SystemSettingActivity settings = entry(R.id.usercenter_shezhi, SystemSettingActivity.class);
		settings.findViewById(R.id.system_zhiyin).performClick();
		XiangDaoActivity g = next(settings, XiangDaoActivity.class);
		ViewPager pager = (ViewPager) g.findViewById(R.id.xiangdao_ViewPager);
		assertEquals(5, pager.getAdapter().getCount());
		// On open, the first dot uses dot_down, which marks page 0 as current.
		assertEquals(R.drawable.dot_down, dot(g, R.id.v_dot0));
		pager.getChildAt(0).performClick();
		// A tap on any page but the last leaves the activity running.
		assertFalse(g.isFinishing());

		// With smoothScroll false the pager jumps straight to the last page, so the dots update at
		// once: dot 0 turns to dot_up and dot 4 to dot_down.
		pager.setCurrentItem(4, false);
		assertEquals(R.drawable.dot_up, dot(g, R.id.v_dot0));
		assertEquals(R.drawable.dot_down, dot(g, R.id.v_dot4));
		// The pager's child order need not match page order, so the last page is found by the
		// drawable it was created from, img_lead05, and only that child is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i);
			if (shadowOf(page.getDrawable()).getCreatedFromResId() == R.drawable.img_lead05) {
				page.performClick();
			}
		}
		assertTrue(g.isFinishing());
	}

	/** About shows the app's name, version and copyright; the rules come from the text shipped with the app. */
	@Test
	public void aboutAndRules() {
		SystemSettingActivity settings = entry(R.id.usercenter_shezhi, SystemSettingActivity.class);
		settings.findViewById(R.id.system_women).performClick();
		About_UsActivity about = next(settings, About_UsActivity.class);
		assertEquals(about.getString(R.string.app_name), text(about, R.id.t1));
		assertEquals("版本 1.0", text(about, R.id.t2));
		assertTrue(text(about, R.id.t3).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

		RulesActivity rules = entry(R.id.usercenter_guize, RulesActivity.class);
		assertTrue(text(rules, R.id.re2).startsWith("用户规则"));
		assertTrue(text(rules, R.id.re2).contains("每次扣除5个智慧豆"));
	}

	/** Feedback: empty text is refused on the spot; text is posted to the server, which keeps it under the account, and the screen closes; after 注销 it is kept with no account. */
	@Test
	public void feedback() {
		logIn("zhangma", "123456");
		FeedBackActivity f = entry(R.id.usercenter_fankui, FeedBackActivity.class);
		((EditText) f.findViewById(R.id.editText1)).setText("  ");
		f.findViewById(R.id.fg_tijiao).performClick();
		assertEquals("请输入反馈内容", toast());

		((EditText) f.findViewById(R.id.editText1)).setText("希望增加按区县筛选");
		f.findViewById(R.id.fg_tijiao).performClick();
		waitFor(() -> f.isFinishing());
		assertEquals("提交成功，谢谢您的反馈", toast());
		// Exactly one entry is kept, under userId 101, the id the server holds for zhangma.
		assertEquals(1, server.feedback().size());
		Map<String, String> kept = server.feedback().get(0);
		assertEquals("101", kept.get("userId"));
		assertEquals("希望增加按区县筛选", kept.get("content"));

		// uc_zhuxiao logs out, so the next submission becomes the second kept entry, stored with
		// an empty userId.
		start(UserCenterActivity.class, null).findViewById(R.id.uc_zhuxiao).performClick();
		FeedBackActivity out = entry(R.id.usercenter_fankui, FeedBackActivity.class);
		((EditText) out.findViewById(R.id.editText1)).setText("退出后反馈");
		out.findViewById(R.id.fg_tijiao).performClick();
		waitFor(() -> out.isFinishing());
		assertEquals("", server.feedback().get(1).get("userId"));
	}

	/** Opens an entry of the user centre. */
	private static <T extends android.app.Activity> T entry(int id, Class<T> type) {
		// Every call starts a new UserCenterActivity, so no entry relies on the state of an
		// earlier instance.
		UserCenterActivity uc = start(UserCenterActivity.class, null);
		uc.findViewById(id).performClick();
		return next(uc, type);
	}

	private static int dot(XiangDaoActivity g, int id) {
		// Returns the resource id a dot's current drawable was created from, so dot_up and
		// dot_down can be compared as ids.
		return shadowOf(((ImageView) g.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
