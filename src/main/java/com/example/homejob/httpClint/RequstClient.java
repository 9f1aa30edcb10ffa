/*
 * Routes every GET and POST through one static AsyncHttpClient shared by the whole app. Each call
 * returns at once, and the result reaches the handler passed in.
 */
package com.example.homejob.httpClint;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求：所有请求共用一个AsyncHttpClient
 */
public class RequstClient {
	/**
	 * One instance for all callers, so settings on it affect every request.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}
}
