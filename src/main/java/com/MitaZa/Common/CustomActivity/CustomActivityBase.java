/*
 * Activity base that holds the shared database, preferences, settings and session objects for
 * subclasses. In onCreate it reads the caller's token and device account id from the launching
 * intent's extras.
 */
package com.MitaZa.Common.CustomActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.common.database.Database;
import lib.common.core.prefs.Preferences;
import app.core.common.session.Session;
import lib.common.core.config.ShareConfig;

public class CustomActivityBase extends Activity
{
	public Database database;
	public Preferences preferences;		
	public ShareConfig settings;
	public Session session;
	
	public String token;
	public int accountId;
	
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			Intent callingIntent = getIntent();

            if (callingIntent.getExtras() != null)
            {
                // Each extra is read only when its key is present; otherwise token stays null and
                // accountId stays 0.
                if (callingIntent.getExtras().containsKey("token"))
                    token = callingIntent.getExtras().getString("token");

                if (callingIntent.getExtras().containsKey("idDeviceAccount"))
                    accountId = callingIntent.getExtras().getInt("idDeviceAccount");
            }
            else
                finalize();
		}
		catch(Exception e)
		{
			// Any failure, including an Error, is printed and swallowed, so no exception leaves
			// onCreate.
			e.printStackTrace();
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

    public int getAccountId()
    {
        return accountId;
    }

    public Database getDatabase()
    {
        return database;
    }

    public Preferences getPreferences()
    {
        return preferences;
    }

    public Session getSession()
    {
        return session;
    }

    public ShareConfig getSettings()
    {
        return settings;
    }

    public String getToken()
    {
        return token;
    }
}
