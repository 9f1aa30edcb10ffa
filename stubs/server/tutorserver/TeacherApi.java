/*
 * 替身：App 网站服务端（见 TutorServer）的教员简历接口：列表、搜索、详情（teacher/*），以及教员自己那一份
 * 简历的查看、刷新、删除、发布/修改（Teacher/resume_*）。每个教员至多一份简历。
 */
package tutorserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TeacherApi {
	/** 发布/修改时收的字段："存的列=参数名"（参数名即 lookTeacher 的字段名） */
	private static final String[] FIELDS = { "messageName", "teacherName=personname", "teacherPhone=phone", "sex",
			"teacheraddress=address", "teachertype", "belongCollege", "education", "coachSubject", "hometutorExp",
			"lessonArea", "teacherClassfees", "teacherDescription", "sheng", "shi", "qu" };

	static void routes(Map<String, TutorServer.Api> m) {
		m.put("teacher/items", TeacherApi::items);
		m.put("teacher/search", TeacherApi::search);
		m.put("teacher/view", TeacherApi::view);
		m.put("Teacher/resume_view", TeacherApi::resumeView);
		m.put("Teacher/resume_refresh", TeacherApi::refresh);
		m.put("Teacher/resume_del", TeacherApi::delete);
		m.put("Teacher/resume_save", TeacherApi::save);
	}

	static void items(Req r) {
		Map<String, String> band = null;
		for (Map<String, String> c : r.st.categories)
			if (c.get("kind").equals("classfees") && !r.filter("classfees").isEmpty()
					&& (c.get("name").equals(r.p("classfees")) || c.get("id").equals(r.p("classfees"))))
				band = c;
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> t : r.st.teachers.values())
			if (State.sameCity(t.get("city"), r.p("city")) && State.has(t.get("coachSubject"), r.filter("selectsubject"))
					&& State.has(t.get("teachertype"), r.filter("teachernature")) && inBand(t, band)
					&& (r.p("college").isEmpty() || r.p("college").equals(t.get("belongCollege")))
					&& State.keyword(t, r.p("keyword"), "messageName", "coachSubject", "teacherDescription"))
				found.add(t);
		r.ok(list(r, found));
	}

	/** 课时费落在档里：取 teacherClassfees 开头的数字，min <= 费用 < max */
	private static boolean inBand(Map<String, String> t, Map<String, String> band) {
		if (band == null || band.get("min").isEmpty())
			return true;
		String digits = t.get("teacherClassfees").replaceAll("^\\D*(\\d*).*$", "$1");
		if (digits.isEmpty())
			return false;
		int fee = Integer.parseInt(digits);
		return fee >= Integer.parseInt(band.get("min")) && fee < Integer.parseInt(band.get("max"));
	}

	static void search(Req r) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> t : r.st.teachers.values())
			if (State.sameCity(t.get("city"), r.p("cityname"))
					&& State.keyword(t, r.p("keyword"), "messageName", "coachSubject", "teacherDescription"))
				found.add(t);
		r.ok(list(r, found));
	}

	private static List<Object> list(Req r, List<Map<String, String>> found) {
		List<Object> data = new ArrayList<>();
		for (Map<String, String> t : r.page(State.rank(found, "teacher", r))) {
			Map<String, Object> item = Req.pick(t, "teacherId", "tearcherImage", "messageName", "coachSubject",
					"teacherClassfees", "teacherPubdate", "isCollege", "isTop", "isCELTYL", "isVip", "sex");
			item.put("teacherLng", Double.valueOf(t.get("teacherLng")));
			item.put("teacherLat", Double.valueOf(t.get("teacherLat")));
			data.add(item);
		}
		return data;
	}

	static void view(Req r) {
		Map<String, String> t = r.st.teachers.get(r.p("teacherId"));
		if (t == null)
			throw new Req.Fail("该简历不存在或已删除");
		r.ok(Req.pick(t, "teacherId", "messageName", "teacherPubdate", "teachersex=sex", "teacheraddress",
				"teacherstatus=teachertype", "belongCollege", "education", "coachSubject", "hometutorExp", "lessonArea",
				"teacherDescription", "teacherClassfees", "imageload=tearcherImage", "isCELTYL", "isCollege", "isTop",
				"isVip", "teacherName", "teacherPhone", "sex"));
	}

	/** 当前教员的简历，没有为 null */
	private static Map<String, String> mine(Map<String, String> u, Req r) {
		for (Map<String, String> t : r.st.teachers.values())
			if (t.get("userId").equals(u.get("userId")))
				return t;
		return null;
	}

	private static Map<String, String> own(Req r) {
		Map<String, String> t = mine(r.user(), r);
		if (t == null)
			throw new Req.Fail("您还没有发布简历");
		return t;
	}

	static void resumeView(Req r) {
		r.ok(Req.pick(own(r), "teacherId", "messageName", "personname=teacherName", "phone=teacherPhone", "sex",
				"address=teacheraddress", "teachertype", "belongCollege", "education", "coachSubject", "hometutorExp",
				"lessonArea", "teacherClassfees", "teacherDescription", "imageload=tearcherImage", "isTop", "sheng",
				"shi", "qu"));
	}

	static void refresh(Req r) {
		Map<String, String> t = own(r);
		t.put("teacherPubdate", State.today());
		r.st.stamp(t);
		r.ok(Req.pick(t, "teacherId", "teacherPubdate"));
	}

	static void delete(Req r) {
		r.st.teachers.remove(own(r).get("teacherId"));
		r.ok(Req.obj("isTeacherResume", "0"));
	}

	/** 没有简历时新建（城市取 shi，名录里没有就用帐户的城市），有就改；认证标记和头像跟帐户走 */
	static void save(Req r) {
		Map<String, String> u = r.user();
		if (!u.get("usertype").equals("2"))
			throw new Req.Fail("只有教员可以发布简历");
		if (r.p("messageName").isEmpty())
			throw new Req.Fail("请填写标题");
		Map<String, String> t = mine(u, r);
		boolean isNew = t == null;
		if (isNew) {
			t = new HashMap<>();
			t.put("teacherId", r.st.newId());
			t.put("userId", u.get("userId"));
			t.put("teacherPubdate", State.today());
			t.put("isTop", "0");
			r.st.stamp(t);
		}
		for (String f : FIELDS) {
			int eq = f.indexOf('=');
			String param = f.substring(eq + 1);
			if (isNew || r.params.containsKey(param))
				t.put(eq < 0 ? f : f.substring(0, eq), r.p(param));
		}
		for (String k : new String[] { "isCollege", "isCELTYL", "isVip" })
			t.put(k, u.get(k));
		t.put("tearcherImage", u.get("photo_img"));
		r.st.place(t, "teacher", t.get("shi"), u.get("city"));
		r.st.teachers.put(t.get("teacherId"), t);
		r.ok(Req.obj("teacherId", t.get("teacherId"), "isTeacherResume", "1"));
	}
}
