/*
 * Runs one session step on the shared single-thread TaskRunner executor. run() builds a runner
 * with no progress dialog, and its execute() calls step(), so authenticate(settings) runs off the
 * main thread. Subclasses change only step(). The outcome is dropped, because onComplete and
 * onError are empty.
 */
package app.core.common.authentication;

import android.app.Activity;
import android.content.Context;

import app.core.common.session.Session;
import app.core.common.task.TaskRunner;
import lib.common.core.config.ShareConfig;

/**
 * Runs the session's authentication step on a TaskRunner, without progress.
 */
public class Authenticator
{
    public Activity activity;
    public Context context;
    public ShareConfig settings;
    public Session session;

    public Authenticator(Activity activity, Context context, ShareConfig settings, Session session)
    {
        this.activity = activity;
        this.context = context;
        this.settings = settings;
        this.session = session;
    }

    /** The session's step that this task runs. */
    public boolean step()
    {
        return session.authenticate(settings);
    }

    public void run()
    {
        TaskRunner task = new TaskRunner(activity, context, false, session);
        task.setCallback(new TaskRunner.Callback()
        {
            public boolean execute()
            {
                // The call is virtual, so an overriding step() in a subclass such as
                // DataDownloader is what runs here.
                return step();
            }

            public void onComplete()
            {
            }

            public void onError()
            {
            }
        });
        task.run();
    }
}
