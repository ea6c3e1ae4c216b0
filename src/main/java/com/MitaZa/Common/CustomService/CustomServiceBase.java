/*
 * Long-running base service that builds its helpers in `onCreate` from public fields, which must
 * be set beforehand: `targetClass`, `cacheHelper`, `cacheSize`, `callback`, `enabled`, plus the
 * storage and settings. Creation ends with a `TaskDialog` that verifies and initializes storage.
 * Each message the `MessageHandler` delivers triggers `restoreState`, which reloads preferences in
 * another `TaskDialog`. `onDestroy` closes the file cache, stops the handler and broadcasts the
 * configured stop action, each step guarded separately.
 */
package com.MitaZa.Common.CustomService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import lib.common.core.cache.CacheHelper;
import lib.common.core.messaging.MessageHandler;
import lib.common.core.messaging.MessageHandlers;
import lib.common.core.messaging.ServiceMessage;
import lib.common.core.config.ShareConfig;
import lib.common.core.config.Storage;
import lib.common.core.lifecycle.FileCache;
import lib.common.core.app.AppManager;
import lib.common.core.prefs.Preferences;
import lib.common.core.task.TaskDialog;

import java.io.File;

public class CustomServiceBase extends Service
{

    public Class<?> targetClass;

    public CacheHelper cacheHelper;
    public MessageHandler messageHandler;
    public AppManager appManager;
    public FileCache fileCache;
    public Preferences preferences;

    public Storage storage;
    public ShareConfig settings;

    /**
     * The `FileCache` wrapper reads this field on every `resolveIndex` call, not when the cache is
     * built, so its value at call time is what counts.
     */
    public FileCache.CacheCallback callback;

    public Boolean enabled;

    public int cacheSize;
    /**
     * Filled in `onCreate` from the package's own `PackageInfo`.
     */
    public int versionCode;

    public String channelName;

    public CustomServiceBase()
    {

    }

    public ShareConfig getConfiguration()
    {
        return settings;
    }

    public Storage getStorage()
    {
        return storage;
    }

    /**
     * True only when reading resources and `getStorage().check()` both complete without throwing.
     * Any exception, including a null storage, yields false.
     */
    public final boolean verifyState()
    {
        try
        {
            getResources();
            getStorage().check();
        }
        catch (Exception ex)
        {
            return false;
        }

        return true;
    }

    /**
     * Runs storage initialization as a `TaskDialog` task with a null first argument and no work in
     * `onSuccess` or `onFinish`.
     */
    public final void initStorage()
    {
        try
        {
            TaskDialog dialog = new TaskDialog(null, this, false, getStorage());

            class TaskCallback implements TaskDialog.TaskCallback
            {
                @Override
                public boolean run()
                {
                    try
                    {
                        // Initialization is skipped and the task reports false when the state
                        // check fails. An exception during `init` also reports false.
                        if (!verifyState())
                        {
                            return false;
                        }

                        // `getServiceInstance()` is used because `this` here is the callback
                        // object, not the service.
                        getStorage().init(getServiceInstance().getBaseContext());
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        return false;
                    }

                    return true;
                }

                @Override
                public void onSuccess()
                {

                }

                @Override
                public void onFinish()
                {

                }
            }

            dialog.setCallback(new TaskCallback());
            dialog.start();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reloads preferences inside a `TaskDialog` task whose `run` returns true whenever `load` does
     * not throw.
     */
    public final void restoreState(final File externalCacheDir, final ServiceMessage action)
    {
        try
        {

            TaskDialog dialog = new TaskDialog(null, this, false, getStorage());

            class TaskCallback implements TaskDialog.TaskCallback
            {
                @Override
                public boolean run()
                {
                    getServiceInstance().preferences.load();
                    return true;
                }

                @Override
                public void onSuccess()
                {

                }

                @Override
                public void onFinish()
                {

                }
            }

            dialog.setCallback(new TaskCallback());
            dialog.start();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate()
    {
        try
        {
            super.onCreate();

            // Build order: app manager, file cache, then message handler. Storage initialization
            // comes last, after the version code is read.
            appManager = new AppManager(getBaseContext(), getConfiguration());

            fileCache = new FileCache(getServiceInstance().getExternalFilesDir(null), targetClass, getBaseContext(), cacheHelper, cacheSize, true, new FileCache.CacheCallback()
            {
                @Override
                public int resolveIndex(int index)
                {
                    return callback.resolveIndex(index);
                }
            }, getConfiguration(), getStorage());

            messageHandler = new MessageHandler(Looper.getMainLooper(), getBaseContext(), enabled, new MessageHandlers.MessageListener()
            {
                @Override
                public void onMessage(ServiceMessage action)
                {
                    // Every incoming message reloads preferences through `restoreState`, passing
                    // the external files directory and the message.
                    CustomServiceBase.this.restoreState(getServiceInstance().getExternalFilesDir(null), action);
                }
            }, getStorage());

            // `getPackageInfo` can throw for an unknown package name. That exception lands in the
            // catch below and skips `initStorage`.
            versionCode = getBaseContext().getPackageManager().getPackageInfo(getBaseContext().getPackageName(), 0).versionCode;

            initStorage();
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
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // `START_STICKY` asks Android to recreate the service after it is killed; the incoming
        // intent is not read.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        try
        {
            // Each teardown step has its own try, so a failure closing the cache still lets the
            // handler stop and the stop broadcast go out.
            try
            {
                fileCache.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            try
            {
                try
                {
                    // The handler is stopped before its resources are released.
                    messageHandler.stop();
                    messageHandler.release();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                try
                {
                    // The stop broadcast uses the action string from the configuration.
                    Intent intent = new Intent(getConfiguration().getStopAction());
                    sendBroadcast(intent);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service is used only in started mode.
        return null;
    }

    /**
     * Returns the service itself so local and anonymous classes can reach its members.
     */
    public CustomServiceBase getServiceInstance()
    {
        return this;
    }
}
