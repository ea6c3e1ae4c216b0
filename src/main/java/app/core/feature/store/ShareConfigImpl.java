/*
 * Fixed settings: a video ad on every 10th page selection, an ad in place of every 3rd share, and
 * a constant share text.
 */
package app.core.feature.store;

import app.core.data.api.ShareConfig;

/**
 * The Humorstat values of {@link ShareConfig}.
 */
public class ShareConfigImpl implements ShareConfig {
	public int getSelectAdInterval() {
		return 10;
	}

	public int getShareAdInterval() {
		return 3;
	}

	public String getShareText() {
		return "Shared from Humorstat";
	}
}
