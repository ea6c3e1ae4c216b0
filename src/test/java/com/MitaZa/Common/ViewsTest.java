/*
 * Tests several view classes and a pager adapter under Robolectric inside one plain Activity,
 * using a Recorder as camera manager and as a log for overridden callbacks. The camera preview
 * must start and stop the preview as its surface comes and goes, and log a failed start. The
 * bounding view must keep its manager and redraw once. The image text view must turn each
 * resolvable image tag into a single span without stacking spans on reuse. The adapter must route
 * calls to whichever of its two method forms a subclass overrides.
 */
package com.MitaZa.Common;

import static org.junit.Assert.*;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.SurfaceTexture;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.pager.PageAdapter;
import com.MitaZa.Common.Barcode.ZxingIntegration.Camera.View.BoundingViewBase;
import com.MitaZa.Common.Barcode.ZxingIntegration.Camera.View.CameraPreviewViewBase;
import com.MitaZa.Common.Screen.TextViewWithImages;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	Activity activity;
	Recorder rec = new Recorder();

	@Before
	public void open() {
		// setup() runs create through resume, so each view gets a themed, running activity as
		// context.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void cameraPreviewStartsRestartsAndStopsThePreviewAndLogsAFailure() {
		CameraPreviewViewBase preview = new CameraPreviewViewBase(activity, null);
		preview.setCameraManager(rec);
		// A surface as the system's holder has one once the view is on the screen.
		preview.holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			public Surface getSurface() { return new Surface(new SurfaceTexture(0)); }
		};
		preview.surfaceCreated(preview.holder);
		preview.surfaceChanged(preview.holder, 0, 1, 1);
		preview.surfaceDestroyed(preview.holder);
		// The expected order shows that surfaceChanged stops and then restarts the preview between
		// creation and destruction.
		assertEquals(Arrays.asList("startPreview", "stopPreview", "startPreview", "stopPreview"), rec.calls);

		rec.succeed = false;
		preview.surfaceCreated(preview.holder);
		// The logged message is expected to end with the IOException text thrown by
		// Recorder.startPreview when succeed is false.
		assertEquals("Error setting camera preview: no camera", ShadowLog.getLogsForTag(CameraPreviewViewBase.TAG).get(0).msg);
	}

	@Test
	public void boundingViewKeepsTheManager() {
		BoundingViewBase bounding = new BoundingViewBase(activity, null) {
			// invalidate is overridden to record, so the test can check that setCameraManager asks
			// for exactly one redraw.
			public void invalidate() { rec.record("invalidate"); }
		};
		bounding.setCameraManager(rec);
		assertSame(rec, bounding.getCameraManager());
		assertEquals(Arrays.asList("invalidate"), rec.calls);
	}

	ImageSpan[] spans(TextViewWithImages text) {
		// Collects every ImageSpan across the whole text, from index 0 to its length.
		return ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
	}

	@Test
	public void imageTagsBecomeOneImageSpanEach() {
		TextViewWithImages text = new TextViewWithImages(activity, null);
		// Only the first tag is expected to yield a span, starting at index 2 just after "a "; the
		// lo-go and no_such_image tags yield none.
		text.setText("a [img src=logo/] b [img src=lo-go/] [img src=no_such_image/]");
		ImageSpan[] spans = spans(text);
		assertEquals(1, spans.length);
		assertEquals(2, ((Spanned) text.getText()).getSpanStart(spans[0]));
		assertNotNull(spans[0].getDrawable());
		// The already spanned text is fed back through setText to check that existing spans are
		// not doubled.
		text.setText(text.getText());
		assertEquals("a second pass does not stack spans", 1, spans(text).length);
	}

	static class Pages extends PageAdapter {
		public int getCount() { return 2; }
		public boolean isViewFromObject(View view, Object object) { return view == object; }
	}

	@Test
	public void pageAdapterTakesEitherFormAndObserversRegisterOnce() {
		final ViewGroup parent = new FrameLayout(activity);
		PageAdapter viewForm = new Pages() {
			// This form overrides only the View-container methods, and instantiateItem with a
			// ViewGroup is expected to route to them.
			public Object instantiateView(View container, int position) { return "view " + position; }
			public void destroyView(View container, int position, Object object) { rec.record("destroyView " + object); }
		};
		PageAdapter groupForm = new Pages() {
			public Object instantiateItem(ViewGroup container, int position) { return "group " + position; }
		};
		assertEquals("view 1", viewForm.instantiateItem(parent, 1));
		viewForm.destroyItem(parent, 1, "x");
		assertEquals(Arrays.asList("destroyView x"), rec.calls);
		assertEquals("group 0", groupForm.instantiateItem(parent, 0));
		// With neither form overridden, instantiateItem throws; groupForm overrides no destroy
		// method, so destroyItem throws too.
		assertThrows(UnsupportedOperationException.class, () -> new Pages().instantiateItem(parent, 0));
		assertThrows(UnsupportedOperationException.class, () -> groupForm.destroyItem(parent, 0, "x"));

		DataSetObserver observer = new DataSetObserver() {};
		groupForm.registerObserver(observer);
		// Registering the same observer a second time is expected to throw.
		assertThrows(IllegalStateException.class, () -> groupForm.registerObserver(observer));
	}
}
