/*
 * Reuses Authenticator's run(), which queues step() on the single-thread TaskRunner executor.
 * Overriding step() swaps authentication for the session's download(settings), so both steps share
 * one queue and run in the order they were started.
 */
package app.core.common.download;

import android.app.Activity;
import android.content.Context;

import app.core.common.authentication.Authenticator;
import app.core.common.session.Session;
import lib.common.core.config.ShareConfig;

/**
 * Runs the session's data download step on a TaskRunner, without progress.
 */
public class DataDownloader extends Authenticator
{
    public DataDownloader(Activity activity, Context context, ShareConfig settings, Session session)
    {
        super(activity, context, settings, session);
    }

    @Override
    public boolean step()
    {
        return session.download(settings);
    }
}
