/*
 * Base for screens that run work through a TaskRunner tied to the session. Subclasses set
 * layoutId, callback and lifecycle before onCreate, which inflates the layout, initialises the
 * session and then calls callback.onComplete. runSessionCheck runs the same callback as a
 * TaskRunner task. The start, resume, pause and destroy hooks forward to the lifecycle handler
 * before making the framework call.
 */
package com.MitaZa.Common.CustomActivity;

import android.os.Bundle;
import android.view.Window;

import app.core.common.lifecycle.LifecycleHandler;
import app.core.common.task.TaskRunner;

public class CustomActivityABMBase extends CustomActivityBase
{	
	public LifecycleHandler lifecycle;		
	public TaskCallback callback;
	public int layoutId;

    public void runSessionCheck()
    {
        try
        {
            TaskRunner task = new TaskRunner(this,this.getBaseContext(),true, getSession());
            task.setCallback(new TaskRunner.Callback()
            {
                public boolean execute()
                {
                    try
                    {
                        // A null Boolean from execute throws on unboxing; the catch turns that,
                        // and any other failure, into false.
                        return callback.execute();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    return false;
                }

                public void onComplete()
                {
                    try
                    {
                        callback.onComplete();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                public void onError()
                {
                    // On task error the local database is emptied and the session is closed.
                    getDatabase().empty(getBaseContext(),getResources());
                    getSession().close();
                }
            });
            task.run();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // If the task cannot be built or run, the screen is closed.
            finish();
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(layoutId);
            getSession().init();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // On any setup failure onCreate returns early, so callback.onComplete is skipped.
            return;
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            return;
        }

        try
        {
            callback.onComplete();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

	public void onDestroy()
	{			
		lifecycle.destroy();
		super.onDestroy();
	}
	
	public void onPause()
	{
		lifecycle.pause();
		super.onPause();
	}
	
	public void onResume()
	{
		lifecycle.resume();		
		super.onResume();
	}
	
	public void onStart()
	{
		lifecycle.start();
		super.onStart();
	}
	
	public interface TaskCallback
	{
		Boolean execute();
		void onComplete();
	}
	
}
