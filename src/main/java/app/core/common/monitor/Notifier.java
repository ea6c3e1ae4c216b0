/*
 * Delivers one available ActionResult to the listener on the handler's looper, but only after
 * connect() is called with a valid session. connect() sets connected and posts a task. That task
 * builds the result only if connected is still set and a listener remains, so a stop() or
 * release() before it runs suppresses delivery. Until then getResult() returns the initial
 * unavailable result.
 */
package app.core.common.monitor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core.common.session.Session;
import lib.common.core.config.ShareConfig;

/**
 * Delivers results to its listener on the given looper. It connects only for a valid session, and
 * then delivers its first result; stop() ends delivery.
 */
public class Notifier implements ResultProvider
{
    public Handler handler;
    public Boolean sessionValid;
    public ResultProvider.ResultListener listener;
    public ActionResult result = new ActionResult(false);
    /**
     * volatile so that a stop() on one thread is seen by isReady() and by the posted task on
     * another.
     */
    public volatile boolean connected = false;

    public Notifier(Activity activity, Looper looper, Context context, Boolean sessionValid, ResultProvider.ResultListener listener, ShareConfig settings, Session session)
    {
        this.handler = new Handler(looper);
        this.sessionValid = sessionValid;
        this.listener = listener;
    }

    public void connect()
    {
        // Boolean.TRUE.equals is false for both null and false, so either one posts nothing and
        // leaves isReady() false.
        if(!Boolean.TRUE.equals(sessionValid))
            return;

        connected = true;
        handler.post(new Runnable()
        {
            public void run()
            {
                if(connected && listener != null)
                {
                    result = new ActionResult(true);
                    listener.onResult(result);
                }
            }
        });
    }

    public boolean isReady()
    {
        return connected;
    }

    public ActionResult getResult()
    {
        return result;
    }

    public void stop()
    {
        connected = false;
        // Clears the flag first and then drops any delivery still queued, so none can slip
        // through.
        handler.removeCallbacksAndMessages(null);
    }

    public void release()
    {
        listener = null;
    }
}
