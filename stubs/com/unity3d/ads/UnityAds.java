// Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): it shows no ad. Once initialized
// every placement is ready, and show() tells the listener the ad started and completed. Each call
// logs one line under the tag UnityAds.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public final class UnityAds {
	public static final String TAG = "UnityAds";

	public static IUnityAdsListener listener;

	public enum UnityAdsError {
	}

	public enum FinishState {
		COMPLETED
	}

	public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
		Log.i(TAG, "initialize " + gameId + (testMode ? " (test mode)" : ""));
		listener = adsListener;
	}

	public static boolean isReady(String placementId) {
		Log.i(TAG, "isReady " + placementId);
		return listener != null;
	}

	public static void show(Activity activity, String placementId) {
		Log.i(TAG, "show " + placementId);
		listener.onUnityAdsStart(placementId);
		listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
	}
}
