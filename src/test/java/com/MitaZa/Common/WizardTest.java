/*
 * Tests a three-page wizard activity under Robolectric, with a Recorder as session and database
 * and a Listener whose answers come from static flags. Wizard's instance initializer reads rec at
 * construction, so open must replace rec before building the activity, and a test that builds
 * another wizard replaces rec first. Launch extras supply the token and account that validation
 * later receives. The cases cover startup order and failure, page moves gated by the listener,
 * finishing with or without valid input, a confirmed cancel, and lifecycle forwarding to the
 * helper.
 */
package com.MitaZa.Common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.MitaZa.Common.CustomActivity.CustomActivityWizardBase;
import com.MitaZa.Humorstat.R;

import lib.common.core.state.PageState;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {
	static Recorder rec;
	/**
	 * allow answers every page question the listener gets, while startupOk is the startup check's
	 * result.
	 */
	static boolean allow, startupOk;

	static class Listener implements CustomActivityWizardBase.WizardListener {
		public Boolean runStartupCheck() { return startupOk; }
		public void prepareStartup() { rec.record("prepare"); }
		/**
		 * Records its arguments so tests can check that the token and account come from the launch
		 * intent.
		 */
		public Boolean validateInput(String appToken, int accountId) { rec.record("validate " + appToken + " " + accountId); return rec.succeed; }
		public Boolean validatePage(int pageNumber, PageState pageState) { return allow; }
		public void setPageIds(int[] pageIds) { rec.record("pages " + pageIds.length); }
		public void restoreState(Bundle bundle) { rec.record("restoreState"); }
		public int getPageLayoutId(int pageNumber) { return 0; }
		public Boolean canGoBack(int currentPage, PageState pageState) { return allow; }
		public Boolean canGoNext(int currentPage, PageState pageState) { return allow; }
		public Boolean canFinish(int currentPage, PageState pageState) { return allow; }
	}

	/** Three pages; main.xml's views stand in for the wizard's pages and buttons. */
	public static class Wizard extends CustomActivityWizardBase {
		{
			// main.xml's views stand in for the pages and buttons, and the wizard starts on page 1
			// of 3.
			layoutId = R.layout.main; pageCount = 3; currentPage = 1; messageResId = R.string.app_name;
			pageIds = new int[] { R.id.layoutMain01, R.id.layoutMain02, R.id.layoutMain03 };
			nextButtonId = R.id.layoutMain04; backButtonId = R.id.sharing; finishButtonId = R.id.layoutMain05; cancelButtonId = R.id.changecolor;
			// Reads the static rec at construction time, so a new Recorder must be in place before
			// each build.
			wizardListener = new Listener(); session = rec; database = rec;
		}
	}

	ActivityController<Wizard> controller;
	Wizard wizard;

	@Before
	public void open() throws Exception {
		rec = new Recorder();
		allow = startupOk = true;
		// The token "t" and account 8 are expected later in the helper's config and in the
		// "validate t 8" entry.
		controller = Robolectric.buildActivity(Wizard.class, new Intent().putExtra("token", "t").putExtra("idDeviceAccount", 8)).setup();
		wizard = controller.get();
		// prepare arrives only after the startup check passes, so open waits for it before any
		// test runs.
		rec.await("prepare");
	}

	/**
	 * Pages are numbered from 1 while pageIds is indexed from 0, hence page - 1. On page 1 back is
	 * INVISIBLE rather than GONE, next is hidden on page 3, and finish shows only there.
	 */
	void assertPage(int page) {
		assertEquals(page, wizard.currentPage);
		for (int i = 0; i < 3; i++) {
			assertEquals(i == page - 1 ? View.VISIBLE : View.GONE, wizard.findViewById(wizard.pageIds[i]).getVisibility());
		}
		assertEquals(page == 3 ? View.GONE : View.VISIBLE, wizard.nextButton.getVisibility());
		assertEquals(page == 1 ? View.INVISIBLE : View.VISIBLE, wizard.backButton.getVisibility());
		assertEquals(page == 3 ? View.VISIBLE : View.GONE, wizard.finishButton.getVisibility());
	}

	void click(int id) {
		wizard.findViewById(id).performClick();
	}

	@Test
	public void startShowsPageOneAfterTheStartupCheck() throws Exception {
		// The expected order is setPageIds, then restoreState, then prepareStartup.
		assertEquals(Arrays.asList("pages 3", "restoreState", "prepare"), rec.calls);
		assertEquals("t", wizard.lifecycleHelper.getConfig().token);
		assertEquals(8, wizard.lifecycleHelper.getConfig().accountId);
		assertPage(1);

		rec = new Recorder();
		startupOk = false;
		wizard = Robolectric.buildActivity(Wizard.class).setup().get();
		rec.await("close");
		// A failed startup check empties and closes instead of calling prepare, and the activity
		// finishes.
		assertEquals(Arrays.asList("pages 3", "restoreState", "empty", "close"), rec.calls);
		assertTrue(wizard.isFinishing());
	}

	@Test
	public void nextAndBackMoveOnePageWithinTheWizard() {
		click(wizard.nextButtonId);
		assertPage(2);
		click(wizard.nextButtonId);
		assertPage(3);
		// On the last page, moving forward leaves the wizard on page 3.
		wizard.goToNextPage();
		assertPage(3);
		// With allow false, canGoBack refuses and the page stays at 3.
		allow = false;
		click(wizard.backButtonId);
		assertPage(3);
		allow = true;
		click(wizard.backButtonId);
		// After the click moves to page 2, a back press acts like the back button and moves on to
		// page 1.
		wizard.onBackPressed();
		assertPage(1);
		wizard.goToPreviousPage();
		assertPage(1);
	}

	@Test
	public void finishValidatesThenShowsTheMessageOrEmpties() throws Exception {
		wizard.currentPage = 3;
		click(wizard.finishButtonId);
		// The message is the text of messageResId, shown once validation passes.
		rec.await("showMessage Humorstat");
		assertTrue(rec.calls.contains("validate t 8"));
		assertTrue(wizard.isFinishing());

		// Calling open() again builds a fresh wizard and Recorder, so the failing case starts with
		// an empty log.
		open();
		rec.succeed = false;
		wizard.currentPage = 3;
		click(wizard.finishButtonId);
		rec.await("close");
		// When validation fails, the data is emptied before the session closes.
		assertTrue(rec.calls.indexOf("empty") < rec.calls.indexOf("close"));
		assertTrue(wizard.isFinishing());
	}

	void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		// Idling the looper lets the dialog's dismissal run before its state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelAsksFirst() {
		allow = false;
		// Whatever dialog was latest before the click is the baseline, so an unchanged result
		// proves that the refused cancel opened no new dialog.
		AlertDialog startup = ShadowAlertDialog.getLatestAlertDialog();
		click(wizard.cancelButtonId);
		assertSame("the listener keeps the page", startup, ShadowAlertDialog.getLatestAlertDialog());
		allow = true;
		click(wizard.cancelButtonId);
		// Answering no keeps the wizard open.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(wizard.isFinishing());
		wizard.onBackPressed();
		// A back press on page 1 asks the same question, and answering yes closes the session and
		// finishes.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(rec.calls.contains("close"));
		assertTrue(wizard.isFinishing());
	}

	@Test
	public void lifecycleReachesTheHelper() {
		// setup() left the activity resumed, and each controller step is expected to reach the
		// helper.
		assertEquals("resumed", wizard.lifecycleHelper.state);
		controller.pause();
		assertEquals("paused", wizard.lifecycleHelper.state);
		controller.stop().start();
		assertEquals("started", wizard.lifecycleHelper.state);
		controller.stop().destroy();
		assertEquals("destroyed", wizard.lifecycleHelper.state);
	}
}
