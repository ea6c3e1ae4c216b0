package app.core.feature.control;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.carousel.CarouselController;
import app.core.data.api.ShareConfig;

/**
 * Puts the numbered contents on the carousel's pages: content N is the string and the drawable
 * named contentN.
 */
public class ContentController {
	public Context context;
	public CarouselController carouselController;

	public ContentController(Activity activity, Context context, ShareConfig shareConfig, CarouselController carouselController) {
		this.context = context;
		this.carouselController = carouselController;
	}

	public void addContent(int id, LinearLayout layout, ImageButton image, TextView text) {
		try {
			String name = "content" + id;
			text.setText(this.context.getResources().getIdentifier(name, "string", this.context.getPackageName()));
			image.setImageResource(this.context.getResources().getIdentifier(name, "drawable", this.context.getPackageName()));
			// The text navigates the carousel like the rest of the page.
			this.carouselController.bindTouch(text);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
