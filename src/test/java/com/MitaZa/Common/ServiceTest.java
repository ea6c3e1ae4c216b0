/*
 * Tests a background service base class and its boot receiver under Robolectric, with one Recorder
 * acting as cache helper, storage, settings and preferences. Background's instance initializer
 * reads the static rec and enabledMessages, so create must set them before building the service,
 * and a fresh Recorder for each create keeps each case's calls apart. The cases check that storage
 * init follows only a passing check, that messages reload preferences only while enabled and not
 * stopped, that start is sticky, and that destroy still closes, stops and broadcasts when parts
 * are null.
 */
package com.MitaZa.Common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.MitaZa.Common.CustomService.CustomBootBase;
import com.MitaZa.Common.CustomService.CustomServiceBase;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	/**
	 * Static because Robolectric builds Background with no arguments, so its initializer can reach
	 * the test's values only through fields.
	 */
	static Recorder rec;
	static boolean enabledMessages;

	public static class Background extends CustomServiceBase {
		{
			// The initializer runs at construction, before the controller's create() calls
			// onCreate, so the base class sees these values when it sets up.
			cacheHelper = rec; storage = rec; settings = rec; preferences = rec;
			enabled = enabledMessages; targetClass = CustomServiceBase.class; cacheSize = 4;
		}
	}

	/**
	 * check is awaited because it arrives from another thread; settle then gives any follow-on
	 * init time to arrive as well.
	 */
	Background create(boolean checkPasses, boolean enabled) throws Exception {
		rec = new Recorder();
		rec.succeed = checkPasses;
		enabledMessages = enabled;
		Background service = Robolectric.buildService(Background.class).create().get();
		rec.await("check");
		rec.settle();
		return service;
	}

	@Test
	public void createBuildsItsPartsAndInitialisesTheStorageOnlyAfterItsCheck() throws Exception {
		Background service = create(true, true);
		assertNotNull(service.appManager);
		assertNotNull(service.fileCache);
		assertEquals(Looper.getMainLooper(), service.messageHandler.getLooper());
		assertEquals(1, service.versionCode);
		assertEquals(Arrays.asList("check", "init storage"), rec.calls);

		// When check fails, only check is recorded, so storage init is expected to depend on its
		// result.
		create(false, true);
		assertEquals(Arrays.asList("check"), rec.calls);
	}

	@Test
	public void aMessageReloadsThePreferencesWhileEnabledAndNotStopped() throws Exception {
		Background service = create(true, true);
		service.messageHandler.sendEmptyMessage(7);
		rec.await("load");

		rec.calls.clear();
		service.messageHandler.stop();
		service.messageHandler.sendEmptyMessage(7);
		rec.settle();
		assertFalse("a stopped handler delivers nothing", rec.calls.contains("load"));
		// A new service built with messages disabled must ignore the same message.
		service = create(true, false);
		service.messageHandler.sendEmptyMessage(7);
		rec.settle();
		assertFalse(rec.calls.contains("load"));
	}

	@Test
	public void stopIsStickyAndTeardownDoesEachStepEvenWhenOneFails() throws Exception {
		Background service = create(true, true);
		assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
		service.onDestroy();
		assertTrue(service.fileCache.closed);
		assertTrue(service.messageHandler.stopped);
		assertNull(service.messageHandler.listener);
		assertEquals("test.STOP", shadowOf(service.getApplication()).getBroadcastIntents().get(0).getAction());

		service = create(true, true);
		// With both parts nulled, onDestroy must still send its stop broadcast; the expected count
		// is two because the first service's broadcast stays in the shared application's list.
		service.fileCache = null;
		service.messageHandler = null;
		service.onDestroy();
		assertEquals(2, shadowOf(service.getApplication()).getBroadcastIntents().size());
	}

	@Test
	public void bootStartsTheService() {
		// Built directly, since the receiver needs only serviceClass and the application context
		// passed to onReceive.
		CustomBootBase boot = new CustomBootBase();
		boot.serviceClass = CustomServiceBase.class;
		boot.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), CustomServiceBase.class), started.getComponent());
	}
}
