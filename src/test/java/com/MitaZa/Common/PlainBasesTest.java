/*
 * Robolectric tests of the simpler base activities. Each subclass hands the shared Recorder in
 * through an instance initializer, and Check serves as the session check: it records execute, then
 * returns rec.succeed or throws checkThrows. started() builds an activity with a fresh recorder
 * and clears its setup records, so each test sees only its own calls. The tests cover reading the
 * token, the session check with its progress dialog and failure path, routing of results, and
 * teardown order.
 */
package com.MitaZa.Common;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.MitaZa.Common.CustomActivity.*;
import com.MitaZa.Humorstat.R;

import app.core.common.task.TaskRunner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlainBasesTest {
	/**
	 * Static so that instance initializers, which run while Robolectric builds each activity, can
	 * reach it.
	 */
	static Recorder rec = new Recorder();
	static RuntimeException checkThrows;

	static class Check implements CustomActivityABMBase.TaskCallback {
		public Boolean execute() {
			rec.record("execute");
			// A set checkThrows makes execute throw, to show that a throwing check takes the same
			// path as a failed one.
			if (checkThrows != null) {
				throw checkThrows;
			}
			return rec.succeed;
		}

		public void onComplete() {
			rec.record("complete");
		}
	}

	static void handIn(CustomActivityABMBase base) {
		base.layoutId = R.layout.main;
		base.session = rec;
		base.database = rec;
		base.lifecycle = rec;
		base.callback = new Check();
	}

	public static class Screen extends CustomActivityScreenBase {
		{ handIn(this); }
	}

	public static class Messages extends CustomActivityMessageBase {
		{ handIn(this); messageHandler = rec; }
	}

	public static class MyData extends CustomActivityMyDataBase {
		{ handIn(this); dataHandler = rec; }
	}

	public static class Splash extends CustomActivitySplashBase {
		{ loader = rec; }
	}

	<T extends Activity> T started(Class<T> type) {
		rec = new Recorder();
		// Reset so that a throw set by an earlier test does not carry into this one through the
		// static field.
		checkThrows = null;
		T activity = Robolectric.buildActivity(type).setup().get();
		// Cleared after setup so that assertions see only the calls the test itself makes.
		rec.calls.clear();
		return activity;
	}

	@Test
	public void baseTakesTokenAndAccountFromTheIntent() {
		Intent intent = new Intent().putExtra("token", "t1").putExtra("idDeviceAccount", 7);
		CustomActivityBase base = Robolectric.buildActivity(CustomActivityBase.class, intent).create().get();
		assertEquals("t1", base.getToken());
		assertEquals(7, base.getAccountId());
		base = Robolectric.buildActivity(CustomActivityBase.class).create().get();
		// Without extras, the token is null and the account id falls back to 0.
		assertNull(base.getToken());
		assertEquals(0, base.getAccountId());
	}

	@Test
	public void abmCreatesChecksTheSessionAndFollowsTheLifecycle() throws Exception {
		rec = new Recorder();
		ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
		Screen screen = controller.get();
		assertNotNull(screen.findViewById(R.id.MainContentMain));
		assertEquals(Arrays.asList("init", "complete", "start", "resume"), rec.calls);

		rec.calls.clear();
		screen.runSessionCheck();
		Dialog progress = ShadowDialog.getLatestDialog();
		// A check with progress shows a ProgressDialog while it runs, and the dialog is dismissed
		// by the time complete is recorded.
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		rec.await("complete");
		assertEquals(Arrays.asList("execute", "complete"), rec.calls);
		assertFalse(progress.isShowing());

		rec.calls.clear();
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("pause", "destroy"), rec.calls);
	}

	@Test
	public void aFailedOrThrowingSessionCheckEmptiesAndCloses() throws Exception {
		Screen screen = started(Screen.class);
		rec.succeed = false;
		screen.runSessionCheck();
		rec.await("close");
		// A false result empties the database and then closes the session.
		assertEquals(Arrays.asList("execute", "empty", "close"), rec.calls);

		rec.calls.clear();
		rec.succeed = true;
		checkThrows = new IllegalStateException("broken check");
		screen.runSessionCheck();
		rec.await("close");
		// A throw from execute ends the same way as a false result.
		assertEquals(Arrays.asList("execute", "empty", "close"), rec.calls);

		rec.calls.clear();
		// Drives TaskRunner directly: an execute that throws must reach onError and never
		// onComplete.
		TaskRunner task = new TaskRunner(screen, screen, false, rec);
		task.setCallback(new TaskRunner.Callback() {
			public boolean execute() { throw new IllegalStateException("broken step"); }
			public void onComplete() { rec.record("complete"); }
			public void onError() { rec.record("error"); }
		});
		task.run();
		rec.await("error");
		assertEquals(Arrays.asList("error"), rec.calls);
	}

	@Test
	public void screenChecksAgainOnlyAfterRequestOneSucceeded() throws Exception {
		Screen screen = started(Screen.class);
		screen.onActivityResult(2, Activity.RESULT_OK, null);
		// Neither request 2 nor a cancelled request 1 may start a check; only request 1 with
		// RESULT_OK does.
		screen.onActivityResult(1, Activity.RESULT_CANCELED, null);
		rec.settle();
		assertTrue(rec.calls.isEmpty());
		screen.onActivityResult(1, Activity.RESULT_OK, null);
		rec.await("complete");
	}

	@Test
	public void messageBaseClosesTheHandlerBeforeTheTeardown() {
		Messages messages = started(Messages.class);
		messages.onDestroy();
		// The message handler closes before the lifecycle destroy.
		assertEquals(Arrays.asList("close", "destroy"), rec.calls);
		rec.calls.clear();
		messages.messageHandler = null;
		messages.onDestroy();
		assertEquals("the teardown runs without a handler", Arrays.asList("destroy"), rec.calls);
	}

	@Test
	public void myDataHandsResultsToTheDataHandler() {
		MyData data = started(MyData.class);
		data.onActivityResult(5, Activity.RESULT_OK, null);
		data.onRequestPermissionsResult(9, new String[] { "p" }, new int[] { 0 });
		// -1 is Activity.RESULT_OK; the permission record carries the request code and the first
		// permission.
		assertEquals(Arrays.asList("activityResult 5 -1", "permissionResult 9 p"), rec.calls);
	}

	@Test
	public void splashPreparesTheLoader() {
		rec = new Recorder();
		Robolectric.buildActivity(Splash.class).create();
		// Creating the splash records only the loader's prepare.
		assertEquals(Arrays.asList("prepare"), rec.calls);
	}
}
