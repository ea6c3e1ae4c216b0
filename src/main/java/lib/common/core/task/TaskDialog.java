package lib.common.core.task;

import android.app.Activity;
import android.content.Context;

import app.core.common.task.TaskRunner;

/**
 * The library's name for {@link TaskRunner}: run() off the main thread, then onSuccess() on true or
 * onFinish() on false, on the main thread. The owner is the session or the storage.
 */
public class TaskDialog
{
    public TaskRunner runner;

    public TaskDialog(Activity activity, Context context, boolean showProgress, Object owner)
    {
        runner = new TaskRunner(activity, context, showProgress, owner);
    }

    public void setCallback(final TaskCallback callback)
    {
        runner.setCallback(new TaskRunner.Callback()
        {
            public boolean execute()
            {
                return callback.run();
            }

            public void onComplete()
            {
                callback.onSuccess();
            }

            public void onError()
            {
                callback.onFinish();
            }
        });
    }

    public void start()
    {
        runner.run();
    }

    public interface TaskCallback
    {
        boolean run();
        void onSuccess();
        void onFinish();
    }
}
