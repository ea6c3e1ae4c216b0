/*
 * Broadcast receiver that starts the service class held in `serviceClass` for any broadcast it
 * receives. It does not check the intent's action, and a start failure is only logged.
 */
package com.MitaZa.Common.CustomService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CustomBootBase extends BroadcastReceiver
{
    /**
     * Must be set before a broadcast arrives; it becomes the target of the service intent.
     */
    public Class<?> serviceClass;

    public CustomBootBase()
    {

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            Intent serviceIntent = new Intent(context, serviceClass);
            context.startService(serviceIntent);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
