package lib.common.core.messaging;

/**
 * A message that reached the service's MessageHandler: the what and obj of the Message.
 */
public class ServiceMessage
{
    public final int what;
    public final Object obj;

    public ServiceMessage(int what, Object obj)
    {
        this.what = what;
        this.obj = obj;
    }
}
