/*
 * Main screen base that drives startup once location permission is held. requestLocationPermission
 * walks through the coarse and then the fine permission, then builds the Notifier once and calls
 * runSyncCheck. runSyncCheck connects the notifier and, if it is ready, runStartupFlow attaches
 * the session, then refreshes sync, authenticates and downloads data. Each stage runs as a
 * TaskRunner callback and reports progress through updateViewStateAsync, which applies
 * setControlsEnabled on the UI thread. initialized and permissionGranted are Boolean objects
 * unboxed in checks, so they must be non-null before those paths run.
 */
package com.MitaZa.Common.CustomActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.core.common.authentication.Authenticator;
import app.core.common.download.DataDownloader;
import app.core.common.lifecycle.LifecycleHandler;
import app.core.common.monitor.ActionResult;
import app.core.common.monitor.Notifier;
import app.core.common.monitor.ResultProvider;
import app.core.common.state.SessionManager;
import app.core.common.sync.SyncManager;
import app.core.common.task.TaskRunner;

import java.io.File;

public class CustomActivityMainBase extends CustomActivityBase
{	
	public LifecycleHandler lifecycleHandler;
	public LifecycleHandler.NotificationHelper notificationHelper;
	
	/**
	 * Guards initDataManager so that the notifier is built only once.
	 */
	public Boolean initialized;
	/**
	 * Becomes true once both location permissions are held; read by requestLocationPermission and
	 * the permission callback.
	 */
	public Boolean permissionGranted;
	public Boolean sessionValid;
	
	public LinearLayout bannerLayout;
	public AnimationDrawable loadingAnimation;
	public LinearLayout loadingLayout;

	public LinearLayout controlsLayout;	
	public LinearLayout hintLayout;
	public AnimationDrawable progressAnimation;
	public LinearLayout progressLayout;		// Progress animation
	public Notifier notifier;

	public LinearLayout toolbarLayout;	
	public ImageView logoView;
	public ImageButton actionButton;
	public ListView listView;
	
	/**
	 * The service named here is stopped in onDestroy through an explicit intent.
	 */
	public Class<?> serviceClass;

	public SessionManager sessionManager;	
	
	public SyncManager syncManager;
	/**
	 * Passed with userToken to syncData when a request-code-1 result arrives.
	 */
	public int requestType;
	public String userToken;

	public LinearLayout statusLayout;

	/**
	 * This and the other static forwarders let the anonymous TaskRunner callbacks reach instance
	 * members through getMainActivity(); none adds logic.
	 */
	public static boolean isServicesReady(CustomActivityMainBase context)
	{
		return context.checkServices();
	}

	public static SessionManager getSessionManager(CustomActivityMainBase context)
	{
		return context.sessionManager;
	}

	public static SyncManager getSyncManager(CustomActivityMainBase context)
	{
		return context.syncManager;
	}

	public static int getRequestType(CustomActivityMainBase context)
	{
		return context.requestType;
	}

	public static String getUserToken(CustomActivityMainBase context)
	{
		return context.userToken;
	}

	public static void authenticateFor(CustomActivityMainBase context)
	{
		context.authenticate();
	}

	public static void downloadDataFor(CustomActivityMainBase context)
	{
		context.downloadData();
	}

	public static Notifier getNotifier(CustomActivityMainBase context)
	{
		return context.notifier;
	}

	public static void applyFile(CustomActivityMainBase context, File file, ActionResult result)
	{
		context.processFile(file, result);
	}

	public static void runStartupFor(CustomActivityMainBase context)
	{
		context.runStartupFlow();
	}

	public final void authenticate()
	{
		try
		{
			// Failures in building or running the Authenticator are printed and swallowed.
			Authenticator task = new Authenticator(this,this.getBaseContext(), getSettings(), getSession());

            task.run();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public ActionResult getCurrentResult()
	{
		// Without a notifier, a fresh ActionResult(false) is returned, so the sync in
		// onActivityResult gets a result object even before initDataManager has run.
		if(notifier != null)
			return notifier.getResult();
		else
			return new ActionResult(false);
	}

	public final void initDataManager()
	{	
		// The flag is set only after the Notifier is constructed, so a constructor exception
		// leaves it false and a later call retries.
		if(!initialized)
		{
			notifier = new Notifier(this,Looper.getMainLooper(),this.getBaseContext(),sessionValid,
					new ResultProvider.ResultListener()
			{
				public void onResult(ActionResult result)
				{
					// Every result from the notifier is routed to processFile together with the
					// app-specific external files directory.
					applyFile(getMainActivity(), getMainActivity().getExternalFilesDir(null), result);
				}
			}, getSettings(), getSession());

            initialized = true;
		}	
	}

    public final boolean checkServices()
    {
        try
        {
            // verify signals a bad session by throwing, and any exception maps to false.
            getSession().verify();
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    public void refreshOnUiThread()
	{
		// The thread exists only to post the refresh to the UI thread, where it runs and where its
		// errors are printed.
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				getMainActivity().runOnUiThread(new Runnable()
				{
					public void run()
					{
						try
						{
							getSyncManager(getMainActivity()).refresh();
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
		};

		thread.start();
	}
	
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{		
		// Only request code 1 with RESULT_OK starts a sync; any other result is ignored.
		if(requestCode == 1 && resultCode == RESULT_OK)
		{
			try
			{
				TaskRunner task = new TaskRunner(this,this,false, getSession());
                task.setCallback(new TaskRunner.Callback()
                {
                    public boolean execute()
                    {
                        try
                        {
                            // The task result is syncData's boolean; a failure prints and yields
                            // false.
                            return getSyncManager(getMainActivity()).syncData(getMainActivity().getExternalFilesDir(null),getMainActivity().getCurrentResult(),getRequestType(getMainActivity()),getUserToken(getMainActivity()));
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
                            refreshOnUiThread();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    public void onError()
                    {
                        try
                        {
                            // On error only the status hint is shown and the sync manager is
                            // marked not running.
                            getMainActivity().updateViewStateAsync(false,true,false,false,false);
                            getSyncManager(getMainActivity()).setRunning(false);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
                task.run();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void onBackPressed()
	{
		try
		{
			getSession().handleBack();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getSession().restore();
	}
	
	public void onDestroy()
	{
		try
		{
			// Each teardown step has its own try, so one failure does not skip the rest, and
			// super.onDestroy runs last.
			syncManager.stop();		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			lifecycleHandler.destroy();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			notifier.stop();	
			// stop comes before release; if stop throws, release is skipped.
			notifier.release();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}				

		try
		{
			// serviceClass must be set by the subclass, since the intent targets it explicitly.
			Intent serviceIntent = new Intent(this,serviceClass);
			stopService(serviceIntent);
		}
		catch(Exception e)
		{
			e.printStackTrace();	
		}
		
		super.onDestroy();
	}
	
	public void onNewIntent(Intent intent)
	{	
		try
		{
			handleNotificationIntent(intent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void onPause()
	{		
		lifecycleHandler.pause();
		super.onPause();
	}
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults)
	{
		try
		{		
			switch(requestCode)
			{
				// Matches the request code that requestLocationPermission uses for both location
				// permissions.
				case 360001:
	
					// Trace: a coarse grant while permissionGranted is false re-enters
					// requestLocationPermission, which now requests fine. A fine grant re-enters
					// again, finds both held, sets permissionGranted and starts initialisation. An
					// empty grantResults array throws on index 0 and is caught, so nothing
					// follows.
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED && !permissionGranted)
						requestLocationPermission(this);
	
					break;	
			}
		}	
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void onResume()
	{
		lifecycleHandler.resume();		
		super.onResume();
	}

	public void onStart()
	{
		lifecycleHandler.start();
		super.onStart();
	}
	
	public static void applyViewState(CustomActivityMainBase context, boolean enableControls, boolean showStatus, boolean showProgress, boolean showBanner, boolean showLoading)
	{
		context.setControlsEnabled(enableControls, showStatus, showProgress, showBanner, showLoading);
	}
	
	public void updateViewStateAsync(final boolean enableControls,final boolean showStatus,final boolean showProgress,final boolean showBanner,final boolean showLoading)
	{
		// The thread only posts to the UI thread, so any thread may call this; the captured final
		// parameters are the values applied.
		Thread thread = new ViewStateThread(enableControls,showStatus,showProgress,showBanner,showLoading) 			
		{
			@Override
			public void run()
			{
				getMainActivity().runOnUiThread(new Runnable()
				{
					public void run()
					{
						try
						{
							applyViewState(getMainActivity(), enableControls, showStatus, showProgress, showBanner, showLoading);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
		};
		
		thread.start();
	}

    public final void runStartupFlow()
    {
        try
        {
            // Only the progress animation is shown while the startup task runs.
            setControlsEnabled(false, false, true, false, false);
            TaskRunner task = new TaskRunner(this,this,false, getSession());

            task.setCallback(new TaskRunner.Callback()
            {
                public boolean execute()
                {
                    boolean attached = false;

                    try
                    {
                        // The session is attached only when verify succeeds; otherwise execute
                        // returns false without attaching.
                        if(isServicesReady(getMainActivity()))
                        {
                            getSession().attach(getMainActivity().getBaseContext());
                            attached = true;
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        getMainActivity().updateViewStateAsync(false,true,false,false,false);
                    }

                    try
                    {
                        // The status view is shown whether or not attach succeeded. execute()
                        // returns whether the session attached.
                        getMainActivity().updateViewStateAsync(false,true,false,false,false);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        getMainActivity().updateViewStateAsync(false,true,false,false,false);
                        getSyncManager(getMainActivity()).setRunning(false);
                    }

                    return attached;
                }

                public void onComplete()
                {
                    try
                    {
                        // After startup the sync view is refreshed, then authentication and the
                        // data download start, in that order.
                        getSyncManager(getMainActivity()).refresh();

                        authenticateFor(getMainActivity());
                        downloadDataFor(getMainActivity());
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                public void onError()
                {
                    try
                    {
                        getMainActivity().updateViewStateAsync(false,true,false,false,false);
                        getSyncManager(getMainActivity()).setRunning(false);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            task.run();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            this.getMainActivity().updateViewStateAsync(false,true,false,false,false);
        }
    }

    public final void runSyncCheck()
    {
        try
        {
            // Only the loading animation is shown while the notifier connects.
            setControlsEnabled(false, false, false, false, true);
            TaskRunner task = new TaskRunner(this,this,false, getSession());

            task.setCallback(new TaskRunner.Callback()
            {
                public boolean execute()
                {
                    try
                    {
                        getNotifier(getMainActivity()).connect();
                        return true;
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
                        // A ready notifier continues into runStartupFlow; otherwise only the
                        // banner is shown.
                        if(getNotifier(getMainActivity()).isReady())
                        {
                            runStartupFor(getMainActivity());
                        }
                        else
                        {
                            getMainActivity().updateViewStateAsync(false,false,false,true,false);
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                public void onError()
                {
                    try
                    {
                        // A connection error leaves only the banner visible.
                        getMainActivity().updateViewStateAsync(false,false,false,true,false);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            task.run();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            this.getMainActivity().updateViewStateAsync(false,false,false,true,false);
        }
    }

	public final void downloadData()
	{
		try
		{
			DataDownloader task = new DataDownloader(this,this.getBaseContext(),getSettings(), getSession());

            task.run();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public final void setControlsEnabled(boolean enableControls, boolean showStatus, boolean showProgress, boolean showBanner, boolean showLoading)
	{
		// These five views are set without null checks, so they must be bound before any call; the
		// remaining layouts are optional and guarded.
		logoView.setEnabled(enableControls);	
		actionButton.setEnabled(enableControls);		
		listView.setEnabled(enableControls);		 
		toolbarLayout.setEnabled(enableControls);	
		controlsLayout.setEnabled(enableControls);
		
		// Set visibility of controls
		if(hintLayout != null)
		{
			if(showStatus)
				hintLayout.setVisibility(View.VISIBLE);
			else
				hintLayout.setVisibility(View.GONE);
		}
			
		// The layout and its animation are toggled together, and only when both exist.
		if(progressLayout != null && progressAnimation != null)
		{		
			if(showProgress)
			{
				progressLayout.setVisibility(View.VISIBLE);
				progressAnimation.start();
			}
			else
			{
				progressLayout.setVisibility(View.GONE);
				progressAnimation.stop();
			}
		}
				
		// Hide layouts on controls disabled
		if(statusLayout != null && controlsLayout != null)
		{
			// Example: applyViewState(ctx,false,true,false,false,false) disables the controls and
			// hides the status and controls layouts. It shows the hint and hides progress, banner
			// and loading with their animations stopped.
			if(enableControls)
			{				
				statusLayout.setVisibility(View.VISIBLE);
				controlsLayout.setVisibility(View.VISIBLE);
			}
			else
			{				
				statusLayout.setVisibility(View.GONE);
				controlsLayout.setVisibility(View.GONE);
			}
		}
		
		if(bannerLayout != null)
		{
			if(showBanner)
				bannerLayout.setVisibility(View.VISIBLE);
			else
				bannerLayout.setVisibility(View.GONE);
		}
		
		if(loadingLayout != null && loadingAnimation != null)
		{		
			if(showLoading)
			{
				loadingLayout.setVisibility(View.VISIBLE);
				loadingAnimation.start();
			}
			else
			{
				loadingLayout.setVisibility(View.GONE);
				loadingAnimation.stop();
			}			
		}		
	}

    public void handleNotificationIntent(Intent intent)
    {
        try
        {
            // Only intents whose extras carry isNotification equal to 1 are handled; missing keys
            // read from the Bundle as 0 or null.
            if (intent.getExtras() != null)
            {
                if (intent.getExtras().containsKey("isNotification"))
                {
                    if (intent.getExtras().getInt("isNotification") == 1)
                    {
                        int notificationId = intent.getExtras().getInt("id");
                        // The notification with this id is dismissed first, then its extras are
                        // passed on to showNotification.
                        lifecycleHandler.dismissNotification(notificationId);

                        String token = intent.getExtras().getString("token");
                        int accountId = intent.getExtras().getInt("idDeviceAccount");
                        int idType = intent.getExtras().getInt("idType");
                        String title = intent.getExtras().getString("title");
                        String detail = intent.getExtras().getString("detail");
                        int icon = intent.getExtras().getInt("icon");
                        String additionalData = intent.getExtras().getString("additionalData");
                        int requestCode = intent.getExtras().getInt("requestCode");

                        notificationHelper.showNotification(token, accountId, notificationId, idType, title, detail, icon, additionalData, requestCode);
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void processFile(File path, ActionResult result)
	{
		try
		{		
			TaskRunner task = new TaskRunner(this,this,false, getSession());
            task.setCallback(new TaskRunner.Callback()
            {
                public boolean execute()
                {
                    // The task loads the session manager and returns false; onComplete and onError
                    // do nothing.
                    getSessionManager(getMainActivity()).load();

                    return false;
                }

                public void onComplete()
                {
                }

                public void onError()
                {
                }
            });
            task.run();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public final void requestLocationPermission(Activity activity)
	{
		try
		{
			// Below API 23 no runtime request is made, so permissionGranted keeps its earlier
			// value.
			if (Build.VERSION.SDK_INT >= 23)
			{
				// Coarse is requested first, and fine only once coarse is held. Both use code
				// 360001, so onRequestPermissionsResult re-enters this method.
				if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
				{
					activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 360001);
				}
				else
				{					
					if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
					{
						activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 360001);
					}
					else
					{
						permissionGranted = true;
					}	
				}
			}
			
			if(permissionGranted)
			{
				// Initialisation and the sync check start once; after initDataManager sets
				// initialized, later grants do nothing here.
				if(!initialized)
				{
					initDataManager();			
					runSyncCheck();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

    /**
     * Returns this; the inner callbacks use it instead of an outer-this reference.
     */
    public CustomActivityMainBase getMainActivity()
    {
        return this;
    }
	
	/**
	 * Carries the five view-state flags; updateViewStateAsync subclasses it anonymously to post
	 * the state to the UI thread.
	 */
	public class ViewStateThread extends Thread
	{
		public boolean showStatus;
		public boolean showProgress;
		public boolean showBanner;
		public boolean showLoading;
		public boolean enableControls;
		
		public ViewStateThread(boolean enableControls,boolean showStatus, boolean showProgress, boolean showBanner, boolean showLoading)
		{
			this.enableControls = enableControls;		
			this.showStatus = showStatus;
			this.showProgress= showProgress;
			this.showBanner = showBanner;
			this.showLoading = showLoading;
		}	
	}
	
}
