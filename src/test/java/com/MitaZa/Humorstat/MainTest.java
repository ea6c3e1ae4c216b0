/*
 * Tests the Main activity end to end under Robolectric: a seven-page carousel that advances on a
 * timer, reacts to taps and swipes, repaints from a colour ring, shares a picture of the page, and
 * shows ads on counts kept by an ad scheduler. Each test builds a fresh Main in start and reaches
 * the carousel through main.layoutManager. Time moves only through the main looper's idleFor, and
 * ads are observed only through log lines under the tag UnityAds.
 */
package com.MitaZa.Humorstat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.carousel.CarouselController;
import app.carousel.ColorRing;
import app.core.feature.control.AdScheduler;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	Main main;
	CarouselController carousel;

	@Before
	public void start() {
		// Log lines left by earlier tests would make adShown true before any ad was shown.
		ShadowLog.clear();
		main = Robolectric.buildActivity(Main.class).setup().get();
		carousel = main.layoutManager;
	}

	LinearLayout page(int n) {
		// Pages are numbered from 1, while the items list is indexed from 0.
		return carousel.items.get(n - 1).getLayout();
	}

	int shown() {
		int shown = 0;
		// Fails as soon as a second visible page is found, and returns 0 when no page shows.
		for (int n = 1; n <= 7; n++) {
			if (page(n).getVisibility() == View.VISIBLE) {
				assertEquals("only one page shows", 0, shown);
				shown = n;
			}
		}
		return shown;
	}

	void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void touch(View view, int action, float x) {
		// Down time, event time and y stay fixed, so only the x position tells gestures apart.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
	}

	void gesture(View view, float downX, float upX) {
		touch(view, MotionEvent.ACTION_DOWN, downX);
		touch(view, MotionEvent.ACTION_UP, upX);
	}

	int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	boolean adShown() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityAds")) {
			if (item.msg.equals("show video")) {
				return true;
			}
		}
		return false;
	}

	/** Opens Main and leaves a picture of its screen in target/main-screen.png. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void opensOnPageOneWithTheContents() throws Exception {
		assertEquals(1, shown());
		// The first page and the main content are expected to take the ring's current colour.
		int ring = carousel.items.get(0).getColors().currentColor();
		assertEquals(ring, color(page(1)));
		assertEquals(ring, color(main.findViewById(R.id.MainContentMain)));
		int[] texts = { R.id.mainText01, R.id.mainText02, R.id.mainText03, R.id.mainText04, R.id.mainText05 };
		int[] pictures = { R.id.mainImageContentNumberX01, R.id.mainImageContentNumberX02, R.id.mainImageContentNumberX03, R.id.mainImageContentNumberX04, R.id.mainImageContentNumberX05 };
		int[] contents = { R.string.content1, R.string.content2, R.string.content3, R.string.content4, R.string.content5 };
		for (int i = 0; i < 5; i++) {
			assertEquals(main.getString(contents[i]), ((TextView) main.findViewById(texts[i])).getText().toString());
			assertTrue(((ImageButton) main.findViewById(pictures[i])).getDrawable() instanceof BitmapDrawable);
		}

		View screen = main.getWindow().getDecorView();
		// The bitmap matches the decor view's size, and NATIVE graphics mode makes draw produce
		// real pixels for the PNG.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void advancesEveryFiveSecondsAndWraps() {
		idle(2500);
		// 2500 ms is half of the five-second interval, so progress should be near 50, within a
		// tolerance of 2.
		assertEquals(50, carousel.items.get(0).getProgressBar().getProgress(), 2);
		// 2500 + 2600 = 5100 ms passes the five-second mark, showing page 2. Five steps of 5050 ms
		// reach page 7, and one more wraps to page 1; the extra 50 ms per step leaves a margin
		// past each boundary.
		idle(2600);
		assertEquals(2, shown());
		idle(5 * 5050);
		assertEquals(7, shown());
		idle(5050);
		assertEquals(1, shown());
	}

	@Test
	public void aClosedScreenStopsItsTimer() {
		// The activity is driven all the way to destroy, so its carousel's progress must not move
		// while the looper runs for 1000 ms.
		CarouselController closed = Robolectric.buildActivity(Main.class).setup().pause().stop().destroy().get().layoutManager;
		double progress = closed.progress;
		idle(1000);
		assertEquals(progress, closed.progress, 0);
	}

	@Test
	public void tapsSwipesAndTextsNavigate() {
		int width = carousel.screenWidth;
		// A tap at three quarters of the width goes forward and a tap at one quarter goes back,
		// including back from page 1 to page 7.
		gesture(page(1), width * 3 / 4, width * 3 / 4);
		assertEquals(2, shown());
		gesture(page(2), width / 4, width / 4);
		assertEquals(1, shown());
		gesture(page(1), width / 4, width / 4);
		assertEquals("back from page 1 is page 7", 7, shown());
		// Moving from 200 to 20 travels 180 px to the left, beyond the 150 px that
		// gestureThresholds treats as a tap, so it counts as a swipe forward.
		gesture(page(7), 200, 20);
		assertEquals("a swipe to the left goes on", 1, shown());
		gesture(main.findViewById(R.id.mainText01), 20, 200);
		assertEquals("a swipe to the right goes back", 7, shown());
		// Taps on page content such as text and detail views are expected to navigate like taps on
		// the page.
		gesture(main.findViewById(R.id.mainDetail07), width * 3 / 4, width * 3 / 4);
		assertEquals(1, shown());
	}

	@Test
	public void holdingAFingerDownHoldsProgress() {
		int progress = carousel.items.get(0).getProgressBar().getProgress();
		// Only ACTION_DOWN is sent, so the finger stays down; without it, 6000 ms would have moved
		// past one page.
		touch(page(1), MotionEvent.ACTION_DOWN, 10);
		idle(6000);
		assertEquals(1, shown());
		assertEquals(progress, carousel.items.get(0).getProgressBar().getProgress());
	}

	@Test
	public void colourButtonRepaintsAndHolds() {
		// The colour one step on in the ring; a single click must apply it to the page, the
		// content and the progress bar alike.
		int next = carousel.items.get(0).getColors().colors[1];
		main.findViewById(R.id.changecolor).performClick();
		assertEquals(next, color(page(1)));
		assertEquals(next, color(main.findViewById(R.id.MainContentMain)));
		assertEquals(next, color(carousel.items.get(0).getProgressBar()));
		idle(6000);
		assertEquals(1, shown());
		// After the colour click, the carousel holds on page 1 with progress at 0, even after 6000
		// ms.
		assertEquals(0.0, carousel.progress, 0);
	}

	@Test
	public void shareSendsAPictureOfThePageUnlessAnAdIsDue() {
		View share = main.findViewById(R.id.sharing);
		share.performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(main.getString(R.string.app_sharing_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(View.VISIBLE, share.getVisibility());

		// Starting at 2 counts the first share, so after the loop interval - 1 shares are done and
		// the next click is the due one.
		for (int i = 2; i < main.store.getShareAdInterval(); i++) {
			share.performClick();
		}
		shadowOf(main).clearNextStartedActivities();
		share.performClick();
		assertNull("the due share is refused", shadowOf(main).getNextStartedActivity());
		assertTrue(adShown());
	}

	@Test
	public void aPageWithNothingToDrawIsNotShared() {
		// create() alone runs no layout pass, so the page has nothing to draw and a toast is
		// expected instead of a chooser.
		Main unlaid = Robolectric.buildActivity(Main.class).create().get();
		unlaid.findViewById(R.id.sharing).performClick();
		assertNull(shadowOf(unlaid).getNextStartedActivity());
		assertEquals(main.getString(R.string.app_sharing_nothing), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adsShowWhenDueAndTheBannerToggles() {
		int width = carousel.screenWidth;
		// This loop makes interval - 2 forward taps at the right edge without an ad, and the next
		// tap is expected to show the selection ad.
		for (int i = 2; i < main.store.getSelectAdInterval(); i++) {
			gesture(page(shown()), width - 1, width - 1);
		}
		assertFalse(adShown());
		gesture(page(shown()), width - 1, width - 1);
		assertTrue("the selection ad shows", adShown());

		LinearLayout slot = main.findViewById(R.id.adViewMain);
		assertEquals(0, slot.getChildCount());
		// The banner is expected in the empty slot 5000 ms later, and toggleBanner removes it
		// again.
		idle(5000);
		assertEquals(1, slot.getChildCount());
		main.toggleBanner();
		assertEquals(0, slot.getChildCount());
	}

	@Test
	public void colorRingWrapsPast37() {
		// With 37 colours, indices run from 1 to 37: index 37 is colors[36], next() wraps to 1,
		// and a start or setIndex above 37 gives 1.
		ColorRing ring = new ColorRing(main, 37);
		assertEquals(ring.colors[36], ring.currentColor());
		ring.next();
		assertEquals(1, ring.getIndex());
		assertEquals(1, new ColorRing(main, 40).getIndex());
		ring.setIndex(38);
		assertEquals(1, ring.getIndex());
		ring.setIndex(37);
		assertEquals(37, ring.getIndex());
	}

	@Test
	public void gestureThresholds() {
		int width = carousel.screenWidth;
		// A move of exactly 150 px still counts as a tap, and x = 5 is in the left half, so the
		// carousel goes back from page 1 to page 7.
		gesture(page(1), 5, 155);
		assertEquals("150 px is a tap, on the left", 7, shown());
		// width / 2 counts as the right half, so the carousel goes forward from page 7 to page 1.
		gesture(page(7), width / 2, width / 2);
		assertEquals("the middle is the right half", 1, shown());
		touch(page(1), MotionEvent.ACTION_DOWN, width - 1);
		// Moving downTime back by 1100 ms makes the touch last over a second, so the carousel
		// ignores the release at the right edge.
		carousel.downTime -= 1100;
		touch(page(1), MotionEvent.ACTION_UP, width - 1);
		assertEquals("a touch over a second long does nothing", 1, shown());
	}

	@Test
	public void adSchedulerCountsEachKindApart() {
		// A separate scheduler with main.store's intervals, expected to report a selection ad on
		// every select-th call, over two rounds, and to count shares on their own.
		AdScheduler scheduler = new AdScheduler(main, main.store);
		int select = main.store.getSelectAdInterval(), share = main.store.getShareAdInterval();
		for (int round = 0; round < 2; round++) {
			for (int i = 1; i < select; i++) {
				assertFalse(scheduler.isSelectAdDue());
			}
			assertTrue(scheduler.isSelectAdDue());
		}
		for (int i = 1; i < share; i++) {
			assertFalse(scheduler.isShareAdDue());
		}
		assertTrue(scheduler.isShareAdDue());
	}
}
