/*
 * Screen base that reruns the session check after a successful result for request code 1.
 */
package com.MitaZa.Common.CustomActivity;

import android.content.Intent;

public class CustomActivityScreenBase extends CustomActivityABMBase
{	
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		if(requestCode == 1 && resultCode == RESULT_OK)
		{
			try
			{
				// Other request codes or non-OK results are ignored.
				getScreen().runSessionCheck();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}		
	}

    public CustomActivityScreenBase getScreen()
    {
        return this;
    }
	
}
