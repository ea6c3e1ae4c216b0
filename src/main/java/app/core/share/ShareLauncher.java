/*
 * Shares a carousel page as a picture. share() draws the laid-out page into an ARGB bitmap.
 * store() writes it as a PNG into the media store's external images and returns its Uri. share()
 * then sends that Uri with the configured text through a chooser. When the page has no size yet or
 * storing fails, a toast with nothingRes shows instead. Exceptions are printed, not thrown.
 */
package app.core.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.core.data.api.ShareConfig;

import java.io.OutputStream;

/**
 * Shares a picture of a carousel page: the page is drawn into a PNG in the shared pictures, which
 * other apps can read, and sent through a chooser.
 */
public class ShareLauncher {
	public Activity activity;
	public Context context;

	public ShareLauncher(Activity activity, Context context, ShareConfig shareConfig) {
		this.activity = activity;
		this.context = context;
	}

	public void share(LinearLayout page, ShareConfig shareConfig, int titleRes, int nothingRes) {
		try {
			Uri stored = null;
			// An unmeasured page has a width or height of 0, and createBitmap rejects zero sizes,
			// so the picture is skipped and stored stays null.
			if (page.getWidth() > 0 && page.getHeight() > 0) {
				Bitmap picture = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
				page.draw(new Canvas(picture));
				stored = store(picture);
			}

			// A null Uri covers both the zero size and a store() failure, so both end in the same
			// toast.
			if (stored == null) {
				Toast.makeText(this.context, nothingRes, Toast.LENGTH_LONG).show();
				return;
			}

			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("image/png");
			send.putExtra(Intent.EXTRA_STREAM, stored);
			send.putExtra(Intent.EXTRA_TEXT, shareConfig.getShareText());
			this.activity.startActivity(Intent.createChooser(send, this.activity.getString(titleRes)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns where the PNG was stored, or null when it could not be.
	 */
	public Uri store(Bitmap picture) {
		try {
			ContentResolver resolver = this.context.getContentResolver();
			ContentValues values = new ContentValues();
			// The millisecond timestamp gives each picture its own display name across repeated
			// shares.
			values.put(MediaStore.Images.Media.DISPLAY_NAME, "humorstat_" + System.currentTimeMillis() + ".png");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			// The returned Uri is what other apps read through the chooser. Any exception from
			// here on makes store() print it and return null.
			Uri stored = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			OutputStream out = resolver.openOutputStream(stored);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return stored;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
