/*
 * Base response handler for the loopj async HTTP client. It redeclares the start, success and
 * failure callbacks as abstract, so every subclass must implement all three.
 */
package com.example.homejob.httpClint;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class AsyncHandler extends AsyncHttpResponseHandler {
	@Override
	public abstract void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error);
	@Override
	public abstract void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody);
	@Override
	public abstract void onStart();
 
}
