/*
 * Robolectric tests of the account flows, run on real screens against the test server and helpers
 * inherited from JobTest. userCentre stores a city in the application, as the launcher does,
 * builds the main screen, and returns its user-centre page. tap and opened check which screen a
 * click started and build that screen from the same intent, while assertOpens only checks the
 * target. The tests cover logging in and out, the user-centre header and entries, creating and
 * editing the profile, binding a phone with an SMS code, and changing the password.
 */
package com.example.homejob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.example.homejob.application.MyApplication;
import com.example.homejob.entiy.MyCity;
import com.example.homejob.httpClint.Data;
import com.example.homejob.testactivity.ChangPasswordActivity;
import com.example.homejob.testactivity.CreatePersonmsgActivity;
import com.example.homejob.testactivity.CreateteacharActivity;
import com.example.homejob.testactivity.FeedBackActivity;
import com.example.homejob.testactivity.LoginActivity;
import com.example.homejob.testactivity.LookPersonActivity;
import com.example.homejob.testactivity.LookStudent_ListActivity;
import com.example.homejob.testactivity.LookTeacherActivity;
import com.example.homejob.testactivity.MainActivity;
import com.example.homejob.testactivity.MyCollectActivity;
import com.example.homejob.testactivity.PhoneBindingActivity;
import com.example.homejob.testactivity.RechargeActivity;
import com.example.homejob.testactivity.RecentlyViewActivity;
import com.example.homejob.testactivity.RulesActivity;
import com.example.homejob.testactivity.SystemSettingActivity;
import com.example.homejob.testactivity.UserCenterActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Log in and out, the user centre, the profile, phone binding and changing the password. */
public class AccountTest extends JobTest {
	/**
	 * Kept so that backToUserCentre can cycle the same main screen that hosts the user-centre
	 * page.
	 */
	private ActivityController<MainActivity> main;

	/** The side menu's third page, after a city was chosen as the launcher does. */
	private UserCenterActivity userCentre() {
		// The main screen needs a city list in the application, which the launcher normally leaves
		// there.
		List<MyCity> cities = new ArrayList<MyCity>();
		cities.add(new MyCity("北京", 116.4074, 39.9042, "1"));
		((MyApplication) RuntimeEnvironment.getApplication()).setList_myCity(cities);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.menu_user).performClick();
		// The user centre is a child activity hosted by the main screen's LocalActivityManager
		// rather than a started screen, so it is read from there.
		return (UserCenterActivity) main.get().getLocalActivityManager().getCurrentActivity();
	}

	/** The main screen covered by another and shown again: the user centre's onStart runs. */
	private void backToUserCentre() {
		// The full pause, stop, restart and resume sequence is needed so that the hosted page's
		// onStart runs and reads the login state again.
		main.pause().stop().restart().resume();
	}

	/** Taps the view and returns the screen it started, built and shown. */
	private static <T extends Activity> ActivityController<T> tap(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		return opened(from, type);
	}

	private static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type) {
		// Each call consumes one recorded start, so repeated clicks are each checked against their
		// own intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the intent passes any extras on to the new screen.
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static void assertOpens(Activity from, int id, Class<?> type) {
		from.findViewById(id).performClick();
		assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}


	@Test
	public void logInFromUserCentre() {
		UserCenterActivity uc = userCentre();
		// Before login, the header shows placeholder texts instead of account data.
		assertEquals("点击登录", text(uc, R.id.uc_name));
		assertEquals("未登录", text(uc, R.id.uc_Dounumber));
		LoginActivity login = tap(uc, R.id.usercenter_relative2, LoginActivity.class).get();
		type(login, R.id.login_name, "chenlaoshi");
		type(login, R.id.login_password, "123456");
		login.findViewById(R.id.login_btn_denglu).performClick();
		// Login completes asynchronously; the screen finishing is the sign that it succeeded.
		waitFor(() -> login.isFinishing());
		assertEquals("登录成功", toast());
		assertTrue(Data.login && Data.isVip && Data.isCELTYL && Data.isCollege && Data.ismessage && Data.isTeacherResume);
		assertEquals("201 chenlaoshi 2 50 upload/tutor_m.png",
				Data.USERID + " " + Data.USERNAME + " " + Data.usertype + " " + Data.Dounumber + " " + Data.Image);
	}

	@Test
	public void logInRefusesEmptyFieldsAndWrongPassword() {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.login_btn_denglu).performClick();
		assertEquals("请输入用户名", toast());
		type(login, R.id.login_name, "zhangma");
		login.findViewById(R.id.login_btn_denglu).performClick();
		assertEquals("请输入密码", toast());
		// Settling and reading the toast again shows nothing replaced the message, so an empty
		// password sent no request; the absence of a dialog confirms no loading dialog appeared.
		settle();
		assertEquals("请输入密码", toast());
		assertTrue(ShadowDialog.getLatestDialog() == null);

		type(login, R.id.login_password, "654321");
		login.findViewById(R.id.login_btn_denglu).performClick();
		// A rejected login keeps the screen open and leaves Data.login false.
		waitFor(() -> "用户名或密码错误".equals(toast()));
		assertFalse(login.isFinishing() || Data.login);
	}

	/** The header by account, the beans from score_view, each entry's target, then 注销. */
	@Test
	public void userCentreShowsAccountOpensEntriesAndLogsOut() throws Exception {
		logIn("chenlaoshi", "123456");
		// 5 beans spent elsewhere since the login
		new URL(server.base() + "home/UCenter/score?usertype=2&userId=201&maketype=7&makenumber=1&studentId=1001")
				.openStream().close();
		// The page is built after the server-side spend, so the bean count must come from a fresh
		// fetch: 50 at login minus 5 gives 45.
		UserCenterActivity uc = userCentre();
		assertEquals("chenlaoshi", text(uc, R.id.uc_name));
		assertEquals("教员管理", text(uc, R.id.usercenter_texttype));
		for (int id : new int[] { R.id.uc_isVip, R.id.uc_isCELTYL, R.id.uc_zhuxiao })
			assertEquals(View.VISIBLE, uc.findViewById(id).getVisibility());
		// The header refreshes asynchronously, and the shared Data.Dounumber is updated along with
		// it.
		waitFor(() -> text(uc, R.id.uc_Dounumber).equals("45"));
		assertEquals("45", Data.Dounumber);

		// Each assertOpens consumes one started intent in turn.
		assertOpens(uc, R.id.usercenter_relative2, LookPersonActivity.class);
		assertOpens(uc, R.id.uc_chongzhi, RechargeActivity.class);
		assertOpens(uc, R.id.usercenter_ltype, LookTeacherActivity.class);
		assertOpens(uc, R.id.usercenter_guize, RulesActivity.class);
		assertOpens(uc, R.id.usercenter_shoucang, MyCollectActivity.class);
		assertOpens(uc, R.id.usercenter_liulan, RecentlyViewActivity.class);
		assertOpens(uc, R.id.usercenter_shezhi, SystemSettingActivity.class);
		assertOpens(uc, R.id.usercenter_fankui, FeedBackActivity.class);

		// Logging out clears Data.login at once, but the page shows the change only after
		// backToUserCentre.
		assertOpens(uc, R.id.uc_zhuxiao, LoginActivity.class);
		assertFalse(Data.login);
		backToUserCentre();
		assertEquals("点击登录", text(uc, R.id.uc_name));
		assertEquals("未登录", text(uc, R.id.uc_Dounumber));
		for (int id : new int[] { R.id.uc_isVip, R.id.uc_isCELTYL, R.id.uc_zhuxiao })
			assertEquals(View.GONE, uc.findViewById(id).getVisibility());
	}

	/** 注销 then another account's login: the badges follow the new account. */
	@Test
	public void userCentreAfterSwitchingAccounts() {
		logIn("chenlaoshi", "123456");
		UserCenterActivity uc = userCentre();
		assertOpens(uc, R.id.uc_zhuxiao, LoginActivity.class);
		// The page stays alive across the second login, so the badges have to be re-read from the
		// new account.
		logIn("zhangma", "123456");
		backToUserCentre();
		assertEquals("zhangma", text(uc, R.id.uc_name));
		for (int id : new int[] { R.id.uc_isVip, R.id.uc_isCELTYL })
			assertEquals(View.GONE, uc.findViewById(id).getVisibility());
	}

	/** Logged out, the account entries lead to login; logged in, they follow the user type and what it has. */
	@Test
	public void accountEntriesFollowLoginAndUserType() {
		UserCenterActivity uc = userCentre();
		// While logged out, every account entry leads to the login screen.
		for (int id : new int[] { R.id.usercenter_relative2, R.id.uc_chongzhi, R.id.usercenter_ltype })
			assertOpens(uc, id, LoginActivity.class);
		logIn("xiaowang", "111111");
		// An account with no profile is sent to the creation screen. The two accounts below differ
		// in user type or in what they hold, so the same entry opens different screens.
		assertOpens(uc, R.id.usercenter_relative2, CreatePersonmsgActivity.class);
		assertOpens(uc, R.id.usercenter_ltype, LookStudent_ListActivity.class);
		logIn("zhaoyi", "123456");
		assertOpens(uc, R.id.usercenter_ltype, CreateteacharActivity.class);
	}

	@Test
	public void profileShowsMaskedPhone() {
		logIn("zhangma", "123456");
		ActivityController<LookPersonActivity> shown = tap(userCentre(), R.id.usercenter_relative2, LookPersonActivity.class);
		LookPersonActivity look = shown.get();
		waitFor(() -> text(look, R.id.lp_name).equals("张秀兰"));
		assertEquals("女 1982-04-16 283746155 北京市海淀区中关村南大街12号", text(look, R.id.lp_sex) + " "
				+ text(look, R.id.lp_birthday) + " " + text(look, R.id.lp_qq) + " " + text(look, R.id.lp_address));
		// The middle four digits of the phone number are replaced by stars.
		assertEquals("已绑定手机号138****8001", text(look, R.id.bangdingshouji));
		assertEquals("更换", text(look, R.id.lijibangding));

		// shown again while the server fails: the reload says so and closes its loading dialog
		serverFails();
		// Pausing and resuming triggers a reload; waitForFailures(1) expects exactly one reported
		// failure.
		shown.pause().resume();
		waitForFailures(1);
	}

	/** A user without a profile fills one in; later edits start from it and show on the profile. */
	@Test
	public void createThenEditProfile() {
		logIn("xiaowang", "111111");
		UserCenterActivity uc = userCentre();
		CreatePersonmsgActivity create = tap(uc, R.id.usercenter_relative2, CreatePersonmsgActivity.class).get();
		// Empty because this account has no profile yet.
		assertEquals("", text(create, R.id.lp_name));
		type(create, R.id.lp_name, "王小明");
		create.findViewById(R.id.lp_nan).performClick();
		create.findViewById(R.id.lp_l_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at zero, so 2 is March, which appears later as 2008-03-09.
		picker.updateDate(2008, 2, 9);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the date callback fill in the field before the form is saved.
		ShadowLooper.idleMainLooper();
		type(create, R.id.lp_qq, "10086");
		type(create, R.id.lp_address, "广州市天河区体育西路1号");
		create.findViewById(R.id.createteacher_save).performClick();
		waitFor(() -> create.isFinishing());
		assertTrue(Data.ismessage);

		ActivityController<LookPersonActivity> look = tap(uc, R.id.usercenter_relative2, LookPersonActivity.class);
		waitFor(() -> text(look.get(), R.id.lp_name).equals("王小明"));
		assertEquals("男 2008-03-09 10086", text(look.get(), R.id.lp_sex) + " "
				+ text(look.get(), R.id.lp_birthday) + " " + text(look.get(), R.id.lp_qq));
		// The editor opened from the profile starts filled with the saved values.
		CreatePersonmsgActivity edit = tap(look.get(), R.id.lp_bianji, CreatePersonmsgActivity.class).get();
		assertEquals("王小明 2008-03-09 10086 广州市天河区体育西路1号", text(edit, R.id.lp_name) + " "
				+ text(edit, R.id.lp_birthday) + " " + text(edit, R.id.lp_qq) + " " + text(edit, R.id.lp_address));
		assertTrue(((RadioButton) edit.findViewById(R.id.lp_nan)).isChecked());
		type(edit, R.id.lp_address, "广州市越秀区中山五路2号");
		edit.findViewById(R.id.createteacher_save).performClick();
		waitFor(() -> edit.isFinishing());
		// Pausing and resuming reloads the profile, which must show the edited address.
		look.pause().resume();
		waitFor(() -> text(look.get(), R.id.lp_address).equals("广州市越秀区中山五路2号"));
	}

	@Test
	public void bindPhoneWithCode() {
		logIn("lijun", "123456");
		ActivityController<LookPersonActivity> look = tap(userCentre(), R.id.usercenter_relative2,
				LookPersonActivity.class);
		waitFor(() -> text(look.get(), R.id.lp_name).equals("李军"));
		assertEquals("立即绑定", text(look.get(), R.id.lijibangding));
		PhoneBindingActivity bind = tap(look.get(), R.id.lp_l_bangding, PhoneBindingActivity.class).get();
		type(bind, R.id.ed_name, "13712345678");
		bind.findViewById(R.id.pb_yanzheng).performClick();
		waitFor(() -> "验证码已发送".equals(toast()));
		// The code is taken from the test server's SMS record for this number.
		type(bind, R.id.ed_eml, server.sms().lastCode("13712345678"));
		bind.findViewById(R.id.pb_bangding).performClick();
		waitFor(() -> bind.isFinishing());
		look.pause().resume();
		waitFor(() -> text(look.get(), R.id.bangdingshouji).equals("已绑定手机号137****5678"));
		assertEquals("更换", text(look.get(), R.id.lijibangding));
	}

	@Test
	public void bindPhoneRefusesBadNumberAndWrongCode() {
		logIn("lijun", "123456");
		PhoneBindingActivity bind = start(PhoneBindingActivity.class, null);
		type(bind, R.id.ed_name, "1371234");
		bind.findViewById(R.id.pb_yanzheng).performClick();
		waitFor(() -> "请输入正确的手机号码".equals(toast()));
		type(bind, R.id.ed_name, "13712345678");
		bind.findViewById(R.id.pb_yanzheng).performClick();
		waitFor(() -> "验证码已发送".equals(toast()));
		String code = server.sms().lastCode("13712345678");
		// Sends whichever code differs from the one actually issued.
		type(bind, R.id.ed_eml, code.equals("000000") ? "000001" : "000000");
		bind.findViewById(R.id.pb_bangding).performClick();
		waitFor(() -> "验证码不正确".equals(toast()));
		assertFalse(bind.isFinishing());
	}

	/** From the profile, as the app reaches it; afterwards only the new password logs in. */
	@Test
	public void changePasswordThenLogInAgain() {
		logIn("zhangma", "123456");
		LookPersonActivity look = tap(userCentre(), R.id.usercenter_relative2, LookPersonActivity.class).get();
		ChangPasswordActivity change = tap(look, R.id.lp_l_xiugai, ChangPasswordActivity.class).get();
		type(change, R.id.cheng_password_yuanmima, "123456");
		type(change, R.id.cheng_password_xinmima, "abcdef");
		type(change, R.id.cheng_password_querenmima, "abcdef");
		change.findViewById(R.id.cheng_password_queren).performClick();
		waitFor(() -> change.isFinishing());
		assertEquals("修改成功！", toast());
		// A successful change also closes the profile screen that led to it.
		assertTrue(look.isFinishing());

		// After the change, the login screen is started; only the new password is accepted there.
		LoginActivity login = opened(change, LoginActivity.class).get();
		type(login, R.id.login_name, "zhangma");
		type(login, R.id.login_password, "123456");
		login.findViewById(R.id.login_btn_denglu).performClick();
		waitFor(() -> "用户名或密码错误".equals(toast()));
		type(login, R.id.login_password, "abcdef");
		login.findViewById(R.id.login_btn_denglu).performClick();
		waitFor(() -> login.isFinishing());
	}

	/** The local checks, in order, send nothing; a wrong old password gets the server's msg. */
	@Test
	public void changePasswordChecks() {
		logIn("zhangma", "123456");
		ChangPasswordActivity change = start(ChangPasswordActivity.class, null);
		// Each row is old password, new, confirmation, and the expected toast, in the order the
		// checks are made. "abcde" has 5 characters and the long password has 33, so both fall
		// outside 6–32.
		String[][] cases = { { "", "abcdef", "abcdef", "请输入原密码" }, { "123456", "", "", "请输入新密码" },
				{ "123456", "abcdef", "abcdeg", "两次输入的密码不一致" }, { "123456", "abcde", "abcde", "密码应该在6-32位之间" },
				{ "123456", "a23456789012345678901234567890123", "a23456789012345678901234567890123", "密码应该在6-32位之间" },
				{ "654321", "abcdef", "abcdef", "原密码不正确" } };
		for (String[] c : cases) {
			type(change, R.id.cheng_password_yuanmima, c[0]);
			type(change, R.id.cheng_password_xinmima, c[1]);
			type(change, R.id.cheng_password_querenmima, c[2]);
			change.findViewById(R.id.cheng_password_queren).performClick();
			waitFor(() -> c[3].equals(toast()));
			// Settling and reading again shows no later message replaced this one, so the local
			// checks sent no request.
			settle();
			assertEquals(c[3], toast());
		}
		// No case succeeds, so the screen stays open.
		assertFalse(change.isFinishing());
	}
}
