package com.MitaZa.Common.CustomActivity;

import app.core.common.message.MessageHandler;

public class CustomActivityMessageBase extends CustomActivityABMBase
{
	public MessageHandler messageHandler;
	
	public void onDestroy()
	{
		try
		{
			// The message handler is closed before the parent lifecycle teardown, which runs
			// even when closing fails.
			messageHandler.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
	
}
