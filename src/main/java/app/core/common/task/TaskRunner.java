package app.core.common.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs a callback's execute() off the main thread, then onComplete() on the main thread when it
 * returned true, or onError() when it returned false or threw. Tasks run one at a time, in the
 * order they were started. With showProgress and an activity, a progress dialog shows meanwhile.
 * The owner (a session or a storage) is what the task works for.
 */
public class TaskRunner
{
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public Activity activity;
    public boolean showProgress;
    public Callback callback;

    public TaskRunner(Activity activity, Context context, boolean showProgress, Object owner)
    {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    public void run()
    {
        final ProgressDialog progress = (showProgress && activity != null) ? ProgressDialog.show(activity, null, null, true) : null;
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        EXECUTOR.execute(new Runnable()
        {
            public void run()
            {
                boolean result = false;

                try
                {
                    result = callback.execute();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                final boolean success = result;

                mainHandler.post(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            if(progress != null)
                                progress.dismiss();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        if(success)
                            callback.onComplete();
                        else
                            callback.onError();
                    }
                });
            }
        });
    }

    public interface Callback
    {
        boolean execute();
        void onComplete();
        void onError();
    }
}
