package app.core.common.lifecycle;

/**
 * Follows a base activity's lifecycle; handed in by the program.
 */
public interface LifecycleHandler
{
    void start();
    void resume();
    void pause();
    void destroy();
    void dismissNotification(int id);

    interface NotificationHelper
    {
        void showNotification(String token, int accountId, int id, int idType, String title, String detail, int icon, String additionalData, int requestCode);
    }
}
