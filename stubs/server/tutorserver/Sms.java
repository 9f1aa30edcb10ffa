/*
 * 替身：短信网关。App 的服务端（TutorServer）发绑定手机的验证码时交给它；它不发任何东西，只记下每个号码
 * 最近的一条短信，测试用 server.sms().lastCode(phone) 读出验证码。
 */
package tutorserver;

import java.util.HashMap;
import java.util.Map;

public class Sms {
	private final Map<String, String> lastCode = new HashMap<>();

	synchronized void send(String phone, String code) {
		lastCode.put(phone, code);
	}

	/** 最近发给这个号码的验证码，没发过为 null */
	public synchronized String lastCode(String phone) {
		return lastCode.get(phone);
	}
}
