/*
 * Lets the user pick tutoring subjects from a two-level expandable list and sends them back to the
 * caller as one comma-joined string. setData turns each entry of groupSubjects into a Subjects
 * object, grouped by the matching groupNames entry, and stores them in childCheckBox. The adapter
 * and the child-click listener share that list. A click flips a row's checkbox and copies the new
 * state into the matching Subjects. Pressing the confirm view runs queren, which reads every
 * Subjects in group order and then either warns or returns the result.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.example.homejob.R;
import com.example.homejob.adapter.SubjectsAdapter;
import com.example.homejob.bean.Subjects;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SubjectsActivity extends Activity implements OnClickListener {
	private TextView queren;
	private ExpandableListView sb_list;
	private String groupNames[] = { "学前教育", "小学家教", "初中家教", "高中家教", "外语家教", "特长家教",
			"计算机家教", "大学辅导" };
	/**
	 * Row i holds the subjects under group groupNames[i], so both arrays must keep the same length and
	 * order or setData will misalign or index past the end.
	 */
	private String groupSubjects[][] = { { "学前教育", "幼儿陪玩", "幼儿托管", "智力开发", "幼儿园", "少儿英语" },
			{ "小学语文", "小学数学", "小学英语", "小学奥数", "小学陪读", "小学托管", "小学接送", "小学英文版教材",
					"小学全科" },
			{ "初中文综", "初中理综", "初中语文", "初中英语", "初中数学", "初中化学", "初中物理", "初中生物",
					"初中历史", "初中政治", "初中地理", "初中奥数", "初中文科英文版", "初中理科英文版", "中考语文",
					"中考数学", "中考英语", "中考物理", "中考化学", "初中陪读", "中考陪读" },
			{ "高中文综", "高中理综", "高中语文", "高中英语", "高中数学", "高中物理", "高中化学", "高中生物",
					"高中政治", "高中地理", "高中历史", "高考语文", "高考英语", "高考数学", "高考物理", "高考化学",
					"高考生物", "高考历史", "高考政治", "高考地理", "高中奥数", "高中文科英文版", "高中理科英文版",
					"高中陪读", "高考陪读" },
			{ "外国人中文", "英语口语", "商务英语", "新概念英语", "牛津英语", "剑桥英语", "中级口译", "高级口译",
					"托福", "雅思", "笔译", "口译", "商务谈判", "同声传译", "GRE", "GMAT", "LSAT", "TOPE",
					"BEC", "MSE", "日语", "法语", "德语", "韩语", "俄语", "希腊语", "瑞典语", "荷兰语",
					"意大利语", "西班牙语", "葡萄牙语", "阿拉伯语", "乌克兰语", "泰语" },
			{ "钢琴", "电子琴", "小提琴", "大提琴", "长笛", "手风琴", "萨克斯", "黑管", "小号", "大号", "圆号",
					"二胡", "笛子", "琵琶", "古筝", "唢呐", "巴乌", "葫芦丝", "扬琴", "三弦", "书法	", "美术",
					"中国画", "油画", "音乐启蒙", "视唱练耳", "机器人", "架子鼓", "武术散打", "篮球", "音基",
					"吉他", "声乐", "竹笛" },
			{ "计算机基本操作", "数据库", "网页设计与制作", "计算机应用能力", "计算机中级", "网络工程", "图像处理软件",
					"动画制作", "程序设计", "微软证书" },
			{ "高等数学", "大学英语", "考研政治", "出国留学" } };
	List<String> groupData = new ArrayList<String>();
	SubjectsAdapter adapter;
	/**
	 * The checked state lives here, not in the row views. The adapter, the click listener and
	 * queren all read it, so it must be filled by setData before the adapter is built.
	 */
	public List<List<Subjects>> childCheckBox = new ArrayList<List<Subjects>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subjects);
		queren = (TextView) findViewById(R.id.sb_queren);
		queren.setOnClickListener(this);
		sb_list = (ExpandableListView) findViewById(R.id.sb_exlist);
		// Passing null removes the default expand and collapse arrow from the group rows.
		sb_list.setGroupIndicator(null);
		setData();

		adapter = new SubjectsAdapter(this, groupData, childCheckBox,
				SubjectsActivity.this);
		sb_list.setAdapter(adapter);
		sb_list.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The checkbox is toggled from the clicked row, then its new state is copied into
				// the model. This keeps queren correct even when the list reuses row views for
				// other positions.
				CheckBox checkBox = (CheckBox) v
						.findViewById(R.id.item_multiple_checkbox);
				checkBox.toggle();
				if (checkBox.isChecked()) {
					childCheckBox.get(groupPosition).get(childPosition)
							.setChecbox(true);
				} else {
					childCheckBox.get(groupPosition).get(childPosition)
							.setChecbox(false);
				}
				// Returning false does not mark the click as handled.
				return false;
			}
		});
	}

	/**
	 * Appends to groupData and childCheckBox without clearing them first, so a second call would
	 * duplicate every group. It runs once, from onCreate.
	 */
	public void setData() {
		for (int i = 0; i < groupNames.length; i++) {
			List<Subjects> childCheckBoxs = new ArrayList<Subjects>();
			groupData.add(groupNames[i]);
			for (int j = 0; j < groupSubjects[i].length; j++) {
				Subjects subject = new Subjects();
				subject.setChecbox(false);
				subject.setText(groupSubjects[i][j]);
				childCheckBoxs.add(subject);
			}
			childCheckBox.add(childCheckBoxs);
		}
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Joins the text of each checked subject with commas, in group order and then child order. For
	 * example, checking 钢琴 and then 小学语文 gives "小学语文,钢琴". With nothing checked, the result is an
	 * empty string.
	 */
	public void queren() {
		int checkedCount = 0;
		String kemus = "";
		boolean first = true;
		for (int i = 0; i < childCheckBox.size(); i++) {
			for (int j = 0; j < childCheckBox.get(i).size(); j++) {
				if (childCheckBox.get(i).get(j).checbox) {
					if (first) {
						kemus = childCheckBox.get(i).get(j).getText();
						first = false;
					} else {
						kemus = kemus + "," + childCheckBox.get(i).get(j).getText();
					}
					checkedCount++;
				}
			}
		}
		// With nine or more checked, only the toast is shown and the screen stays open so the user
		// can uncheck some. Exactly eight is still accepted.
		if (checkedCount > 8) {
			Toast.makeText(getApplicationContext(), "不能超过八个选项", Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent daxue = new Intent(this, CreateteacharActivity.class);
			daxue.putExtra("daxue", kemus);
			// The caller receives result code 1002, with the joined subjects under the "daxue"
			// extra.
			SubjectsActivity.this.setResult(1002, daxue);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sb_queren:
			queren();
			break;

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
