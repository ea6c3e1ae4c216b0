/*
 * Provides one test double that implements many library service interfaces at once, so a test can
 * hand the same object to every slot and then read back, in order, which calls reached it. Each
 * method appends a short text entry to calls, and some entries carry their arguments so tests can
 * compare them as plain strings. The public succeed flag switches the double from passing to
 * failing: check and verify throw, startPreview throws IOException, and authenticate, download and
 * syncData return false. The await and settle helpers drive Robolectric's main looper while other
 * threads finish, so assertions on calls run after posted work has been delivered.
 */
package com.MitaZa.Common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import app.core.common.barcode.integration.camera.CameraManager;
import app.core.common.database.Database;
import app.core.common.lifecycle.LifecycleHandler;
import app.core.common.monitor.ActionResult;
import app.core.common.session.Session;
import app.core.common.state.SessionManager;
import app.core.common.sync.SyncManager;
import app.core.common.userdata.DataHandler;
import lib.common.core.cache.CacheHelper;
import lib.common.core.config.ShareConfig;
import lib.common.core.config.Storage;
import lib.common.core.prefs.Preferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What a program hands in to the library, in one object that records each call it gets. */
public class Recorder implements Session, Database, LifecycleHandler, LifecycleHandler.NotificationHelper,
		app.core.common.message.MessageHandler, DataHandler, Preferences, ShareConfig, Storage, SessionManager,
		SyncManager, CameraManager, CacheHelper {
	/**
	 * The list is synchronized because entries arrive from task threads as well as from the test
	 * thread, and tests clear and compare it directly.
	 */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** What the steps answer; false makes them fail (check and verify throw, startPreview throws IOException). */
	public boolean succeed = true;

	/**
	 * Package-private, so tests in this package, such as overridden views or listeners, can add
	 * their own entries into the same ordered log.
	 */
	void record(String call) {
		calls.add(call);
	}

	/**
	 * The call is recorded before the throw, so a failing step still shows in calls; with succeed
	 * true it behaves exactly like record.
	 */
	void fail(String call) {
		record(call);
		if (!succeed) {
			throw new IllegalStateException(call + " fails");
		}
	}

	/** Runs the main looper until the call arrives from the tasks' thread. */
	public void await(final String call) throws InterruptedException {
		// After polling, the assertion is repeated here so that a failure message lists every call
		// recorded so far.
		await(() -> calls.contains(call));
		assertTrue(call + " in " + calls, calls.contains(call));
	}

	/** Runs the main looper until done holds, or three seconds passed. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Three hundred rounds of about 10 ms give the three-second limit; idling the main looper
		// each round runs whatever other threads have posted to it.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Fails the test when the limit runs out before done turns true.
		assertTrue(done.getAsBoolean());
	}

	/** Lets every task started so far finish, and runs what they post. */
	public void settle() throws InterruptedException {
		// A fixed 20 rounds, about 200 ms, with no condition, for cases where a call is expected
		// not to arrive and there is nothing to wait for.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	public void verify() { fail("verify"); }
	public void restore() { record("restore"); }
	public void handleBack() { record("handleBack"); }
	public void attach(Context context) { record("attach"); }
	public void init() { record("init"); }
	public void close() { record("close"); }
	public void prepare() { record("prepare"); }
	public boolean authenticate(ShareConfig settings) { record("authenticate"); return succeed; }
	public boolean download(ShareConfig settings) { record("download"); return succeed; }
	public void empty(Context context, Resources resources) { record("empty"); }
	public void showMessage(Context context, String message, int duration) { record("showMessage " + message); }
	public void start() { record("start"); }
	public void resume() { record("resume"); }
	public void pause() { record("pause"); }
	public void destroy() { record("destroy"); }
	public void dismissNotification(int id) { record("dismiss " + id); }
	public void showNotification(String token, int accountId, int id, int idType, String title, String detail, int icon, String additionalData, int requestCode) {
		record("show " + token + " " + accountId + " " + id + " " + idType + " " + title + " " + detail + " " + icon + " " + additionalData + " " + requestCode);
	}
	public void handleActivityResult(int requestCode, int resultCode, Intent data) { record("activityResult " + requestCode + " " + resultCode); }
	/**
	 * Only the first permission goes into the entry, so an empty array would throw
	 * ArrayIndexOutOfBoundsException here.
	 */
	public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) { record("permissionResult " + requestCode + " " + permissions[0]); }
	public void load() { record("load"); }
	/**
	 * ServiceTest expects this action on the broadcast sent when the service is destroyed.
	 */
	public String getStopAction() { return "test.STOP"; }
	public void check() { fail("check"); }
	public void init(Context context) { record("init storage"); }
	public void stop() { record("stop"); }
	public void refresh() { record("refresh"); }
	public boolean syncData(java.io.File dir, ActionResult result, int requestType, String userToken) {
		// The directory is reduced to whether it was given, so the entry does not depend on a
		// path.
		record("syncData " + (dir != null) + " " + result.available + " " + requestType + " " + userToken);
		return succeed;
	}
	public void setRunning(boolean running) { record("setRunning " + running); }
	public void startPreview(Activity activity) throws IOException {
		record("startPreview");
		if (!succeed) {
			throw new IOException("no camera");
		}
	}
	public void stopPreview() { record("stopPreview"); }
}
