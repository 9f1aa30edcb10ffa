/*
 * Hosts the sliding-menu layout inside an ActivityGroup and sends the back key to whichever child
 * activity the local activity manager reports as current.
 */
package com.example.homejob.testactivity;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.example.homejob.view.SlidingMenu;

/**
 * 主界面：侧滑菜单，内容页（找家教、招家教、个人中心）由SlidingMenu在本ActivityGroup中切换
 */
public class MainActivity extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new SlidingMenu(this));
	}

	// 返回键交给当前内容页处理（找家教、招家教页面按两次返回退出）
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key is redirected; every other key goes through normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return getLocalActivityManager().getCurrentActivity().dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}
}
