package lib.common.core.messaging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import lib.common.core.config.Storage;

/**
 * A Handler on the given looper that hands each message to its listener as a ServiceMessage,
 * while enabled and until stopped.
 */
public class MessageHandler extends Handler
{
    public Boolean enabled;
    public MessageHandlers.MessageListener listener;
    public boolean stopped = false;

    public MessageHandler(Looper looper, Context context, Boolean enabled, MessageHandlers.MessageListener listener, Storage storage)
    {
        super(looper);
        this.enabled = enabled;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(Boolean.TRUE.equals(enabled) && !stopped && listener != null)
            listener.onMessage(new ServiceMessage(message.what, message.obj));
    }

    public void stop()
    {
        stopped = true;
        removeCallbacksAndMessages(null);
    }

    public void release()
    {
        listener = null;
    }
}
