/*
 * 替身：App 网站服务端（见 TutorServer）的帐户接口：登录、个人资料（查看、修改）、改密码、
 * 绑定手机（验证码经短信网关替身 Sms 发出）、意见反馈。
 */
package tutorserver;

import java.security.SecureRandom;
import java.util.Map;

final class AccountApi {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void routes(Map<String, TutorServer.Api> m) {
		m.put("UCenter/login", AccountApi::login);
		m.put("UCenter/view", AccountApi::view);
		m.put("UCenter/edit", AccountApi::edit);
		m.put("UCenter/change_password", AccountApi::changePassword);
		m.put("UCenter/send_code", AccountApi::sendCode);
		m.put("UCenter/bind_phone", AccountApi::bindPhone);
		m.put("UCenter/feedback", AccountApi::feedback);
	}

	/** username + password → bean.Login 的键 */
	static void login(Req r) {
		for (Map<String, String> u : r.st.accounts.values())
			if (u.get("username").equals(r.p("username")) && u.get("password").equals(r.params.get("password"))) {
				boolean resume = false;
				for (Map<String, String> t : r.st.teachers.values())
					resume |= t.get("userId").equals(u.get("userId"));
				Map<String, Object> data = Req.pick(u, "userId", "username", "Dounumber=beans", "isVip", "isCELTYL",
						"isCollege", "usertype", "ismessage", "photo_img");
				data.put("isTeacherResume", resume ? "1" : "0");
				r.ok(data);
				return;
			}
		throw new Req.Fail("用户名或密码错误");
	}

	/** bean.LookPerson 的键 */
	static void view(Req r) {
		r.ok(Req.pick(r.user(), "birthdate", "personname", "QQ", "sex", "address", "phone", "mobile_audit"));
	}

	static void edit(Req r) {
		Map<String, String> u = r.user();
		for (String k : new String[] { "personname", "sex", "birthdate", "QQ", "address" })
			u.put(k, r.p(k));
		u.put("ismessage", "1");
		r.ok(Req.pick(u, "birthdate", "personname", "QQ", "sex", "address", "phone", "mobile_audit", "ismessage"));
	}

	static void changePassword(Req r) {
		Map<String, String> u = r.user();
		if (!u.get("password").equals(r.params.get("oldpassword")))
			throw new Req.Fail("原密码不正确");
		if (r.p("newpassword").isEmpty())
			throw new Req.Fail("新密码不能为空");
		u.put("password", r.p("newpassword"));
		r.ok(Req.obj());
	}

	/** 给 phone 发一个 6 位验证码（记在服务端，短信交给 Sms 替身） */
	static void sendCode(Req r) {
		r.user();
		String phone = r.p("phone");
		if (!phone.matches("1\\d{10}"))
			throw new Req.Fail("请输入正确的手机号码");
		String code = String.format("%06d", RANDOM.nextInt(1_000_000));
		r.st.codes.put(phone, code);
		r.server.sms().send(phone, code);
		r.ok(Req.obj());
	}

	/** 验证码对上才绑定：phone 记到帐户上，mobile_audit 为 1 */
	static void bindPhone(Req r) {
		Map<String, String> u = r.user();
		String phone = r.p("phone"), code = r.st.codes.get(phone);
		if (code == null || !code.equals(r.p("code")))
			throw new Req.Fail("验证码不正确");
		r.st.codes.remove(phone);
		u.put("phone", phone);
		u.put("mobile_audit", "1");
		r.ok(Req.pick(u, "phone", "mobile_audit"));
	}

	/** 反馈留在内存里（TutorServer.feedback() 可读），没登录也收 */
	static void feedback(Req r) {
		if (r.p("content").isEmpty())
			throw new Req.Fail("请填写反馈内容");
		r.st.feedback.add(Map.of("usertype", r.p("usertype"), "userId", r.p("userId"), "content", r.p("content")));
		r.ok(Req.obj());
	}
}
