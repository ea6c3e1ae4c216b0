package app.core.common.monitor;

/**
 * A result that the Notifier delivers; available says whether it holds one.
 */
public class ActionResult
{
    public final boolean available;

    public ActionResult(boolean available)
    {
        this.available = available;
    }
}
