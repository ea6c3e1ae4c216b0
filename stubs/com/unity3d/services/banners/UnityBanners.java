// Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): loadBanner hands a plain View to
// the banner listener, and destroy() takes it off the screen again and tells the listener. Each call
// logs one line under the tag UnityBanners.
package com.unity3d.services.banners;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.services.banners.view.BannerPosition;

public final class UnityBanners {
	public static final String TAG = "UnityBanners";

	public static IUnityBannerListener listener;
	public static String placementId;
	public static View banner;

	public static void setBannerListener(IUnityBannerListener bannerListener) {
		Log.i(TAG, "setBannerListener");
		listener = bannerListener;
	}

	public static void setBannerPosition(BannerPosition position) {
		Log.i(TAG, "setBannerPosition " + position);
	}

	public static void loadBanner(Activity activity, String placement) {
		Log.i(TAG, "loadBanner " + placement);
		placementId = placement;
		banner = new View(activity);
		banner.setMinimumHeight(50);
		listener.onUnityBannerLoaded(placement, banner);
	}

	public static void destroy() {
		Log.i(TAG, "destroy " + placementId);
		if (banner != null && banner.getParent() != null) {
			((ViewGroup) banner.getParent()).removeView(banner);
		}
		banner = null;
		listener.onUnityBannerUnloaded(placementId);
	}
}
