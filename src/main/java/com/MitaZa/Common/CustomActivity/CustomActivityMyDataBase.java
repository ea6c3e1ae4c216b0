/*
 * Screen base that passes activity and permission results to a DataHandler; activity results then
 * also go to the parent handler.
 */
package com.MitaZa.Common.CustomActivity;

import android.content.Intent;

import app.core.common.userdata.DataHandler;

public class CustomActivityMyDataBase extends CustomActivityABMBase
{
	public DataHandler dataHandler;
	
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		try
		{
			// If the handler throws, the super call is skipped and the error is printed.
			dataHandler.handleActivityResult(requestCode,resultCode,data);			
			super.onActivityResult(requestCode,resultCode,data);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}
	
	public void onRequestPermissionsResult(int requestCode,String permissions[],int[] grantResults)
	{
		try
		{
			dataHandler.handlePermissionResult(requestCode,permissions,grantResults);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}
	
}
