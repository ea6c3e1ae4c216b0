// Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): where a banner sits.
package com.unity3d.services.banners.view;

public enum BannerPosition {
	BOTTOM_CENTER
}
