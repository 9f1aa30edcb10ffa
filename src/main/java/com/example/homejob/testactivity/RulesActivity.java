/*
 * Shows a rules screen whose body is read whole from a bundled asset, decoded as UTF-8 into a text
 * view, and closed by a tap on one view; resume and pause are passed to the analytics agent.
 */
package com.example.homejob.testactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.example.homejob.R;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用户规则：正文是应用自带的 assets/rules.txt
 */
public class RulesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since a window feature cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rules);
		findViewById(R.id.rules_r).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		try {
			InputStream in = getAssets().open("rules.txt");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads 4096-byte chunks until read returns -1, so an asset of any length is read
			// whole; decoding once at the end keeps multi-byte characters that straddle two chunks
			// intact.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			((TextView) findViewById(R.id.re2)).setText(out.toString("UTF-8"));
		} catch (IOException e) {
			// On a read failure the text view keeps its layout text and the screen still opens.
			e.printStackTrace();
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
