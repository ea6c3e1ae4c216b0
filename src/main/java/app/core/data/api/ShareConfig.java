package app.core.data.api;

/**
 * The app's settings for ads and sharing, read by AdScheduler and ShareLauncher.
 */
public interface ShareConfig {
	/** Every how many page selections a video ad falls due. */
	int getSelectAdInterval();

	/** Every how many shares an ad falls due instead of the share. */
	int getShareAdInterval();

	/** The text sent along with a shared picture. */
	String getShareText();
}
