package app.core.common.userdata;

import android.content.Intent;

/**
 * Takes the activity and permission results of a data activity; handed in by the program.
 */
public interface DataHandler
{
    void handleActivityResult(int requestCode, int resultCode, Intent data);
    void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
