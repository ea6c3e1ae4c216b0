package lib.common.core.messaging;

/**
 * The listeners of the service's MessageHandler.
 */
public interface MessageHandlers
{
    interface MessageListener
    {
        void onMessage(ServiceMessage action);
    }
}
