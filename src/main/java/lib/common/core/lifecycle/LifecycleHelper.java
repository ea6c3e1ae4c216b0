/*
 * Records which lifecycle call reached it last by setting state to created, started, resumed,
 * paused or destroyed. It also holds a Config whose token and account id callers set. No order is
 * enforced, because each call only overwrites state: pause() after destroy() leaves paused.
 */
package lib.common.core.lifecycle;

import android.content.Context;

import app.core.common.session.Session;
import lib.common.core.config.ShareConfig;
import lib.common.core.prefs.Preferences;

import java.io.File;
import java.util.List;

/**
 * Follows a wizard's lifecycle and holds the token and account of its {@link Config}. state names
 * the last lifecycle step that reached it.
 */
public class LifecycleHelper
{
    /**
     * Created along with the helper, so getConfig() never returns null and hands back the same
     * instance each time. Values set through it stay visible to later readers. token starts null
     * and accountId starts 0 until they are set.
     */
    public Config config = new Config();
    public String state = "created";

    public LifecycleHelper(File dir, Class<?> target, Context context, Preferences preferences, int size, boolean cached, boolean shared, boolean notify, HelperCallbacks callbacks, ShareConfig settings, Session session)
    {
    }

    public Config getConfig()
    {
        return config;
    }

    public void start()
    {
        state = "started";
    }

    public void resume()
    {
        state = "resumed";
    }

    public void pause()
    {
        state = "paused";
    }

    public void destroy()
    {
        state = "destroyed";
    }

    public static class Config
    {
        public String token;
        public int accountId;

        public void setToken(String token)
        {
            this.token = token;
        }

        public void setAccountId(int accountId)
        {
            this.accountId = accountId;
        }
    }

    public interface HelperCallbacks
    {
        int getLayoutId(int itemType);
        void onReset();
        boolean onItems(List<CacheEntry> items);
        void onEvent(String layout, int type, int position, int count, String title, String text, int flags, String extra, int value);
    }
}
