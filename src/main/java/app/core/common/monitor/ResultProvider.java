package app.core.common.monitor;

/**
 * What hands results on to a listener, such as the Notifier.
 */
public interface ResultProvider
{
    interface ResultListener
    {
        void onResult(ActionResult result);
    }
}
