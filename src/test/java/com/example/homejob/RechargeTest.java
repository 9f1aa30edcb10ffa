/*
 * Drives the bean-spending and bean-buying screens end to end. Each test logs in as a seeded
 * account, moves from one activity to the next with next(), and checks toasts, view texts and the
 * static balance Data.Dounumber. PayTask's paid flag is static and shared by all tests, so the
 * @After method resets it to false, and the one test that needs a completed payment sets it to
 * true just before the paying click.
 */
package com.example.homejob;

import static com.example.homejob.PostsTest.comeBack;
import static com.example.homejob.PostsTest.myPosts;
import static com.example.homejob.PostsTest.rows;
import static com.example.homejob.PostsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.example.homejob.httpClint.Data;
import com.example.homejob.testactivity.LookStudentActivity;
import com.example.homejob.testactivity.LookStudent_ListActivity;
import com.example.homejob.testactivity.LookTeacherActivity;
import com.example.homejob.testactivity.RechargeActivity;
import com.example.homejob.testactivity.Recharge_TopAcitvity;
import com.example.homejob.testactivity.UserCenterActivity;

import org.junit.After;
import org.junit.Test;

/** Spending beans to pin a post, and buying beans through the payment stand-in. */
public class RechargeTest extends JobTest {

	/**
	 * Runs after every test, including a failed one, so a paid flag left true by
	 * rechargeCreditsOnlyWhenPaid cannot carry into another test's payment.
	 */
	@After
	public void unpaid() {
		PayTask.setPaid(false);
	}

	/** zhangma renews and pins her second post for 2 days (2 × 10 beans): it goes to the top of her list. */
	@Test
	public void pinnedPostGoesFirst() {
		logIn("zhangma", "123456");
		LookStudent_ListActivity list = myPosts(LookStudent_ListActivity.class);
		// The list loads asynchronously, so the row count is polled before any title is read. Two
		// rows are zhangma's two posts, with 初二数学辅导 first before anything is pinned.
		waitFor(() -> rows(list) == 2);
		assertEquals("初二数学辅导", title(list, 0));
		((ListView) list.findViewById(R.id.look_student_list)).performItemClick(null, 1, 0);
		LookStudentActivity look = next(list, LookStudentActivity.class);
		waitFor(() -> text(look, R.id.ls_biaoti).equals("小学英语启蒙"));
		look.findViewById(R.id.ls_clean).performClick();
		// The renew request is awaited through its toast, so the click on ls_zhiding starts only
		// after that request has completed.
		waitFor(() -> "刷新成功！".equals(toast()));

		look.findViewById(R.id.ls_zhiding).performClick();
		Recharge_TopAcitvity top = next(look, Recharge_TopAcitvity.class);
		assertEquals("小学英语启蒙", text(top, R.id.top_biaoti));
		// The balance before spending is 20 beans, exactly enough for 2 days at 10 beans each.
		assertEquals("20", text(top, R.id.top_dou));
		type(top, R.id.top_tianshu, "2");
		// top_kouchu is recomputed from the typed day count: 2 × 10 = 20.
		waitFor(() -> text(top, R.id.top_kouchu).equals("20"));
		top.findViewById(R.id.recharge_chongzhi).performClick();
		waitFor(top::isFinishing);
		assertEquals("置顶成功", toast());
		// 20 − 20 leaves the shared balance at 0.
		assertEquals("0", Data.Dounumber);

		comeBack(look);
		// Once the detail screen resumes, ls_zhiding has no click listener, so the post cannot be
		// pinned a second time.
		waitFor(() -> !look.findViewById(R.id.ls_zhiding).hasOnClickListeners());
		comeBack(list);
		waitFor(() -> title(list, 0).equals("小学英语启蒙"));
	}

	/** liulaoshi has 8 beans, a day costs 10: the server's refusal is shown and the screen stays. */
	@Test
	public void tooFewBeansToPin() {
		logIn("liulaoshi", "123456");
		LookTeacherActivity look = myPosts(LookTeacherActivity.class);
		waitFor(() -> text(look, R.id.lt_biaoti).equals("复旦英语专业辅导英语"));
		look.findViewById(R.id.lookteacher_zhiding).performClick();
		Recharge_TopAcitvity top = next(look, Recharge_TopAcitvity.class);
		// Opened from a tutor post, the screen gets no "id" extra.
		assertNull(top.getIntent().getStringExtra("id"));
		type(top, R.id.top_tianshu, "1");
		waitFor(() -> text(top, R.id.top_kouchu).equals("10"));
		top.findViewById(R.id.recharge_chongzhi).performClick();
		waitFor(() -> "智慧豆不足，请先充值".equals(toast()));
		assertFalse(top.isFinishing());
		// The refused request leaves the balance at 8, because 8 is less than the 10 beans one day
		// costs.
		assertEquals("8", Data.Dounumber);
	}

	/** From the user centre: unpaid, no beans; once the payment service answers paid, the beans arrive. */
	@Test
	public void rechargeCreditsOnlyWhenPaid() {
		logIn("zhangma", "123456");
		UserCenterActivity centre = start(UserCenterActivity.class, null);
		centre.findViewById(R.id.uc_chongzhi).performClick();
		RechargeActivity recharge = next(centre, RechargeActivity.class);
		waitFor(() -> text(recharge, R.id.recharge_total).equals("20"));
		type(recharge, R.id.recharge_shuliang, "30");

		recharge.findViewById(R.id.recharge_chongzhi).performClick();
		waitFor(() -> "支付未完成".equals(toast()));
		// With PayTask unpaid, the total stays at the starting 20.
		assertEquals("20", text(recharge, R.id.recharge_total));

		PayTask.setPaid(true);
		recharge.findViewById(R.id.recharge_chongzhi).performClick();
		// Once paid, 20 + 30 = 50, and Data.Dounumber shows the same 50.
		waitFor(() -> text(recharge, R.id.recharge_total).equals("50"));
		assertEquals("支付成功", toast());
		assertEquals("50", Data.Dounumber);
	}
}
