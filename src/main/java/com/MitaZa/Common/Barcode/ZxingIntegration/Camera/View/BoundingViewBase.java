/*
 * A drawing view that only holds a CameraManager reference for subclasses to draw against; its own
 * onDraw adds nothing to the View default.
 */
package com.MitaZa.Common.Barcode.ZxingIntegration.Camera.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.core.common.barcode.integration.camera.CameraManager;

public class BoundingViewBase extends View
{
	public CameraManager cameraManager;
	
	public BoundingViewBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public CameraManager getCameraManager()
	{
		return cameraManager;
	}
	
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}
	
	public void setCameraManager(CameraManager cameraManager)
	{
		this.cameraManager = cameraManager;		
		// Requests a redraw so the view repaints against the newly set manager.
		invalidate();
	}
	
}
