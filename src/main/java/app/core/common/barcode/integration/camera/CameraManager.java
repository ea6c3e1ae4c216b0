package app.core.common.barcode.integration.camera;

import android.app.Activity;

import java.io.IOException;

/**
 * The camera behind the preview views, handed in through setCameraManager.
 */
public interface CameraManager
{
    void startPreview(Activity activity) throws IOException;
    void stopPreview();
}
