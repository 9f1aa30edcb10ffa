/*
 * 替身：App 网站服务端（见 TutorServer）的数据库。每个服务端实例一份内存状态，从类路径上的种子文件装入：
 * /gazetteer.txt（城市名录）和 /server/*.tsv（帐户、家教信息、教员简历、分类、院校、设置）。
 * 记录都是 "列名→文本" 的表，列名就是应答 JSON 的键；以 "_" 开头的列只在服务端内部用。
 */
package tutorserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class State {
	final List<String[]> cities = rows("/gazetteer.txt"); // 首字母、城市、省份、纬度、经度
	final Map<String, Map<String, String>> accounts = byId("/server/accounts.tsv", "userId");
	final Map<String, Map<String, String>> students = byId("/server/student_posts.tsv", "studentId");
	final Map<String, Map<String, String>> teachers = byId("/server/teacher_posts.tsv", "teacherId");
	final List<Map<String, String>> categories = table("/server/categories.tsv");
	final List<Map<String, String>> colleges = table("/server/colleges.tsv");
	final Map<String, String> settings = new HashMap<>();
	/** 已看过的联系方式："userId/maketype/信息id" */
	final Set<String> unlocked = new HashSet<>();
	final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
	/** 手机号 → 最近发出的验证码 */
	final Map<String, String> codes = new HashMap<>();
	final List<Map<String, String>> feedback = new ArrayList<>();
	private int nextId = 5000, seq;

	static State seed() {
		State s = new State();
		for (Map<String, String> row : table("/server/settings.tsv"))
			s.settings.put(row.get("key"), row.get("value"));
		for (Map<String, String> p : s.students.values())
			s.stamp(p);
		for (Map<String, String> p : s.teachers.values())
			s.stamp(p);
		return s;
	}

	int setting(String key) {
		return Integer.parseInt(settings.get(key));
	}

	String newId() {
		return String.valueOf(++nextId);
	}

	/** 记下发布/刷新的先后，同一天的信息靠它分新旧 */
	void stamp(Map<String, String> post) {
		post.put("_seq", String.valueOf(++seq));
	}

	static String today() {
		return LocalDate.now().toString();
	}

	/** 地名比较用的简称："北京市"→"北京"，"广西壮族自治区"→"广西"，"广东省"→"广东" */
	static String norm(String place) {
		String p = place == null ? "" : place.trim();
		for (String suffix : new String[] { "壮族自治区", "回族自治区", "维吾尔自治区", "特别行政区", "自治区", "省", "市" })
			if (p.endsWith(suffix) && p.length() > suffix.length())
				return p.substring(0, p.length() - suffix.length());
		return p;
	}

	/** 名录里的城市行，没有为 null */
	String[] city(String name) {
		for (String[] c : cities)
			if (c[1].equals(norm(name)))
				return c;
		return null;
	}

	/** 把信息放到城市里：城市名和城市中心附近的坐标（按 id 错开一点，地图上不叠在一起） */
	void place(Map<String, String> post, String kind, String cityName, String fallbackCity) {
		String[] c = city(cityName) != null ? city(cityName) : city(fallbackCity);
		int n = Integer.parseInt(post.get(kind + "Id"));
		post.put("city", c[1]);
		post.put(kind + "Lat", String.format(Locale.ROOT, "%.4f", Double.parseDouble(c[3]) + 0.01 * (n % 7 - 3)));
		post.put(kind + "Lng", String.format(Locale.ROOT, "%.4f", Double.parseDouble(c[4]) + 0.012 * (n % 5 - 2)));
	}

	/** 筛选：空表示不筛，否则值里要含有它（科目可以是 "数学,物理"） */
	static boolean has(String value, String filter) {
		return filter.isEmpty() || value != null && value.contains(filter);
	}

	static boolean sameCity(String postCity, String city) {
		return city.isEmpty() || norm(postCity).equals(norm(city));
	}

	static boolean keyword(Map<String, String> rec, String kw, String... keys) {
		if (kw.isEmpty())
			return true;
		for (String k : keys)
			if (has(rec.get(k), kw))
				return true;
		return false;
	}

	/**
	 * 排序：rank 为 "距离最近" 且给了 cityLat/cityLng 时按离那一点的距离由近到远；
	 * 其余（"默认排序" 等）置顶的在前，再按发布日期由新到旧。kind 是 "student" 或 "teacher"。
	 */
	static List<Map<String, String>> rank(Collection<Map<String, String>> posts, String kind, Req r) {
		List<Map<String, String>> list = new ArrayList<>(posts);
		Comparator<Map<String, String>> newest = Comparator
				.comparing((Map<String, String> p) -> p.get(kind + "Pubdate"))
				.thenComparing(p -> Integer.parseInt(p.get("_seq"))).reversed();
		Comparator<Map<String, String>> order = Comparator
				.comparing((Map<String, String> p) -> "0".equals(p.get("isTop"))).thenComparing(newest);
		try {
			if (r.p("rank").equals("距离最近")) {
				double lat = Double.parseDouble(r.p("cityLat")), lng = Double.parseDouble(r.p("cityLng"));
				order = Comparator.comparingDouble(p -> km(lat, lng, Double.parseDouble(p.get(kind + "Lat")),
						Double.parseDouble(p.get(kind + "Lng"))));
			}
		} catch (NumberFormatException e) {
			// 没给坐标：按默认排序
		}
		list.sort(order);
		return list;
	}

	/** 两点间的球面距离（公里） */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	/** 种子文件的数据行：跳过 '#' 开头的注释行和空行，按 TAB 分列 */
	static List<String[]> rows(String resource) {
		List<String[]> rows = new ArrayList<>();
		InputStream in = State.class.getResourceAsStream(resource);
		if (in == null)
			throw new IllegalStateException("缺少种子文件 " + resource);
		try (BufferedReader rd = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = rd.readLine()) != null;)
				if (!line.isBlank() && !line.startsWith("#"))
					rows.add(line.split("\t", -1));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return rows;
	}

	/** 带表头（注释后的第一行）的种子表 */
	static List<Map<String, String>> table(String resource) {
		List<String[]> rows = rows(resource);
		List<Map<String, String>> table = new ArrayList<>();
		for (String[] row : rows.subList(1, rows.size())) {
			Map<String, String> rec = new LinkedHashMap<>();
			for (int i = 0; i < rows.get(0).length; i++)
				rec.put(rows.get(0)[i], i < row.length ? row[i] : "");
			table.add(rec);
		}
		return table;
	}

	private static Map<String, Map<String, String>> byId(String resource, String idKey) {
		Map<String, Map<String, String>> m = new LinkedHashMap<>();
		for (Map<String, String> rec : table(resource))
			m.put(rec.get(idKey), rec);
		return m;
	}
}
