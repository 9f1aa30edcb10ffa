/*
 * 替身：App 网站服务端（见 TutorServer）的智慧豆接口：看联系方式扣免费次数或智慧豆（UCenter/score）、
 * 余额（score_view）、置顶日价（score_rate）、置顶（top）、充值下单（order）和支付结果通知
 * （pay_notify，由支付替身在测试让它答"已支付"时调用）。价钱在 settings.tsv 里。
 */
package tutorserver;

import java.util.HashMap;
import java.util.Map;

final class PayApi {
	static void routes(Map<String, TutorServer.Api> m) {
		m.put("UCenter/score", PayApi::score);
		m.put("UCenter/score_view", PayApi::scoreView);
		m.put("UCenter/score_rate", r -> r.ok(Req.obj("moncount", r.st.settings.get("top_rate"))));
		m.put("UCenter/top", PayApi::top);
		m.put("UCenter/order", PayApi::order);
		m.put("UCenter/pay_notify", PayApi::payNotify);
	}

	private static int beans(Map<String, String> u) {
		return Integer.parseInt(u.get("beans"));
	}

	/**
	 * 看一条信息的联系方式（maketype 7 学员信息、8 教员简历，studentId 是信息 id）：看过的不再收；
	 * 否则先用免费次数（remainNumber 为剩下的次数）；没有了扣 view_cost×makenumber 个智慧豆
	 * （makemon 为 "-5" 这样的扣数）。freemon 总是扣后的余额。
	 */
	static void score(Req r) {
		Map<String, String> u = r.user();
		String type = r.p("maketype"), id = r.p("studentId");
		Map<String, Map<String, String>> posts = type.equals("7") ? r.st.students
				: type.equals("8") ? r.st.teachers : null;
		if (posts == null)
			throw new Req.Fail("参数错误");
		if (!posts.containsKey(id))
			throw new Req.Fail("该信息不存在或已删除");
		String key = u.get("userId") + "/" + type + "/" + id, makemon = "0", remain = "-1";
		int free = Integer.parseInt(u.get("freeviews"));
		if (!r.st.unlocked.contains(key)) {
			if (free > 0) {
				u.put("freeviews", String.valueOf(--free));
				remain = String.valueOf(free);
			} else {
				int cost = r.st.setting("view_cost") * Math.max(1, r.num("makenumber", 1));
				if (beans(u) < cost)
					throw new Req.Fail("智慧豆不足，请先充值");
				u.put("beans", String.valueOf(beans(u) - cost));
				makemon = "-" + cost;
			}
			r.st.unlocked.add(key);
		}
		r.ok(Req.obj("makemon", makemon, "freenumber", String.valueOf(free), "freemon", u.get("beans"),
				"remainNumber", remain));
	}

	/** bean.WisdomBean 的键：性别、头像、智慧豆余额、置顶日价 */
	static void scoreView(Req r) {
		Map<String, String> u = r.user();
		r.ok(Req.obj("sex", u.get("sex"), "photo_img", u.get("photo_img"), "freemon", u.get("beans"), "day_mon",
				r.st.settings.get("top_rate")));
	}

	/** 置顶 days 天：studentId 给出时是自己的那条学员信息，没给是教员自己的简历；花 days×top_rate 个智慧豆 */
	static void top(Req r) {
		Map<String, String> u = r.user(), post = null;
		if (!r.p("studentId").isEmpty()) {
			post = r.st.students.get(r.p("studentId"));
		} else {
			for (Map<String, String> t : r.st.teachers.values())
				if (t.get("userId").equals(u.get("userId")))
					post = t;
		}
		if (post == null || !post.get("userId").equals(u.get("userId")))
			throw new Req.Fail("该信息不存在或已删除");
		int days = r.num("days", 0), cost = days * r.st.setting("top_rate");
		if (days <= 0)
			throw new Req.Fail("请选择置顶天数");
		if (beans(u) < cost)
			throw new Req.Fail("智慧豆不足，请先充值");
		u.put("beans", String.valueOf(beans(u) - cost));
		post.put("isTop", "1");
		r.ok(Req.obj("freemon", u.get("beans")));
	}

	/** 买 number 个智慧豆：记一张未支付的订单 */
	static void order(Req r) {
		Map<String, String> u = r.user();
		int number = r.num("number", 0);
		if (number <= 0)
			throw new Req.Fail("请输入充值数量");
		String id = "HJ" + (100001 + r.st.orders.size());
		Map<String, String> o = new HashMap<>();
		o.put("order_id", id);
		o.put("userId", u.get("userId"));
		o.put("number", String.valueOf(number));
		o.put("status", "unpaid");
		r.st.orders.put(id, o);
		r.ok(Req.obj("order_id", id));
	}

	/** 支付结果：status 为 paid 时把订单的智慧豆记到帐户上，同一订单只记一次 */
	static void payNotify(Req r) {
		Map<String, String> o = r.st.orders.get(r.p("order_id"));
		if (o == null)
			throw new Req.Fail("订单不存在");
		if (!r.p("status").equals("paid"))
			throw new Req.Fail("订单未支付");
		Map<String, String> u = r.st.accounts.get(o.get("userId"));
		if (!o.get("status").equals("paid")) {
			o.put("status", "paid");
			u.put("beans", String.valueOf(beans(u) + Integer.parseInt(o.get("number"))));
		}
		r.ok(Req.obj("order_id", o.get("order_id"), "status", "paid", "freemon", u.get("beans")));
	}
}
