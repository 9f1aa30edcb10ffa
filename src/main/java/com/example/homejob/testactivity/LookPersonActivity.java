/*
 * Shows the signed-in user's profile and links to editing it, binding a phone and changing the
 * password. getData sends usertype and userId from Data to the UCenter/view endpoint; the success
 * callback parses the reply into a LookPerson, copies its text fields into the views and builds
 * the phone-binding row. The parsed object is kept in look, so the edit screen receives what was
 * last loaded. One progress dialog field is shown by the request's onStart and cleared on either
 * outcome.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homejob.R;
import com.example.homejob.bean.LookPerson;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class LookPersonActivity extends Activity implements OnClickListener {
	private final String TAG = "homejob";
	private TextView lijibangding,birthday,name,qq,address,sex,bangdingshouji;
	private RelativeLayout bangding;
	private LinearLayout xiugai;
	private ImageView bianji;
	// 声明自定义的加载图标对象
	private CustomProgressDialog progressDialog = null;
	/**
	 * Starts empty, so a tap on the edit icon before the first reply still passes a non-null
	 * object; each successful fetch replaces it.
	 */
	private LookPerson look = new LookPerson();
	/**
	 * Holds the most recent instance in a static field; it is assigned in init.
	 */
	public static Activity isfinish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lookpersonmsg);
		
		init();
	}
private void init(){
	birthday=(TextView)findViewById(R.id.lp_birthday);
	bianji=(ImageView)findViewById(R.id.lp_bianji);
	name=(TextView)findViewById(R.id.lp_name);
	qq=(TextView)findViewById(R.id.lp_qq);
	address=(TextView)findViewById(R.id.lp_address);
	sex=(TextView)findViewById(R.id.lp_sex);
	bangding=(RelativeLayout)findViewById(R.id.lp_l_bangding);
	xiugai=(LinearLayout)findViewById(R.id.lp_l_xiugai);
	bangdingshouji=(TextView)findViewById(R.id.bangdingshouji);
	lijibangding=(TextView)findViewById(R.id.lijibangding);
	bangding.setOnClickListener(this);
	xiugai.setOnClickListener(this);
	bianji.setOnClickListener(this);
	isfinish=this;
	// Because onResume also calls getData, the first launch sends two requests: the second onStart
	// reuses the dialog already showing, the first reply dismisses and nulls it, and the second
	// reply's stop call then does nothing.
	getData();
}
@Override
protected void onResume() {
	super.onResume();
	// Reloads on every return to the screen, so changes made in the launched activities are shown.
	getData();
	MobclickAgent.onResume(this);
}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lp_bianji:
			Intent daxue=new Intent(LookPersonActivity.this,CreatePersonmsgActivity.class);
			Bundle mBundle=new Bundle();
			// The last parsed LookPerson travels as a Serializable extra under the key "look".
			mBundle.putSerializable("look", look);
			daxue.putExtras(mBundle);
			startActivity(daxue);
			break;
		case R.id.lp_l_bangding:
			Intent bangding=new Intent(LookPersonActivity.this,PhoneBindingActivity.class);
			startActivity(bangding);
			break;
		case R.id.lp_l_xiugai:
			Intent xiugai=new Intent(LookPersonActivity.this,ChangPasswordActivity.class);
			startActivity(xiugai);
			break;
		default:
			break;
		}
	}
	private void getData() {
		Log.i(TAG, "getData");
		RequestParams params = new RequestParams();
		params.put("usertype", String.valueOf(Data.usertype));
		Log.i(TAG, "usertype="+String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);
		Log.i(TAG, "userId="+Data.USERID);
		String url = Data.ip + "UCenter/view";
		RequstClient.get(url, params, new AsyncHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String datas = new String(responseBody);

					Log.i(TAG, "datas=" + datas);
					look=(LookPerson) SetGetJson.getjson(new LookPerson(), datas);
					// Each field treats null, an empty string and the literal text "null" alike
					// and shows an empty string, so text from an earlier load is cleared.
					if(look.getBirthdate()!=null&&!look.getBirthdate().equals("")&&!look.getBirthdate().equals("null")){
					birthday.setText(look.getBirthdate());
					}
					else{
						birthday.setText("");
					}
					if(look.getPersonname()!=null&&!look.getPersonname().equals("")&&!look.getPersonname().equals("null")){
						name.setText(look.getPersonname());
						}
						else{
							name.setText("");
						}
					if(look.getQQ()!=null&&!look.getQQ().equals("")&&!look.getQQ().equals("null")){
						qq.setText(look.getQQ());
						}
						else{
							qq.setText("");
						}
					if(look.getSex()!=null&&!look.getSex().equals("")&&!look.getSex().equals("null")){
						sex.setText(look.getSex());
						}
						else{
							sex.setText("");
						}
					if(look.getAddress()!=null&&!look.getAddress().equals("")&&!look.getAddress().equals("null")){
						address.setText(look.getAddress());
						}
						else{
							address.setText("");
						}
					Log.i(TAG, "look=" + look);
					// A null phone or audit flag counts as not bound.
					if(look.getPhone()!=null&&!look.getPhone().equals("")&&"1".equals(look.getMobile_audit())){
						// Masks the middle four digits, keeping characters 0-2 and 7-10:
						// "12345678901" becomes "123****8901". A phone shorter than 11 characters
						// makes substring throw; the catch then skips the rest, while the fields
						// above stay set.
						bangdingshouji.setText("已绑定手机号"+look.getPhone().toString().substring(0, 3)+"****"+look.getPhone().toString().substring(7, 11)+"");
						lijibangding.setText("更换");
						lijibangding.setTextColor(getResources().getColor(R.color.lanse));
					}else{
						bangdingshouji.setText("绑定手机");
						lijibangding.setText("立即绑定");
						lijibangding.setTextColor(getResources().getColor(R.color.xinxi_mulu));
					}

				} catch (Exception e) {
					// Errors are only logged; the dialog is still dismissed after the block.
					e.printStackTrace();
				}

				// 将加载图标去除
                stopProgressDialog();
                
			

			}

			@Override
			public void onStart() {
				// 开启加载信息
				startProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				stopProgressDialog();
				Toast.makeText(getApplicationContext(), "访问失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Takes a View so it fits the click-handler signature; it only closes the screen.
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * 开启加载框
	 */

	private void startProgressDialog() {
		// Creates the dialog lazily; since stopProgressDialog nulls the field, each load after a
		// finished one builds a fresh dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}

		progressDialog.show();
	}

	/**
	 * 
	 * 
	 * 结束加载信息
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling marks that no dialog is shown, so a second stop call is harmless.
			progressDialog = null;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
