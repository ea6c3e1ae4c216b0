/*
 * Bundles a progress bar, a layout and a ColorRing; CarouselController shows the layout and paints
 * both views with the ring's color when the item is selected.
 */
package app.carousel;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class CarouselItem {
	public ColorRing colors;
	public LinearLayout layout;
	public ProgressBar progressBar;

	public CarouselItem(ProgressBar progressBar, LinearLayout layout, ColorRing colors) {
		this.progressBar = progressBar;
		this.layout = layout;
		this.colors = colors;
	}

	public ColorRing getColors() {
		return colors;
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}
}
