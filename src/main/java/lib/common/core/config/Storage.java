package lib.common.core.config;

import android.content.Context;

/**
 * The service's storage, handed in by the program.
 */
public interface Storage
{
    /** Throws when the storage cannot be used. */
    void check();
    void init(Context context);
}
