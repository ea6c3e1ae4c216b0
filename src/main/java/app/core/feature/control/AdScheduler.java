package app.core.feature.control;

import android.content.Context;

import app.core.data.api.ShareConfig;

/**
 * Counts page selections and shares, and says when an ad falls due: on every Nth selection and on
 * every Mth share, N and M from the {@link ShareConfig}.
 */
public class AdScheduler {
	public ShareConfig shareConfig;
	public int selectCount = 0;
	public int shareCount = 0;

	public AdScheduler(Context context, ShareConfig shareConfig) {
		this.shareConfig = shareConfig;
	}

	public boolean isSelectAdDue() {
		this.selectCount++;
		return this.selectCount % this.shareConfig.getSelectAdInterval() == 0;
	}

	public boolean isShareAdDue() {
		this.shareCount++;
		return this.shareCount % this.shareConfig.getShareAdInterval() == 0;
	}
}
