package com.example.homejob.testactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.example.homejob.R;

public class CitySearchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.citysearch);
	}
}
