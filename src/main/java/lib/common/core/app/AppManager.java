/*
 * Holds the context and settings passed at construction in public fields for other code to read.
 * It does nothing with them itself.
 */
package lib.common.core.app;

import android.content.Context;

import lib.common.core.config.ShareConfig;

/**
 * Holds the service's context and settings.
 */
public class AppManager
{
    public Context context;
    public ShareConfig settings;

    public AppManager(Context context, ShareConfig settings)
    {
        this.context = context;
        this.settings = settings;
    }
}
