/*
 * Records whether close() has run: closed starts false and close() sets it true, so a repeated
 * close() changes nothing. The callback given at construction is kept in a public field for code
 * that holds the cache.
 */
package lib.common.core.lifecycle;

import android.content.Context;

import lib.common.core.cache.CacheHelper;
import lib.common.core.config.ShareConfig;
import lib.common.core.config.Storage;

import java.io.File;

/**
 * The service's file cache; closed says whether close() has run.
 */
public class FileCache
{
    public CacheCallback callback;
    public boolean closed = false;

    public FileCache(File dir, Class<?> target, Context context, CacheHelper helper, int size, boolean shared, CacheCallback callback, ShareConfig settings, Storage storage)
    {
        this.callback = callback;
    }

    public void close()
    {
        closed = true;
    }

    public interface CacheCallback
    {
        int resolveIndex(int index);
    }
}
