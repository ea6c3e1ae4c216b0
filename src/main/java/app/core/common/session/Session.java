package app.core.common.session;

import android.content.Context;

import lib.common.core.config.ShareConfig;

/**
 * A program's session, handed in to the base activities: the steps they take on it.
 */
public interface Session
{
    /** Throws when the services the session needs are not ready. */
    void verify();
    void restore();
    void handleBack();
    void attach(Context context);
    void init();
    void close();
    void prepare();
    /** The authentication step; true when it succeeded. */
    boolean authenticate(ShareConfig settings);
    /** The data download step; true when it succeeded. */
    boolean download(ShareConfig settings);
}
