package com.example.homejob;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Works around the host (Robolectric on SDK 35), not the app: LocalActivityManager.startActivity,
 * which SlidingMenu uses, asks this class whether the intent is an SDK sandbox one, and the host's
 * copy throws. No intent of this app is.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	/**
	 * Answering false for every intent lets LocalActivityManager start each page as an ordinary
	 * activity instead of reaching the host's throwing copy.
	 */
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
