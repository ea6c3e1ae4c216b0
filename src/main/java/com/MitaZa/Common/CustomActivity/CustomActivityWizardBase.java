/*
 * Base activity for a paged wizard. It shows one page container at a time, and `currentPage` runs
 * from 1 to `pageCount`. The fields `layoutId`, the button ids, `pageIds`, `pageCount` and
 * `wizardListener` are read in `onCreate`, so they must hold values before it runs. The next,
 * back, finish and cancel buttons and the hardware back key ask `wizardListener` for permission,
 * move `currentPage` within its range, then redraw through `updatePageVisibility`. Startup and
 * finishing each run through a `TaskDialog` whose callbacks call the listener. Their common
 * `onFinish` empties the database, closes the session and ends the activity.
 */
package com.MitaZa.Common.CustomActivity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import lib.common.core.task.TaskDialog;
import lib.common.core.dialog.CancelDialog;
import lib.common.core.state.PageState;
import lib.common.core.lifecycle.CacheEntry;
import lib.common.core.lifecycle.LifecycleHelper;

import java.util.List;

public class CustomActivityWizardBase extends CustomActivityBase
{

    /**
     * Number of wizard pages and the upper bound of `currentPage`. `updatePageVisibility` reads
     * `pageIds[0]` through `pageIds[pageCount - 1]`, so `pageIds` needs at least this many
     * entries.
     */
    public int pageCount;
    public int layoutId;
    /**
     * 1-based page number; the page's view id is `pageIds[currentPage - 1]`.
     */
    public int currentPage;
    /**
     * String resource shown as a long toast when the finish task succeeds.
     */
    public int messageResId;

    /**
     * View ids of the page containers in page order; `onCreate` also hands this array to
     * `wizardListener.setPageIds`.
     */
    public int pageIds[];
    public int nextButtonId;
    public int backButtonId;
    public int finishButtonId;
    public int cancelButtonId;

    /**
     * Looked up from the button ids in `onCreate` and used only for visibility changes; null until
     * then.
     */
    public LinearLayout nextButton;
    public ImageView backButton;
    public LinearLayout finishButton;

    /**
     * Supplies every navigation decision, the startup and finish work and the page layout ids. It
     * is dereferenced in `onCreate` before the null check there.
     */
    public WizardListener wizardListener;

    /**
     * Created in `onCreate` and forwarded the `onStart`, `onResume`, `onPause` and `onDestroy`
     * events.
     */
    public LifecycleHelper lifecycleHelper;

    /**
     * Opens the cancel dialog only when `validatePage` accepts the current page; otherwise nothing
     * happens. A null result unboxes to a `NullPointerException`, which reaches the caller.
     */
    public void showCancelDialog()
    {
        if (wizardListener.validatePage(currentPage, getDatabase()))
        {
            CancelDialog cancelDialog = new CancelDialog(getWizardView(), getSession());

            cancelDialog.setListener(new CancelDialog.CancelListener() {
            });

            cancelDialog.show();
        }
    }

    /**
     * Runs only if `canFinish` agrees. The task's `run` validates input with the token and account
     * id and yields false on any exception. `onSuccess` shows the `messageResId` toast and ends
     * the activity. `onFinish` tears down the database and session and ends it.
     */
    public void finishWizard()
    {
        try
        {
            if (wizardListener.canFinish(currentPage, getDatabase()))
            {
                TaskDialog dialog = new TaskDialog(this, getWizardView(), true, getSession());

                // Local class so the callbacks can reach `wizardListener`, `messageResId` and the
                // activity's `finish` directly.
                class TaskCallback implements TaskDialog.TaskCallback
                {
                    @Override
                    public boolean run()
                    {
                        try
                        {
                            return wizardListener.validateInput(getToken(), getAccountId());
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }

                        return false;
                    }

                    @Override
                    public void onSuccess()
                    {
                        try
                        {
                            getDatabase().showMessage(getWizardView().getBaseContext(), getWizardView().getResources().getString(messageResId), Toast.LENGTH_LONG);
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                            // Returning here skips `finish()`, so a failure to show the message
                            // leaves the wizard open.
                            return;
                        }

                        finish();
                    }

                    @Override
                    public void onFinish()
                    {
                        // Same teardown as the startup task's `onFinish`: clear the database,
                        // close the session, then end the activity.
                        getDatabase().empty(getBaseContext(), getResources());
                        getSession().close();
                        finish();
                    }
                }

                dialog.setCallback(new TaskCallback());
                dialog.start();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Steps back only when `canGoBack` allows it, then clamps to 1. At page 1 with permission,
     * `currentPage` goes 1 → 0 → 1 and the redraw changes nothing. Both exceptions and errors are
     * only logged.
     */
    public void goToPreviousPage()
    {
        try
        {
            if (wizardListener.canGoBack(currentPage, getDatabase()))
            {
                this.currentPage--;

                if (this.currentPage < 1)
                {
                    this.currentPage = 1;
                }

                updatePageVisibility();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Steps forward only when `canGoNext` allows it. With `pageCount` 3 and `currentPage` 3, the
     * value becomes 4 and is clamped back to 3.
     */
    public void goToNextPage()
    {
        try
        {
            if (wizardListener.canGoNext(currentPage, getDatabase()))
            {
                this.currentPage++;

                if (this.currentPage > pageCount)
                {
                    this.currentPage = pageCount;
                }

                updatePageVisibility();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the listener's startup check through a `TaskDialog`. Its `run` result comes from
     * `runStartupCheck` (false on exception), `onSuccess` calls `prepareStartup`, and `onFinish`
     * tears down and ends the activity.
     */
    public void runStartupTask()
    {
        try
        {
            TaskDialog dialog = new TaskDialog(this, getBaseContext(), true, getSession());

            class TaskCallback implements TaskDialog.TaskCallback
            {
                @Override
                public boolean run()
                {
                    try
                    {
                        return wizardListener.runStartupCheck();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    return false;
                }

                @Override
                public void onSuccess()
                {
                    try
                    {
                        wizardListener.prepareStartup();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFinish()
                {
                    getDatabase().empty(getBaseContext(), getResources());
                    getSession().close();
                    finish();
                }
            }

            dialog.setCallback(new TaskCallback());
            dialog.start();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // If the dialog cannot be built or started, the activity ends instead of staying on an
            // unchecked wizard.
            finish();
        }
    }

    /**
     * Sets the three buttons for the current page, then shows only that page's container. Page 1
     * shows next and keeps back `INVISIBLE`, so it still takes layout space. The last page shows
     * back and finish. Middle pages show next and back. When `pageCount` is 1, the page-1 branch
     * is taken, so finish stays hidden.
     */
    public final void updatePageVisibility()
    {
        try
        {
            if (currentPage == 1)
            {
                nextButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                finishButton.setVisibility(View.GONE);
            }
            else if (currentPage == pageCount)
            {
                nextButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.VISIBLE);
            }
            else
            {
                nextButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.GONE);
            }

            // Example: with `currentPage` 2, only index 1 is made `VISIBLE` and every other
            // container is `GONE`. Each id is looked up again on every call.
            for (int i = 0; i < pageCount; i++)
            {
                LinearLayout pageView = getWizardView().findViewById(pageIds[i]);

                if (i == (currentPage - 1))
                {
                    pageView.setVisibility(View.VISIBLE);
                }
                else
                {
                    pageView.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Hardware back never reaches the superclass. On page 1 it opens the cancel dialog; on later
     * pages it goes to the previous page, subject to `canGoBack`.
     */
    @Override
    public void onBackPressed()
    {
        try
        {
            if (currentPage == 1)
            {
                showCancelDialog();
            }
            else
            {
                goToPreviousPage();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            // Android requires window features to be requested before `setContentView`, so this
            // call must stay above the next line.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(layoutId);

            nextButton = getWizardView().findViewById(nextButtonId);
            backButton = getWizardView().findViewById(backButtonId);
            finishButton = getWizardView().findViewById(finishButtonId);

            // The listener receives the page ids before any click or startup work can use them.
            wizardListener.setPageIds(pageIds);

            // The four click handlers silently drop exceptions; the methods they call log their
            // own.
            getWizardView().findViewById(nextButtonId).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        goToNextPage();
                    }
                    catch (Exception ex)
                    {

                    }
                }
            });

            getWizardView().findViewById(backButtonId).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        goToPreviousPage();
                    }
                    catch (Exception ex)
                    {

                    }
                }
            });

            getWizardView().findViewById(finishButtonId).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        finishWizard();
                    }
                    catch (Exception ex)
                    {

                    }
                }
            });

            // The cancel button is only wired here and is not kept in a field.
            getWizardView().findViewById(cancelButtonId).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        showCancelDialog();
                    }
                    catch (Exception ex)
                    {

                    }
                }
            });

            // The helper's layout ids come from `wizardListener.getPageLayoutId`. Its other
            // callbacks do nothing, and `onItems` always reports false.
            lifecycleHelper = new LifecycleHelper(getWizardView().getExternalFilesDir(null), getClass(), getBaseContext(), getPreferences(), 11, true, false, true, new LifecycleHelper.HelperCallbacks()
            {
                @Override
                public int getLayoutId(int itemType)
                {
                    return wizardListener.getPageLayoutId(itemType);
                }

                @Override
                public void onReset()
                {

                }

                @Override
                public boolean onItems(List<CacheEntry> items)
                {
                    return false;
                }

                @Override
                public void onEvent(String layout, int type, int position, int count, String title, String text, int flags, String extra, int value)
                {

                }
            }, getSettings(), getSession());

            // The token and account id are copied into the helper's config after construction, so
            // they reflect the values at creation time.
            lifecycleHelper.getConfig().setToken(getToken());
            lifecycleHelper.getConfig().setAccountId(getAccountId());

            if (wizardListener != null)
            {
                // `savedInstanceState` is null on a first launch and holds saved state when
                // Android recreates the activity.
                wizardListener.restoreState(savedInstanceState);
            }

            // The startup task is started before the first redraw; any exception above skips both
            // steps and is only logged.
            runStartupTask();
            updatePageVisibility();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        // lifecycleHelper is assigned only in onCreate, so these forwards skip it if onCreate
        // failed before that point. The helper is notified before the superclass call.
        if (lifecycleHelper != null)
            lifecycleHelper.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        if (lifecycleHelper != null)
            lifecycleHelper.pause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        if (lifecycleHelper != null)
            lifecycleHelper.resume();
        super.onResume();
    }

    @Override
    public void onStart()
    {
        if (lifecycleHelper != null)
            lifecycleHelper.start();
        super.onStart();
    }

    /**
     * Returns this activity. It is used throughout as the source of views, context and resources.
     */
    public CustomActivityWizardBase getWizardView()
    {
        return this;
    }

    /**
     * Contract that drives the wizard. The `Boolean` results are unboxed where they are tested, so
     * a null return throws a `NullPointerException` that the enclosing try blocks or callers
     * catch. Page numbers passed in are 1-based.
     */
    public interface WizardListener
    {
        Boolean runStartupCheck();
        void prepareStartup();
        Boolean validateInput(String appToken, int accountId);
        Boolean validatePage(int pageNumber, PageState pageState);
        void setPageIds(int pageIds[]);
        void restoreState(Bundle bundle);
        int getPageLayoutId(int pageNumber);
        Boolean canGoBack(int currentPage, PageState pageState);
        Boolean canGoNext(int currentPage, PageState pageState);
        Boolean canFinish(int currentPage, PageState pageState);
    }
}
