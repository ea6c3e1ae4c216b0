/*
 * Drives an auto-advancing carousel: a 50 ms CountDownTimer created in the constructor fills the
 * selected item's progress bar and, once progress passes 100, selects the next item, wrapping to
 * the first. Touches on any item's layout or bar pause the fill while held; a release within one
 * second steps back or forward, chosen by swipe direction or by which half of the screen was
 * tapped. selectItem repaints root, container, layout and bar with the item's ColorRing color and,
 * through highlightItem, hides the other layouts. The timer, touch handlers and buttons share
 * index, progress, offset and running, and progress only advances after start() or a touch release
 * sets running.
 */
package app.carousel;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.MitaZa.Humorstat.R;

import app.core.data.api.ShareConfig;
import app.core.share.ShareLauncher;

import java.util.ArrayList;

public class CarouselController {
	public ViewGroup container;
	public Activity activity;
	public ImageButton shareButton;
	public ImageButton leftButton;
	public ImageButton rightButton;
	public RelativeLayout root;

	public CarouselItem selected;
	public float downX;
	public long downTime;

	public float upX;
	public DisplayMetrics metrics;
	public int screenWidth;
	public boolean running = false;
	public ShareConfig shareConfig;
	/**
	 * Position of the shown item; next, previous and the timer update it before calling
	 * selectItem, which does not store its argument here.
	 */
	public int index = 0;
	/**
	 * Fill percentage of the selected bar; selectItem resets it to 0 and a value above 100 makes
	 * the timer advance.
	 */
	public Double progress = 0.0;
	public Listener listener;
	public ArrayList<CarouselItem> items = new ArrayList<CarouselItem>();
	public Double increment;
	/**
	 * Tick countdown that holds progress still: spin sets it to 180, so 180 × 50 ms = 9 s pass
	 * before the fill resumes, and next and previous clear it.
	 */
	public int offset = 0;
	public CountDownTimer timer;

	public CarouselController(Activity activity, RelativeLayout root, int speed, ShareConfig shareConfig) {
		this.metrics = new DisplayMetrics();
		this.root = root;
		// Integer division happens first: speed 5 gives 100/5 = 20, then 1.0 per tick, so progress
		// passes 100 after 101 ticks of 50 ms, about 5 s; speed 3 gives 33/20.0 = 1.65; speed 0
		// throws ArithmeticException and any speed above 100 gives 0, so the bar never fills.
		this.increment = (100 / speed) / 20.0;
		this.activity = activity;
		this.shareConfig = shareConfig;

		activity.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
		// Read once here; handleMotion splits taps at half of this width.
		this.screenWidth = this.metrics.widthPixels;

		// Ticks begin at construction, but running stays false until start(), so only offset
		// counts down before then.
		startTimer();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public CarouselController addItem(CarouselItem item) {
		this.items.add(item);
		// Both views forward touches to handleMotion, so a swipe or tap on any item's layout or
		// bar controls the carousel, not just the selected one.
		this.bindTouch(item.getLayout());
		this.bindTouch(item.getProgressBar());
		return this;
	}

	public ArrayList<CarouselItem> getItems() {
		return this.items;
	}

	public void start() {
		this.running = true;
		this.selectItem(0);

	}

	public final void spin() {
		try {
			this.offset = 180;

			// Advances this item's ColorRing by one step (37 wraps to 1); selectItem below then
			// repaints with the new color and restarts the bar from 0.
			this.selected.getColors().next();
			this.selected.getColors().setIndex(this.selected.getColors().getIndex());
			this.selectItem(this.index);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public final void shareCurrent() {
		try {
			boolean shareable = true;
			
			// Without a listener sharing is always allowed; a listener's isShareable can veto it.
			if (listener != null) {
				shareable = listener.isShareable();
			}
			
			if (shareable) {
				// leftButton and rightButton are used without null checks, so both setters must
				// have run; otherwise the exception is caught and printed and nothing is shared.
				this.leftButton.setVisibility(View.INVISIBLE);
				this.rightButton.setVisibility(View.INVISIBLE);
			
				if (this.container != null) {
					this.container.setVisibility(View.GONE);
				}
				
				if (this.shareButton != null) {
					this.shareButton.setVisibility(View.VISIBLE);
				}
				
				for (int i = 0; i <= this.items.size()-1; i ++) {
					this.items.get(i).getProgressBar().setVisibility(View.GONE);
				}
				
				// Shares the layout of the item at index while the controls and all bars are
				// hidden; everything is restored as soon as share returns.
				ShareLauncher shareLauncher = new ShareLauncher(this.activity, this.activity.getBaseContext(), shareConfig);
				shareLauncher.share(
						this.items.get(this.index).getLayout(),
						this.shareConfig,
						R.string.app_sharing_title,
						R.string.app_sharing_nothing);
				
				this.leftButton.setVisibility(View.VISIBLE);
				this.rightButton.setVisibility(View.VISIBLE);
				
				if (this.container != null) {
					this.container.setVisibility(View.VISIBLE);
				}						
				
				if (this.shareButton != null) {
					this.shareButton.setVisibility(View.GONE);
				}
				
				for (int i = 0; i <= this.items.size()-1; i ++) {
					this.items.get(i).getProgressBar().setVisibility(View.VISIBLE);
				}				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public final void selectItem(int index) {
		try {
			this.progress = 0.0;
			// An out-of-range index throws here after progress was already reset, and the catch
			// leaves the previous item painted; with no items, every overflow of the bar ends
			// here.
			this.selected = this.items.get(index);
			int i = this.selected.getColors().currentColor();
			this.selected.getProgressBar().setBackgroundColor(i);
			this.root.setBackgroundColor(i);
			this.selected.getLayout().setBackgroundColor(i);

			if (this.container != null) {
				this.container.setBackgroundColor(i);
			}

			this.selected.getLayout().setVisibility(View.VISIBLE);

			// The selected bar's value is left alone; the next advancing tick writes the reset
			// progress to it.
			highlightItem(index);

			if (this.listener != null) {
				this.listener.onItemSelected();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Every other item's layout is hidden and its bar painted with the color of the item at
	 * this.index, not the argument. Bars before the argument are filled and bars after it emptied:
	 * with 3 items and index 1, bar 0 shows 100 and bar 2 shows 0.
	 */
	public final void highlightItem(int index) {
		for (int i = 0; i <= this.items.size() - 1; i++) {

			if (i != index) {
				this.items.get(i).getLayout().setVisibility(View.GONE);
				this.items.get(i).getProgressBar()
						.setBackgroundColor(this.items.get(this.index).getColors().currentColor());
			}

			if (i < index) {
				this.items.get(i).getProgressBar().setProgress(100);
			}

			if (i > index) {
				this.items.get(i).getProgressBar().setProgress(0);
			}
		}
	}

	public final void startTimer() {
		// A Long.MAX_VALUE duration keeps the countdown from finishing in practice, so onFinish is
		// empty and ticks stop only through stopTimer.
		this.timer = new CountDownTimer(Long.MAX_VALUE, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
				try {
					// Clamped at 0, so offset only delays the fill after spin and never builds up
					// a negative count.
					offset --;									
					if (offset < 0) {
						offset = 0;
					}
					
					// Progress advances only while running is true. Touch-down sets it false and
					// touch-up sets it true, so a held finger freezes the bar.
					if (running) {
						
						if (offset == 0) {
							progress = progress + increment;

							// The bar shows the truncated value; once progress passes 100 (e.g.
							// 100.65) the next item is selected instead, and selectItem resets
							// progress to 0.
							if (progress <= 100) {
								if (selected != null) {
									selected.getProgressBar().setProgress(progress.intValue());
								}
							} else {
								index++;

								if (index > items.size() - 1) {
									index = 0;
								}

								selectItem(index);
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
			}
		}.start();
	}

	public final void stopTimer() {
		// Requires the timer created by the constructor; startTimer replaces the field without
		// cancelling an earlier timer.
		this.timer.cancel();
	}

	public final void previous() {
		this.index--;
		// Clearing offset lets a manual step resume the fill at once, even during a spin pause.
		this.offset = 0;

		if (this.index < 0) {
			this.index = this.items.size() - 1;
		}

		this.selectItem(this.index);
	}

	public final void next() {
		this.index++;
		this.offset = 0;

		if (this.index > this.items.size() - 1) {
			this.index = 0;
		}

		this.selectItem(this.index);
	}

	public CarouselController bindTouch(final View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				getSelf().handleMotion(event);
				// Returning true consumes the gesture, so the same view also receives the up event
				// that follows the down.
				return true;
			}
		});

		return this;
	}

	public CarouselController getSelf() {
		return this;
	}

	public final boolean handleMotion(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				this.downX = event.getX();
				this.running = false;
				this.downTime = System.currentTimeMillis();
				break;
			}
			case MotionEvent.ACTION_UP: {
				this.upX = event.getX();
				this.running = true;

				// Only releases within one second count as navigation; a longer hold just pauses
				// and resumes. Example: down at x=400, up at x=200 gives total -200, past 150 px,
				// so next(); a short tap at x=300 on a 1080 px screen is under 540, so previous().
				double difference = (System.currentTimeMillis() - this.downTime) / 1000.0;

				if (difference <= 1.0) {
					float total = this.upX - this.downX;
					if (Math.abs(total) > 150) {
						if (total > 0) {
							// right
							this.previous();
						} else {
							this.next();
						}
					} else {
						if (this.upX < this.screenWidth / 2) {
							this.previous();
						} else {
							this.next();
						}
					}
				}
				break;
			}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	public void setLeftButton(ImageButton button) {
		this.leftButton = button;
		// The left button triggers shareCurrent, not a backward step.
		this.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareCurrent();
			}
		});
	}

	public void setContainer(ViewGroup view) {
		this.container = view;
	}
	
	public void setRightButton(ImageButton button) {
		this.rightButton = button;
		// The right button triggers spin, which recolors the current item and pauses the fill for
		// 180 ticks.
		this.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spin();
			}
		});
	}

	/**
	 * onItemSelected runs only after selectItem succeeds; isShareable is asked each time
	 * shareCurrent runs.
	 */
	public interface Listener {
		void onItemSelected();
		boolean isShareable();
	}
}
