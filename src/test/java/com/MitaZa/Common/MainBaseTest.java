/*
 * Robolectric tests of the main base activity, driven through Home. Home's instance initializer
 * hands one Recorder in as session, settings, handlers and managers, so each collaborator call
 * shows up in rec.calls in order. The tests cover the startup records, the location permission
 * chain that leads to a single Notifier and the loading view, syncing on activity results,
 * notification intents, view toggling and teardown. Background work is awaited before order is
 * asserted.
 */
package com.MitaZa.Common;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.core.common.monitor.Notifier;
import com.MitaZa.Common.CustomActivity.CustomActivityMainBase;
import com.MitaZa.Common.CustomService.CustomServiceBase;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainBaseTest {
	/**
	 * Static so that Home's instance initializer, which runs while Robolectric builds the
	 * activity, can reach it. open() replaces it before each build, so every test starts empty.
	 */
	static Recorder rec;

	public static class Home extends CustomActivityMainBase {
		{
			// Instance initializers run before onCreate, so the collaborators are in place when
			// the base activity first uses them.
			session = rec; settings = rec; lifecycleHandler = rec; notificationHelper = rec;
			sessionManager = rec; syncManager = rec; serviceClass = CustomServiceBase.class;
			initialized = false; permissionGranted = false; sessionValid = true;
			// requestType 4 and userToken u reappear in the expected syncData record below.
			requestType = 4; userToken = "u";
		}

		LinearLayout layout() {
			return new LinearLayout(this);
		}

		AnimationDrawable animation() {
			// Two 50 ms frames give an animation that can start and report isRunning, which the
			// loading and visibility checks read.
			AnimationDrawable animation = new AnimationDrawable();
			animation.addFrame(new ColorDrawable(1), 50);
			animation.addFrame(new ColorDrawable(2), 50);
			return animation;
		}

		@Override
		public void onCreate(Bundle state) {
			super.onCreate(state);
			// Set once super.onCreate returns, so the views exist before setup() goes on to start
			// and resume.
			logoView = new ImageView(this); actionButton = new ImageButton(this); listView = new ListView(this);
			toolbarLayout = layout(); controlsLayout = layout(); hintLayout = layout(); progressLayout = layout();
			statusLayout = layout(); bannerLayout = layout(); loadingLayout = layout();
			progressAnimation = animation(); loadingAnimation = animation();
		}
	}

	ActivityController<Home> controller;
	Home home;

	@Before
	public void open() {
		rec = new Recorder();
		// setup() drives create, start and resume, which is where the three records checked first
		// come from.
		controller = Robolectric.buildActivity(Home.class).setup();
		home = controller.get();
	}

	void grant(String permission) {
		shadowOf(home.getApplication()).grantPermissions(permission);
		// 0 is PackageManager.PERMISSION_GRANTED. Granting through the shadow first makes a later
		// permission check agree with the result delivered here.
		home.onRequestPermissionsResult(360001, new String[] { permission }, new int[] { 0 });
	}

	String requested() {
		// The first permission of the most recent request shows which one the base asked for last.
		return shadowOf(home).getLastRequestedPermission().requestedPermissions[0];
	}

	@Test
	public void startUpAsksForLocationThenSyncsAuthenticatesAndDownloads() throws Exception {
		assertEquals(Arrays.asList("restore", "start", "resume"), rec.calls);
		home.requestLocationPermission(home);
		assertEquals(ACCESS_COARSE_LOCATION, requested());
		grant(ACCESS_COARSE_LOCATION);
		assertEquals(ACCESS_FINE_LOCATION, requested());
		// With only coarse granted, no notifier exists yet; the fine grant is what creates it.
		assertNull(home.notifier);
		grant(ACCESS_FINE_LOCATION);
		Notifier notifier = home.notifier;
		assertEquals(View.VISIBLE, home.loadingLayout.getVisibility());
		assertTrue(home.loadingAnimation.isRunning());

		// Both the download and the load record are awaited, so the index comparison below sees
		// the whole sequence.
		rec.await("download");
		rec.await("load");
		// indexOf gives -1 for a missing call, so the chained comparisons also need each later
		// call present: a missing refresh gives -1 and fails attach < refresh.
		int verify = rec.calls.indexOf("verify"), attach = rec.calls.indexOf("attach"), refresh = rec.calls.indexOf("refresh");
		assertTrue(rec.calls.toString(), verify < attach && attach < refresh && refresh < rec.calls.indexOf("authenticate")
				&& rec.calls.indexOf("authenticate") < rec.calls.indexOf("download"));
		assertTrue(home.getCurrentResult().available);
		home.requestLocationPermission(home);
		// A second request with both permissions held must reuse the notifier rather than build
		// another.
		assertSame("the notifier is built once", notifier, home.notifier);
	}

	@Test
	public void withoutAValidSessionOnlyTheBannerShows() throws Exception {
		shadowOf(home.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
		// With the session marked invalid, the banner must show, the loading view must hide and
		// verify must never be called.
		home.sessionValid = false;
		home.requestLocationPermission(home);
		Recorder.await(() -> home.bannerLayout.getVisibility() == View.VISIBLE && home.loadingLayout.getVisibility() == View.GONE);
		rec.settle();
		assertFalse(rec.calls.contains("verify"));
	}

	@Test
	public void aResultSyncsThenRefreshesOrShowsTheStatus() throws Exception {
		// Request code 2 must not sync: exactly one syncData record appears, and it comes from the
		// request 1 result.
		home.onActivityResult(2, Activity.RESULT_OK, null);
		home.onActivityResult(1, Activity.RESULT_OK, null);
		rec.await("refresh");
		assertTrue(rec.calls.contains("syncData true false 4 u"));
		assertEquals(1, rec.calls.stream().filter(call -> call.startsWith("syncData")).count());

		// With the sync failing, the base must stop running and show the hint again. The hint is
		// hidden first so that change can be seen.
		rec.succeed = false;
		home.hintLayout.setVisibility(View.GONE);
		home.onActivityResult(1, Activity.RESULT_OK, null);
		rec.await("setRunning false");
		Recorder.await(() -> home.hintLayout.getVisibility() == View.VISIBLE);
	}

	@Test
	public void aNotificationIntentIsDismissedAndShownAgain() {
		// isNotification 0 leaves the notification alone; only 1 leads to the dismiss and re-show.
		home.onNewIntent(new Intent().putExtra("isNotification", 0).putExtra("id", 3));
		assertFalse(rec.calls.contains("dismiss 3"));
		home.onNewIntent(new Intent().putExtra("isNotification", 1).putExtra("id", 3).putExtra("token", "t")
				.putExtra("idDeviceAccount", 2).putExtra("idType", 4).putExtra("title", "T").putExtra("detail", "D")
				.putExtra("icon", 5).putExtra("additionalData", "A").putExtra("requestCode", 6));
		// subList(3, 5) skips the three setup records. The show record lists token, account, id,
		// type, title, detail, icon, extra data and request code in the helper's parameter order.
		assertEquals(Arrays.asList("dismiss 3", "show t 2 3 4 T D 5 A 6"), rec.calls.subList(3, 5));
	}

	@Test
	public void viewStateFollowsItsArguments() {
		View[] shown = { home.hintLayout, home.progressLayout, home.statusLayout, home.controlsLayout, home.bannerLayout, home.loadingLayout };
		// All true must show every layout, enable the list and start both animations; all false
		// must reverse each of those.
		home.setControlsEnabled(true, true, true, true, true);
		for (View view : shown) {
			assertEquals(View.VISIBLE, view.getVisibility());
		}
		assertTrue(home.listView.isEnabled() && home.progressAnimation.isRunning() && home.loadingAnimation.isRunning());
		home.setControlsEnabled(false, false, false, false, false);
		for (View view : shown) {
			assertEquals(View.GONE, view.getVisibility());
		}
		assertFalse(home.logoView.isEnabled() || home.progressAnimation.isRunning() || home.loadingAnimation.isRunning());
	}

	@Test
	public void backGoesToTheSessionAndTeardownStopsEachPartEvenWhenOneFails() {
		home.onBackPressed();
		// Back goes to the session's handleBack instead of finishing the activity.
		assertFalse(home.isFinishing());
		// A connected notifier is installed so that teardown has one to stop and release.
		home.notifier = new Notifier(home, Looper.getMainLooper(), home, true, result -> rec.record("result"), rec, rec);
		home.notifier.connect();
		// A null sync manager checks that teardown still stops the notifier and the service
		// without it.
		home.syncManager = null;
		controller.pause().stop().destroy();
		// After the three setup records come handleBack and then the lifecycle handler's pause and
		// destroy.
		assertEquals(Arrays.asList("handleBack", "pause", "destroy"), rec.calls.subList(3, 6));
		assertFalse(home.notifier.isReady());
		assertNull(home.notifier.listener);
		// The service stopped is the class handed in as serviceClass.
		assertEquals(new ComponentName(home, CustomServiceBase.class), shadowOf(home.getApplication()).getNextStoppedService().getComponent());
	}
}
