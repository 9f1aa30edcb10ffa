/*
 * Reads the resource ids from R.java into a map from type to name to id, and collects the names
 * that res/ defines for each type. It then joins the two maps: each defined name that has an id
 * becomes a public line, and each name of type id also becomes an item line. Next it scans every
 * Java file under the given source directories for R.type.name uses and checks each use against
 * the res/ names. All problems are gathered first, then printed sorted, and the process exits with
 * status 1 before anything is written. Only a run with no errors writes the two files.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: pins every resource that res/ defines to the id R.java gives it, so that the ids aapt
 * packs are R.java's own. Writes OUT/values/public.xml and OUT/values/ids.xml (ids pinned must be
 * declared). Fails when res/ defines a name R.java lacks, or when Java code names an R resource that
 * res/ does not define.
 *
 * Usage: java build/Pins.java R.java RES_DIR OUT_DIR JAVA_DIR...
 */
public class Pins {
	/**
	 * readR uses this to track which nested class the following field lines belong to.
	 */
	private static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
	/**
	 * Only fields with a decimal literal value match, and the value is group 2.
	 */
	private static final Pattern FIELD = Pattern.compile("public static final int (\\w+) = (\\d+);");
	/**
	 * Group 1 is the tag, group 2 is the type of an item tag, and group 3 is the name. Dots are
	 * allowed in names, as in style names such as Theme.Base.
	 */
	private static final Pattern VALUE = Pattern.compile(
			"<(string|color|dimen|style|bool|integer|attr|array|string-array|integer-array|item type=\"(\\w+)\")\\s+name=\"([\\w.]+)\"");
	/**
	 * Matches id declarations in any XML file, including layouts and menus.
	 */
	private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");
	/**
	 * The lookbehind skips qualified or longer names: android.R.id.x and myR.id.x do not match,
	 * but R.id.x does.
	 */
	private static final Pattern USE = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)");

	public static void main(String[] args) throws IOException {
		Map<String, Map<String, Long>> r = readR(Path.of(args[0]));
		Map<String, TreeSet<String>> defined = readRes(Path.of(args[1]));
		List<String> errors = new ArrayList<>();

		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, TreeSet<String>> type : defined.entrySet()) {
			for (String name : type.getValue()) {
				// A type that R.java lacks gives an empty map, so each of its names is reported
				// rather than throwing.
				Long id = r.getOrDefault(type.getKey(), Map.of()).get(name);
				if (id == null) {
					errors.add("res/ defines " + type.getKey() + "/" + name + ", which R.java lacks");
					continue;
				}
				// The id is printed as eight hex digits, for example 2131034112 becomes
				// 0x7f050000.
				pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type.getKey(), name, id));
				// Each pinned id is also declared in ids.xml, so aapt accepts the public entry.
				if (type.getKey().equals("id")) {
					ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
				}
			}
		}
		// Arguments from index 3 onward are the Java source roots.
		for (int i = 3; i < args.length; i++) {
			try (Stream<Path> files = Files.walk(Path.of(args[i]))) {
				for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java")
						&& !p.getFileName().toString().equals("R.java"))::iterator) {
					Matcher m = USE.matcher(Files.readString(f, StandardCharsets.UTF_8));
					while (m.find()) {
						if (!defined.getOrDefault(m.group(1), new TreeSet<>()).contains(m.group(2))) {
							errors.add(f + " names R." + m.group(1) + "." + m.group(2) + ", which res/ does not define");
						}
					}
				}
			}
		}
		if (!errors.isEmpty()) {
			// The TreeSet sorts the messages and folds duplicates, so a file that names the same
			// missing resource twice is reported once.
			new TreeSet<>(errors).forEach(System.err::println);
			System.exit(1);
		}
		Path values = Path.of(args[2], "values");
		Files.createDirectories(values);
		Files.writeString(values.resolve("public.xml"), pub.append("</resources>\n"));
		Files.writeString(values.resolve("ids.xml"), ids.append("</resources>\n"));
	}

	private static Map<String, Map<String, Long>> readR(Path file) throws IOException {
		Map<String, Map<String, Long>> r = new TreeMap<>();
		// Holds the nested class seen most recently; every field line is filed under it.
		String type = null;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			Matcher c = CLASS.matcher(line);
			if (c.find()) {
				type = c.group(1);
			}
			Matcher f = FIELD.matcher(line);
			// Styleable fields are skipped; they are not pinned as resources.
			if (f.find() && !"styleable".equals(type)) {
				r.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), Long.parseLong(f.group(2)));
			}
		}
		return r;
	}

	private static Map<String, TreeSet<String>> readRes(Path res) throws IOException {
		Map<String, TreeSet<String>> defined = new TreeMap<>();
		try (Stream<Path> dirs = Files.list(res)) {
			for (Path dir : (Iterable<Path>) dirs.sorted()::iterator) {
				// The qualifier is dropped: drawable-hdpi becomes drawable, and values-zh becomes
				// values.
				String type = dir.getFileName().toString().split("-")[0];
				try (Stream<Path> files = Files.list(dir)) {
					for (Path f : (Iterable<Path>) files.sorted()::iterator) {
						// A non-XML file, such as a PNG, gives empty text, so only its file name
						// counts and no ids are scanned in it.
						String text = f.toString().endsWith(".xml") ? Files.readString(f, StandardCharsets.UTF_8) : "";
						if (type.equals("values")) {
							Matcher v = VALUE.matcher(text);
							while (v.find()) {
								// An item tag takes its type attribute, for example item
								// type="dimen" gives dimen. Both string-array and integer-array
								// become array.
								String kind = v.group(2) != null ? v.group(2) : v.group(1).replace("string-array", "array")
										.replace("integer-array", "array");
								defined.computeIfAbsent(kind, k -> new TreeSet<>()).add(v.group(3));
							}
						} else {
							// The name is cut at the first dot, so ic_launcher.9.png gives
							// ic_launcher.
							defined.computeIfAbsent(type, k -> new TreeSet<>())
									.add(f.getFileName().toString().split("\\.")[0]);
						}
						Matcher n = NEW_ID.matcher(text);
						while (n.find()) {
							defined.computeIfAbsent("id", k -> new TreeSet<>()).add(n.group(1));
						}
					}
				}
			}
		}
		return defined;
	}
}
