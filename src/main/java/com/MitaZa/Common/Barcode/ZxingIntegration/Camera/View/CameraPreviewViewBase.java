/*
 * A SurfaceView that drives the camera preview from its own surface lifecycle. It registers itself
 * as the holder's callback, starts the preview when the surface appears, restarts it when the size
 * or format changes, and stops it when the surface goes away. setCameraManager must be called
 * before the surface is created, because the callbacks dereference the field without a null check.
 */
package com.MitaZa.Common.Barcode.ZxingIntegration.Camera.View;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.core.common.barcode.integration.camera.CameraManager;

import java.io.IOException;

public class CameraPreviewViewBase extends SurfaceView implements SurfaceHolder.Callback
{
	public static final String TAG = CameraPreviewViewBase.class.getSimpleName();		
	public SurfaceHolder holder;
	public CameraManager cameraManager;	

	public CameraPreviewViewBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);		
        holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);				
	}
	
	public void setCameraManager(CameraManager cameraManager)
	{
		this.cameraManager = cameraManager;
	}
	
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			// The view's context is cast to Activity, so the view must be inflated inside an
			// Activity.
			cameraManager.startPreview((Activity)this.getContext());
		}
		catch(IOException e)
		{
			Log.d(TAG, "Error setting camera preview: " + e.getMessage());
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		if (this.holder.getSurface() == null)
			return;
		
		try
		{
			// Errors from stopping are ignored so that the restart below still runs.
			cameraManager.stopPreview();
		}
		catch(Exception e)
		{}

		try
		{
			cameraManager.startPreview((Activity)this.getContext());
		}
		catch(Exception e)
		{
			Log.d(TAG, "Error starting camera preview: " + e.getMessage());
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		cameraManager.stopPreview();
	}
	
}
