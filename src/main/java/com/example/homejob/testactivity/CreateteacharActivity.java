/*
 * Lets a teacher fill in or edit a resume form and posts it to the server. init binds the views.
 * When the launching Intent carries a serialized lookTeacher under "teacher", init copies its
 * fields into the form; otherwise it starts from an empty lookTeacher, so the object is always
 * there to fill. College and subject come from separate picker activities, and onActivityResult
 * writes their results into the daxue and kemu text views. On save, baocun copies every view back
 * into the teacher object, turns it into request parameters and posts them. On success it marks
 * the account as having a resume and closes the page.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homejob.R;
import com.example.homejob.bean.lookTeacher;
import com.example.homejob.httpClint.AsyncHandler;
import com.example.homejob.httpClint.Data;
import com.example.homejob.httpClint.RequstClient;
import com.example.homejob.httpClint.SetGetJson;
import com.example.homejob.progressdialog.CustomProgressDialog;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 发布/修改教员简历：从查看页面进入时带着"teacher"预先填好；科目在 SubjectsActivity 里选（结果 1002），
 * 高校在 UniversityActivity 里按填的省份选（结果 1001），两者都放在"daxue"里带回
 */
public class CreateteacharActivity extends Activity implements OnClickListener {
	private ImageView back;
	/**
	 * daxue and kemu are TextViews, not EditTexts, because their text only comes from the loaded
	 * resume or the picker activities.
	 */
	private TextView save, daxue, kemu;
	private EditText biaoti, xingming, dianhua, sheng, shi, qu, dizhi, shenfen, xueli, jingyan, quyu, feiyong,
			miaoshu;
	private RadioButton nan, nv;
	/**
	 * Not null after init, because an empty instance is made when no extra is passed, so baocun
	 * can call its setters without a check.
	 */
	private lookTeacher teacher;
	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
	 * request gets a new dialog.
	 */
	private CustomProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.createteacher);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.createteacher_back);
		save = (TextView) findViewById(R.id.createteacher_save);
		biaoti = (EditText) findViewById(R.id.ct_biaoti);
		xingming = (EditText) findViewById(R.id.ct_xingming);
		dianhua = (EditText) findViewById(R.id.ct_dianhua);
		nan = (RadioButton) findViewById(R.id.ct_nan);
		nv = (RadioButton) findViewById(R.id.ct_nv);
		sheng = (EditText) findViewById(R.id.lianxi_address_sheng);
		shi = (EditText) findViewById(R.id.lianxi_address_shi);
		qu = (EditText) findViewById(R.id.lianxi_address_qu);
		dizhi = (EditText) findViewById(R.id.ct_dizhi);
		shenfen = (EditText) findViewById(R.id.ct_shenfen);
		daxue = (TextView) findViewById(R.id.ct_daxue);
		xueli = (EditText) findViewById(R.id.ct_xueli);
		kemu = (TextView) findViewById(R.id.ct_kemu);
		jingyan = (EditText) findViewById(R.id.ct_jingyan);
		quyu = (EditText) findViewById(R.id.ct_quyu);
		feiyong = (EditText) findViewById(R.id.ct_feiyong);
		miaoshu = (EditText) findViewById(R.id.ct_miaoshu);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		findViewById(R.id.ct_l_daxue).setOnClickListener(this);
		findViewById(R.id.ct_l_kemu).setOnClickListener(this);
		// 编辑时填入原来的简历
		teacher = (lookTeacher) getIntent().getSerializableExtra("teacher");
		if (teacher != null) {
			biaoti.setText(teacher.getMessageName());
			xingming.setText(teacher.getPersonname());
			dianhua.setText(teacher.getPhone());
			// Anything other than the female value, including null, checks the male button, so
			// exactly one of the two ends up checked.
			nv.setChecked("女".equals(teacher.getSex()));
			nan.setChecked(!nv.isChecked());
			sheng.setText(teacher.getSheng());
			shi.setText(teacher.getShi());
			qu.setText(teacher.getQu());
			dizhi.setText(teacher.getAddress());
			shenfen.setText(teacher.getTeachertype());
			daxue.setText(teacher.getBelongCollege());
			xueli.setText(teacher.getEducation());
			kemu.setText(teacher.getCoachSubject());
			jingyan.setText(teacher.getHometutorExp());
			quyu.setText(teacher.getLessonArea());
			feiyong.setText(teacher.getTeacherClassfees());
			miaoshu.setText(teacher.getTeacherDescription());
		} else {
			teacher = new lookTeacher();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.createteacher_back:
			finish();
			break;
		case R.id.ct_l_daxue:
			// 高校按填的省份列出
			Intent university = new Intent(this, UniversityActivity.class);
			// The province is passed exactly as typed at click time, possibly empty.
			university.putExtra("sheng", sheng.getText().toString());
			startActivityForResult(university, 1001);
			break;
		case R.id.ct_l_kemu:
			startActivityForResult(new Intent(this, SubjectsActivity.class), 1002);
			break;
		case R.id.createteacher_save:
			baocun();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 选好的高校，1002 选好的科目（逗号隔开）
		if (resultCode == 1001) {
			// The branch is chosen by resultCode, so the pickers must return 1001 or 1002 as their
			// result code; any other result, such as a plain back press, leaves both fields
			// unchanged.
			daxue.setText(data.getStringExtra("daxue"));
		} else if (resultCode == 1002) {
			kemu.setText(data.getStringExtra("daxue"));
		}
	}

	private void baocun() {
		teacher.setMessageName(biaoti.getText().toString());
		teacher.setPersonname(xingming.getText().toString());
		teacher.setPhone(dianhua.getText().toString());
		// Mirrors init: only the female button decides, so a form with neither button checked is
		// saved as male.
		teacher.setSex(nv.isChecked() ? "女" : "男");
		teacher.setSheng(sheng.getText().toString());
		teacher.setShi(shi.getText().toString());
		teacher.setQu(qu.getText().toString());
		teacher.setAddress(dizhi.getText().toString());
		teacher.setTeachertype(shenfen.getText().toString());
		teacher.setBelongCollege(daxue.getText().toString());
		teacher.setEducation(xueli.getText().toString());
		teacher.setCoachSubject(kemu.getText().toString());
		teacher.setHometutorExp(jingyan.getText().toString());
		teacher.setLessonArea(quyu.getText().toString());
		teacher.setTeacherClassfees(feiyong.getText().toString());
		teacher.setTeacherDescription(miaoshu.getText().toString());
		// 字段名即参数名；每个教员只有一份简历，没有就新建
		RequestParams params = SetGetJson.setjson(teacher);
		// The user identity comes from the global Data state rather than the form, so it is added
		// on top of the bean's parameters.
		params.put("usertype", String.valueOf(Data.usertype));
		params.put("userId", Data.USERID);
		String url = Data.ip + "Teacher/resume_save";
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
						// 已有简历，个人中心以后进入查看页面
						Data.isTeacherResume = true;
						Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), SetGetJson.getMsg(data), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the try block, so a response that fails to parse still hides the
				// dialog.
				stopProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network failure only hides the dialog; the form stays filled, so save can be
				// pressed again.
				stopProgressDialog();
			}
		});
	}

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在保存...");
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
		// Reports the page to the MobclickAgent analytics session; onPause below closes it.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
