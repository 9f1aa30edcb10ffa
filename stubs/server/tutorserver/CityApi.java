/*
 * 替身：App 网站服务端（见 TutorServer）的地区和分类接口：按首字母分组的城市（region/items）、
 * 科目/学历/教员性质/课时费档（category/*）、某省的院校（Category/province_college）。
 */
package tutorserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class CityApi {
	static void routes(Map<String, TutorServer.Api> m) {
		m.put("region/items", CityApi::cities);
		for (String kind : new String[] { "subject", "education", "teachernature", "classfees" })
			m.put("category/" + kind, r -> category(r, kind));
		m.put("Category/province_college", CityApi::colleges);
	}

	/** [{"Citysort":"B","Cityname":["北京",...]},...]，字母顺序 */
	static void cities(Req r) {
		Map<String, Set<String>> groups = new TreeMap<>();
		for (String[] c : r.st.cities)
			groups.computeIfAbsent(c[0], k -> new LinkedHashSet<>()).add(c[1]);
		List<Object> data = new ArrayList<>();
		groups.forEach((letter, names) -> data.add(Req.obj("Citysort", letter, "Cityname", names)));
		r.ok(data);
	}

	/** [{"<kind>Id":..,"<kind>":..},...] */
	static void category(Req r, String kind) {
		List<Object> data = new ArrayList<>();
		for (Map<String, String> c : r.st.categories)
			if (c.get("kind").equals(kind))
				data.add(Req.pick(c, kind + "Id=id", kind + "=name"));
		r.ok(data);
	}

	/** province（"广东" 或 "广东省" 都行）→ [{"collegeName":..},...] */
	static void colleges(Req r) {
		List<Object> data = new ArrayList<>();
		for (Map<String, String> c : r.st.colleges)
			if (c.get("province").equals(State.norm(r.p("province"))))
				data.add(Req.pick(c, "collegeName"));
		r.ok(data);
	}
}
