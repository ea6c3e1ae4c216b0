/*
 * Splash activity base that, after the base reads the intent extras, hides the title bar and asks
 * the session held in loader to prepare.
 */
package com.MitaZa.Common.CustomActivity;

import android.os.Bundle;
import android.view.Window;

import app.core.common.session.Session;

public class CustomActivitySplashBase extends CustomActivityBase
{		
	public Session loader;

    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            loader.prepare();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
