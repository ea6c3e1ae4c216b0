/*
 * Holds 37 color resources and a 1-based position that cycles through them: currentColor reads
 * colors[index - 1], and next and setIndex both wrap any value above COUNT back to 1.
 * CarouselController advances the ring on spin and reads currentColor whenever an item is
 * selected.
 */
package app.carousel;

import android.app.Activity;

import com.MitaZa.Humorstat.R;

public class ColorRing {
	/**
	 * The length of colors, which every wrap check compares against.
	 */
	public static int COUNT = 37;

	/**
	 * Sized from COUNT when each instance is created, while the constructor writes exactly slots 0
	 * to 36, so a COUNT below 37 makes construction throw ArrayIndexOutOfBoundsException.
	 */
	public int[] colors = new int[COUNT];
	/**
	 * 1-based: values from 1 to COUNT select a color.
	 */
	public int index;

	public ColorRing(Activity activity, int index) {
		// Slot i is filled from the resource numbered i + 1, so position 1 reads
		// animatescreencolor01.
		this.colors[0] = activity.getResources().getColor(R.color.animatescreencolor01);
		this.colors[1] = activity.getResources().getColor(R.color.animatescreencolor02);
		this.colors[2] = activity.getResources().getColor(R.color.animatescreencolor03);
		this.colors[3] = activity.getResources().getColor(R.color.animatescreencolor04);
		this.colors[4] = activity.getResources().getColor(R.color.animatescreencolor05);
		this.colors[5] = activity.getResources().getColor(R.color.animatescreencolor06);
		this.colors[6] = activity.getResources().getColor(R.color.animatescreencolor07);
		this.colors[7] = activity.getResources().getColor(R.color.animatescreencolor08);
		this.colors[8] = activity.getResources().getColor(R.color.animatescreencolor09);
		this.colors[9] = activity.getResources().getColor(R.color.animatescreencolor10);
		this.colors[10] = activity.getResources().getColor(R.color.animatescreencolor11);
		this.colors[11] = activity.getResources().getColor(R.color.animatescreencolor12);
		this.colors[12] = activity.getResources().getColor(R.color.animatescreencolor13);
		this.colors[13] = activity.getResources().getColor(R.color.animatescreencolor14);
		this.colors[14] = activity.getResources().getColor(R.color.animatescreencolor15);
		this.colors[15] = activity.getResources().getColor(R.color.animatescreencolor16);
		this.colors[16] = activity.getResources().getColor(R.color.animatescreencolor17);
		this.colors[17] = activity.getResources().getColor(R.color.animatescreencolor18);
		this.colors[18] = activity.getResources().getColor(R.color.animatescreencolor19);
		this.colors[19] = activity.getResources().getColor(R.color.animatescreencolor20);
		this.colors[20] = activity.getResources().getColor(R.color.animatescreencolor21);
		this.colors[21] = activity.getResources().getColor(R.color.animatescreencolor22);
		this.colors[22] = activity.getResources().getColor(R.color.animatescreencolor23);
		this.colors[23] = activity.getResources().getColor(R.color.animatescreencolor24);
		this.colors[24] = activity.getResources().getColor(R.color.animatescreencolor25);
		this.colors[25] = activity.getResources().getColor(R.color.animatescreencolor26);
		this.colors[26] = activity.getResources().getColor(R.color.animatescreencolor27);
		this.colors[27] = activity.getResources().getColor(R.color.animatescreencolor28);
		this.colors[28] = activity.getResources().getColor(R.color.animatescreencolor29);
		this.colors[29] = activity.getResources().getColor(R.color.animatescreencolor30);
		this.colors[30] = activity.getResources().getColor(R.color.animatescreencolor31);
		this.colors[31] = activity.getResources().getColor(R.color.animatescreencolor32);
		this.colors[32] = activity.getResources().getColor(R.color.animatescreencolor33);
		this.colors[33] = activity.getResources().getColor(R.color.animatescreencolor34);
		this.colors[34] = activity.getResources().getColor(R.color.animatescreencolor35);
		this.colors[35] = activity.getResources().getColor(R.color.animatescreencolor36);
		this.colors[36] = activity.getResources().getColor(R.color.animatescreencolor37);

		// Only values above COUNT are reset, to 1: an argument of 40 gives 1 and 5 stays 5, but 0
		// or a negative value is kept and makes currentColor throw ArrayIndexOutOfBoundsException.
		this.index = index > ColorRing.COUNT ? 1 : index;
	}

	public int currentColor() {
		// Converts the 1-based position to an array slot: position 37 reads colors[36].
		return this.colors[this.index - 1];
	}

	public int getIndex() {
		return this.index;
	}

	public void next() {
		// Example: 37 becomes 38, which exceeds COUNT and wraps to 1.
		this.index++;

		if (this.index > ColorRing.COUNT) {
			this.index = 1;
		}
	}

	public void setIndex(int value) {
		// Uses the same wrap as next and the constructor: 38 or more becomes 1, while values below
		// 1 are stored unchanged.
		this.index = value;

		if (this.index > ColorRing.COUNT) {
			this.index = 1;
		}
	}
}
