/*
 * 替身：App 网站服务端（见 TutorServer）的学员/家长家教信息接口：列表、搜索、详情（student/*），
 * 以及发布人自己的信息的列表、查看、刷新、删除、发布/修改（Student/resume_*）。
 */
package tutorserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StudentApi {
	/** 发布/修改时收的字段："存的列=参数名"（参数名即 lookStudent 的字段名） */
	private static final String[] FIELDS = { "messageName", "studentName=personname", "studentPhone=phone", "askforsex",
			"classaddress=lessonaddress", "askforstatus", "askforEducation", "askSubject", "askforExp", "lessonArea",
			"studentClassfees", "studentDescription" };

	static void routes(Map<String, TutorServer.Api> m) {
		m.put("student/items", StudentApi::items);
		m.put("student/search", StudentApi::search);
		m.put("student/view", StudentApi::view);
		m.put("Student/resume_list", StudentApi::resumeList);
		m.put("Student/resume_view", StudentApi::resumeView);
		m.put("Student/resume_refresh", StudentApi::refresh);
		m.put("Student/resume_del", StudentApi::delete);
		m.put("Student/resume_save", StudentApi::save);
	}

	static void items(Req r) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> s : r.st.students.values())
			if (State.sameCity(s.get("city"), r.p("city")) && State.has(s.get("askSubject"), r.filter("selectsubject"))
					&& State.has(s.get("askforsex"), r.filter("sex"))
					&& State.has(s.get("askforEducation"), r.filter("education"))
					&& State.keyword(s, r.p("keyword"), "messageName", "askSubject", "studentDescription"))
				found.add(s);
		r.ok(list(r, found));
	}

	static void search(Req r) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> s : r.st.students.values())
			if (State.sameCity(s.get("city"), r.p("cityname"))
					&& State.keyword(s, r.p("keyword"), "messageName", "askSubject", "studentDescription"))
				found.add(s);
		r.ok(list(r, found));
	}

	private static List<Object> list(Req r, List<Map<String, String>> found) {
		List<Object> data = new ArrayList<>();
		for (Map<String, String> s : r.page(State.rank(found, "student", r))) {
			Map<String, Object> item = Req.pick(s, "studentId", "studentImage", "messageName", "askSubject",
					"studentClassfees", "studentPubdate", "isTop");
			item.put("studentLng", Double.valueOf(s.get("studentLng")));
			item.put("studentLat", Double.valueOf(s.get("studentLat")));
			data.add(item);
		}
		return data;
	}

	static void view(Req r) {
		Map<String, String> s = r.st.students.get(r.p("studentId"));
		if (s == null)
			throw new Req.Fail("该信息不存在或已删除");
		r.ok(Req.pick(s, "studentId", "messageName", "askSubject", "askforsex", "askforExp", "lessonArea",
				"askforEducation", "studentPubdate", "askforstatus", "classaddress", "studentDescription",
				"studentClassfees", "studentImage", "isTop", "studentName", "studentPhone"));
	}

	/** 当前用户的一条信息（studentId），不是他的就失败 */
	private static Map<String, String> own(Req r) {
		Map<String, String> u = r.user(), s = r.st.students.get(r.p("studentId"));
		if (s == null || !s.get("userId").equals(u.get("userId")))
			throw new Req.Fail("该信息不存在或已删除");
		return s;
	}

	private static List<Map<String, String>> mine(Req r, Map<String, String> u) {
		List<Map<String, String>> mine = new ArrayList<>();
		for (Map<String, String> s : r.st.students.values())
			if (s.get("userId").equals(u.get("userId")))
				mine.add(s);
		return mine;
	}

	static void resumeList(Req r) {
		List<Object> data = new ArrayList<>();
		for (Map<String, String> s : State.rank(mine(r, r.user()), "student", r))
			data.add(Req.pick(s, "studentId", "studentImage", "messageName", "askSubject", "studentClassfees",
					"studentPubdate", "isTop"));
		r.ok(data);
	}

	static void resumeView(Req r) {
		r.ok(Req.pick(own(r), "studentId", "messageName", "personname=studentName", "phone=studentPhone",
				"askforsex", "lessonaddress=classaddress", "askforstatus", "askforEducation", "askSubject",
				"askforExp", "lessonArea", "studentClassfees", "studentDescription", "imageload=studentImage",
				"isTop"));
	}

	static void refresh(Req r) {
		Map<String, String> s = own(r);
		s.put("studentPubdate", State.today());
		r.st.stamp(s);
		r.ok(Req.pick(s, "studentId", "studentPubdate"));
	}

	static void delete(Req r) {
		r.st.students.remove(own(r).get("studentId"));
		r.ok(Req.obj());
	}

	/** studentId 为空时新发一条（在用户所在城市，最多 setting max_student_posts 条），否则改自己的那条 */
	static void save(Req r) {
		Map<String, String> u = r.user(), s;
		if (!u.get("usertype").equals("1"))
			throw new Req.Fail("只有学员/家长可以发布家教信息");
		if (r.p("messageName").isEmpty())
			throw new Req.Fail("请填写标题");
		boolean isNew = r.p("studentId").isEmpty();
		if (isNew) {
			int max = r.st.setting("max_student_posts");
			if (mine(r, u).size() >= max)
				throw new Req.Fail("最多只能发布" + max + "条家教信息");
			s = new HashMap<>();
			s.put("studentId", r.st.newId());
			s.put("userId", u.get("userId"));
			s.put("studentImage", u.get("photo_img"));
			s.put("studentPubdate", State.today());
			s.put("isTop", "0");
			r.st.place(s, "student", u.get("city"), "北京");
			r.st.stamp(s);
		} else {
			s = own(r);
		}
		for (String f : FIELDS) {
			int eq = f.indexOf('=');
			String param = f.substring(eq + 1);
			if (isNew || r.params.containsKey(param))
				s.put(eq < 0 ? f : f.substring(0, eq), r.p(param));
		}
		r.st.students.put(s.get("studentId"), s);
		r.ok(Req.pick(s, "studentId"));
	}
}
