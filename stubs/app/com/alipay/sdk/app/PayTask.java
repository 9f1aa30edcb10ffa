// 替身：代替支付宝客户端 SDK 的 com.alipay.sdk.app.PayTask（在手机上付款），真 SDK 和收款帐户都拿不到。
// pay 总是答"未支付"（resultStatus={6001}）；只有测试自己调用 setPaid(true) 之后才答"已支付"（{9000}），
// 并且像真支付宝那样先把结果通知商户服务端：向订单信息里的 notify_url 发 order_id（out_trade_no）和 status=paid。
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
	private static boolean paid = false;

	public PayTask(Activity activity) {
	}

	/** 只给测试用，App 从不调用：true 时之后的付款都答"已支付" */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	/** 付款，等到有结果才返回（要在子线程里调）；orderInfo 形如 out_trade_no="..."&notify_url="..." */
	public String pay(String orderInfo) {
		if (!paid)
			return "resultStatus={6001};memo={用户中途取消};result={}";
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(value(orderInfo, "notify_url")).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(("order_id=" + URLEncoder.encode(value(orderInfo, "out_trade_no"), "UTF-8") + "&status=paid")
						.getBytes("UTF-8"));
			}
			c.getInputStream().close();
			c.disconnect();
		} catch (IOException e) {
			return "resultStatus={6002};memo={网络连接出错};result={}";
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "}";
	}

	private static String value(String orderInfo, String key) {
		Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : "";
	}
}
