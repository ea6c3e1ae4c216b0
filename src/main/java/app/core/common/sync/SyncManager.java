package app.core.common.sync;

import app.core.common.monitor.ActionResult;

import java.io.File;

/**
 * A program's data sync, handed in to the main activity.
 */
public interface SyncManager
{
    void stop();
    void refresh();
    /** Syncs the files in dir for the given result; true when it succeeded. */
    boolean syncData(File dir, ActionResult result, int requestType, String userToken);
    void setRunning(boolean running);
}
