/*
 * Tops up the wisdom-bean balance. getData loads the current balance into Data.Dounumber and the
 * total view. order posts the typed amount and gets an order id back. pay then runs the Alipay
 * PayTask on a background thread. The payment result returns to the main thread through mHandler,
 * which re-reads the balance on success and otherwise only shows a toast.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.homejob.R;
import com.example.homejob.bean.WisdomBean;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 充值智慧豆：填数量，服务器下单，用支付宝付款；付款成功后支付宝通知服务器记上智慧豆，这里再读一次余额
 */
public class RechargeActivity extends Activity implements OnClickListener {
	/**
	 * Tags the payment-result message so mHandler can tell it apart from other messages.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private TextView total;
	private EditText shuliang;
	private CustomProgressDialog progressDialog = null;

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views and show toasts.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				// 9000 为支付成功，其余（取消、失败）都没有付款
				if (((String) msg.obj).contains("resultStatus={9000}")) {
					Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
					getData();
				} else {
					Toast.makeText(getApplicationContext(), "支付未完成", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recharge);
		total = (TextView) findViewById(R.id.recharge_total);
		shuliang = (EditText) findViewById(R.id.recharge_shuliang);
		findViewById(R.id.recharge_back).setOnClickListener(this);
		findViewById(R.id.recharge_chongzhi).setOnClickListener(this);
		// Loads the balance as soon as the page opens.
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_back:
			finish();
			break;
		case R.id.recharge_chongzhi:
			order();
			break;
		default:
			break;
		}
	}

	/** 读智慧豆余额 */
	private void getData() {
		RequestParams params = new RequestParams();
		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);
		String url = Data.ip + "UCenter/score_view";
		RequstClient.post(url, params, new AsyncHandler() {
			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String data = new String(responseBody);
					if (SetGetJson.getRet(data)) {
						WisdomBean bean = (WisdomBean) SetGetJson.getjson(new WisdomBean(), data);
						// The balance is kept in Data as a string and shown as is; the pinning
						// page reads the same field.
						Data.Dounumber = bean.getFreemon();
						total.setText(Data.Dounumber);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				stopProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				stopProgressDialog();
			}
		});
	}

	/** 下单，拿到订单号后去付款 */
	private void order() {
		RequestParams params = new RequestParams();
		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);
		// The amount is sent exactly as typed; if the reply carries no order id, the server's
		// message is shown instead.
		params.put("number", shuliang.getText().toString());
		String url = Data.ip + "UCenter/order";
		RequstClient.post(url, params, new AsyncHandler() {
			@Override
			public void onStart() {
				startProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String data = new String(responseBody);
				String orderid = SetGetJson.getOrderid(data);
				// A null result from getOrderid goes to the message branch, and no payment starts.
				if (orderid != null) {
					pay(orderid);
				} else {
					Toast.makeText(getApplicationContext(), SetGetJson.getMsg(data), Toast.LENGTH_SHORT).show();
				}
				// Runs right after pay starts its thread, so the dialog is gone while the payment
				// screen is shown.
				stopProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				stopProgressDialog();
			}
		});
	}

	/** 支付宝付款要等结果，放在子线程里，结果交给 mHandler */
	private void pay(String orderid) {
		// Both the server's order id and the notify URL built from Data.ip are wrapped in double
		// quotes inside the order string.
		final String orderInfo = "out_trade_no=\"" + orderid + "\"&notify_url=\"" + Data.ip + "UCenter/pay_notify\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(RechargeActivity.this);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				// The result string travels as msg.obj and is cast back to String in mHandler.
				msg.obj = alipay.pay(orderInfo);
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
