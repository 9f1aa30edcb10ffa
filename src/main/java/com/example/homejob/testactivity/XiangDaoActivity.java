/*
 * Shows a full-screen guide of five swipeable images with a row of dot indicators, and closes when
 * the last image is tapped. onCreate binds the dot views first, then gives the pager an adapter
 * that builds one ImageView per page on demand. A page-change listener repaints every dot so that
 * only the selected page's dot uses the pressed drawable. onResume and onPause pass the lifecycle
 * on to the analytics agent.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.example.homejob.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 新手指引：几页引导图，圆点标出当前页，点最后一页关闭
 */
public class XiangDaoActivity extends Activity {
	private static final int[] IMAGES = { R.drawable.img_lead01, R.drawable.img_lead02, R.drawable.img_lead03,
			R.drawable.img_lead04, R.drawable.img_lead05 };
	private static final int[] DOTS = { R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3, R.id.v_dot4 };
	/**
	 * Filled in onCreate before the pager and its listener are installed, so onPageSelected never
	 * sees a null entry.
	 */
	private ImageView[] dots = new ImageView[DOTS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; the platform refuses window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xiangdao);
		for (int i = 0; i < DOTS.length; i++) {
			dots[i] = (ImageView) findViewById(DOTS[i]);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.xiangdao_ViewPager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are built fresh whenever the pager needs them and dropped in destroyItem,
				// so the last page gets its close listener again each time it is rebuilt.
				ImageView page = new ImageView(XiangDaoActivity.this);
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(IMAGES[position]);
				// 最后一页点一下就关闭指引
				if (position == IMAGES.length - 1) {
					page.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				// The adapter adds the view itself and returns that same view as the page key,
				// which is why isViewFromObject can compare by identity.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getCount() {
				return IMAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dots.length; i++) {
					// Selecting position 2 gives dot 2 dot_down and the other four dot_up. This
					// runs only when the page changes, so the dots' first look comes from the
					// layout.
					dots[i].setImageResource(i == position ? R.drawable.dot_down : R.drawable.dot_up);
				}
			}
		});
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
