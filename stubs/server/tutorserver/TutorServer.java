/*
 * 替身：代替 App 自己的网站服务端（Data.ip / Data.http 指向的 .../trunk/），真服务端拿不到。
 * 用 JDK 的 com.sun.net.httpserver 在 127.0.0.1 的空闲端口上跑，状态都在内存里，每个实例从
 * stubs/data/server/ 的种子文件重新装入。数据接口在 /trunk/home/<path>，图片在 /trunk/<path>
 * （取自 stubs/data/server/images/<path>，没有就 404）。
 * 本文件：启动/停止、路由表、分发。各区域的接口见 CityApi、StudentApi、TeacherApi、AccountApi、PayApi。
 */
package tutorserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TutorServer {
	/** 一个接口的处理：读 r 的参数，用 r.ok(...) 作答，出错抛 Req.Fail */
	interface Api {
		void run(Req r) throws Exception;
	}

	private final HttpServer http;
	private final Map<String, Api> routes = new HashMap<>();
	final State state = State.seed();
	private final Sms sms = new Sms();
	private final List<String> requests = new ArrayList<>();

	private TutorServer() throws IOException {
		CityApi.routes(routes);
		StudentApi.routes(routes);
		TeacherApi.routes(routes);
		AccountApi.routes(routes);
		PayApi.routes(routes);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/trunk/", this::handle);
	}

	/** 在空闲端口上启动一个带新种子状态的服务端 */
	public static TutorServer start() {
		try {
			TutorServer s = new TutorServer();
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/trunk/";
	}

	public void stop() {
		http.stop(0);
	}

	/** 短信网关替身：测试从这里读发出的验证码 */
	public Sms sms() {
		return sms;
	}

	/** 收到的意见反馈（每条 usertype、userId、content） */
	public List<Map<String, String>> feedback() {
		synchronized (state) {
			return List.copyOf(state.feedback);
		}
	}

	/** 收到的数据请求，按先后，每个 "接口?查询串"（解码后）：测试用来看 App 问了什么 */
	public List<String> requests() {
		synchronized (requests) {
			return List.copyOf(requests);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getRawPath().substring("/trunk/".length());
			if (!path.startsWith("home/")) {
				image(ex, path);
				return;
			}
			Api api = routes.get(path.substring("home/".length()));
			synchronized (requests) {
				requests.add(path.substring("home/".length()) + "?" + ex.getRequestURI().getQuery());
			}
			Req r = new Req(this, ex.getRequestURI().getRawQuery(), ex.getRequestBody().readAllBytes());
			int code = 200;
			if (api == null) {
				code = 404;
				r.fail("接口不存在");
			} else {
				synchronized (state) {
					try {
						api.run(r);
					} catch (Req.Fail f) {
						r.fail(f.getMessage());
					} catch (Exception e) {
						code = 500;
						r.fail("服务器错误：" + e);
					}
				}
			}
			byte[] b = r.reply.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(code, b.length);
			ex.getResponseBody().write(b);
		}
	}

	private void image(HttpExchange ex, String path) throws IOException {
		InputStream in = path.isEmpty() || path.contains("..") ? null
				: TutorServer.class.getResourceAsStream("/server/images/" + path);
		if (in == null) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		byte[] b;
		try (in) {
			b = in.readAllBytes();
		}
		ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
	}
}
