/*
 * Builds the main screen: it sets up a carousel of seven items over the layout's views, shows
 * Unity video ads when the ad scheduler says one is due, and switches a Unity banner on or off
 * five seconds after the activity resumes or restarts. The carousel controller, ad scheduler and
 * content controller all share one config store, and the content controller also receives the
 * carousel controller, so both are created after the store and before it. The carousel listener
 * and content slots are registered before start() is called. The banner state lives in viewBanner
 * and isAdPending, which toggleBanner and the banner listener both read and write.
 */
package com.MitaZa.Humorstat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.carousel.CarouselController;
import app.carousel.CarouselItem;
import app.carousel.ColorRing;

import app.core.data.api.ShareConfig;

import app.core.feature.control.AdScheduler;
import app.core.feature.control.ContentController;
import app.core.feature.store.ShareConfigImpl;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

/**
 * This is the main class (in the form of an Activity) to hold the carousel and everything it
 * contains
 * 
*/
public class Main extends AppCompatActivity {

    /** This is the instance of the {@link ShareConfig} interface used by this class */
    public ShareConfig store;

    /** This is the specific {@link AdScheduler} used by this class */
    public AdScheduler adScheduler;

    /** This is the specific {@link ContentController} used by this class */
    public ContentController contentController;

    /** This is the instance of the {@link CarouselController} used by this activity */
    public CarouselController layoutManager;

    /** The Unity Ads game ID **/
    public String gameId = "YOUR_UNITY_GAME_ID";

    /** This indicates if this is the test version of the app or not **/
    public Boolean testMode = false;

    /**
     * Alternates the banner: with no banner view held it sets the position and asks for a load,
     * and the view arrives later through BannerListener.onUnityBannerLoaded. Otherwise it destroys
     * the banner and clears viewBanner, so the next call loads again. A pending video ad is then
     * shown only if the video placement is ready.
     */
    public void toggleBanner() {
		try {
		    // Set on every call so that the load callback for this request reaches this activity.
		    UnityBanners.setBannerListener(bannerListener);
		    if (viewBanner == null) {
				UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
				UnityBanners.loadBanner(getActivity(),bannerPlacement);
		    }
		    else {
				UnityBanners.destroy();
				viewBanner = null;	    	
		    }
			if ((isAdPending) && (UnityAds.isReady(placementId))) {
				UnityAds.show(getActivity(),placementId);
				isAdPending = false;
			} 
		}
		catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Initializes the SDK before any isReady, show or loadBanner call, and registers the empty
        // AdsListener.
        UnityAds.initialize(getActivity(), gameId, ads, testMode);
        
        store = new ShareConfigImpl();
        adScheduler = new AdScheduler(getBaseContext(), store);
        
        // The carousel draws into MainContentMain and reads the same store that the scheduler and
        // content controller use.
        layoutManager = new CarouselController(getActivity(), (RelativeLayout) findViewById(R.id.MainContentMain), 5, store);
        // Each item pairs a progress bar and a layout with a ColorRing numbered in order, here 1
        // to 7.
        layoutManager.addItem(new CarouselItem((ProgressBar) findViewById(R.id.progressBar01), (LinearLayout) findViewById(R.id.layoutMain01), new ColorRing(getActivity(), 1)));
        layoutManager.addItem(new CarouselItem((ProgressBar) findViewById(R.id.progressBar02), (LinearLayout) findViewById(R.id.layoutMain02), new ColorRing(getActivity(), 2)));
        layoutManager.addItem(new CarouselItem((ProgressBar) findViewById(R.id.progressBar03), (LinearLayout) findViewById(R.id.layoutMain03), new ColorRing(getActivity(), 3)));
        layoutManager.addItem(new CarouselItem((ProgressBar) findViewById(R.id.progressBar04), (LinearLayout) findViewById(R.id.layoutMain04), new ColorRing(getActivity(), 4)));
        layoutManager.addItem(new CarouselItem((ProgressBar) findViewById(R.id.progressBar05), (LinearLayout) findViewById(R.id.layoutMain05), new ColorRing(getActivity(), 5)));
        layoutManager.addItem(new CarouselItem((ProgressBar) findViewById(R.id.progressBar06), (LinearLayout) findViewById(R.id.layoutMain06), new ColorRing(getActivity(), 6)));
        layoutManager.addItem(new CarouselItem((ProgressBar) findViewById(R.id.progressBar07), (LinearLayout) findViewById(R.id.layoutMain07), new ColorRing(getActivity(), 7)));

        // The same adViewMain container that onUnityBannerLoaded fills with the banner view.
        layoutManager.setContainer((ViewGroup)findViewById(R.id.adViewMain));
        
        // Touch is bound to the content images of items 1 to 5, and to the logo, title and detail
        // views of items 6 and 7.
        layoutManager.bindTouch((ImageButton) findViewById(R.id.mainImageContentNumberX01));
        layoutManager.bindTouch((ImageButton) findViewById(R.id.mainImageContentNumberX02));
        layoutManager.bindTouch((ImageButton) findViewById(R.id.mainImageContentNumberX03));
        layoutManager.bindTouch((ImageButton) findViewById(R.id.mainImageContentNumberX04));
        layoutManager.bindTouch((ImageButton) findViewById(R.id.mainImageContentNumberX05));
        layoutManager.bindTouch((ImageButton) findViewById(R.id.mainLogoMain06));
        layoutManager.bindTouch((TextView) findViewById(R.id.mainTitle06));
        layoutManager.bindTouch((TextView) findViewById(R.id.mainDetail06));
        layoutManager.bindTouch((ImageButton) findViewById(R.id.mainLogoMain07));
        layoutManager.bindTouch((TextView) findViewById(R.id.mainDetail07));
        
        layoutManager.setLeftButton((ImageButton) findViewById(R.id.sharing));
        layoutManager.setRightButton((ImageButton) findViewById(R.id.changecolor));
        
        layoutManager.setListener(new CarouselController.Listener() {
			
			@Override
			public void onItemSelected() {
				try {
					// If an ad is due but the placement is not ready, nothing is shown, and
					// selection carries on without an ad.
					if (adScheduler.isSelectAdDue()) {
						if (UnityAds.isReady(placementId)) {
							UnityAds.show(Main.this.getActivity(),placementId);
							isAdPending = false;
						} 
 
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				} 
			}
			
			@Override
			public boolean isShareable() {
				try {
					// When a share ad is due this returns false whether or not the ad could be
					// shown, so the share is declined that time.
					if (adScheduler.isShareAdDue()) {
						if (UnityAds.isReady(placementId)) {
							UnityAds.show(Main.this.getActivity(),placementId);
							isAdPending = false;
						}
						return false;
					}
					else return true;
				}
				catch (Exception e) {
					e.printStackTrace();
				} 
				// Reached only after an exception, so sharing stays allowed when the ad check
				// fails.
				return true;
			}
		});
        
        // Content slots 1 to 5 use the same layouts and image buttons as the first five carousel
        // items; items 6 and 7 get no content slot.
        contentController = new ContentController(getActivity(), getActivity().getBaseContext(), store, layoutManager);
        contentController.addContent(1, (LinearLayout)findViewById(R.id.layoutMain01), (ImageButton)findViewById(R.id.mainImageContentNumberX01), (TextView)findViewById(R.id.mainText01));
        contentController.addContent(2, (LinearLayout)findViewById(R.id.layoutMain02), (ImageButton)findViewById(R.id.mainImageContentNumberX02), (TextView)findViewById(R.id.mainText02));
        contentController.addContent(3, (LinearLayout)findViewById(R.id.layoutMain03), (ImageButton)findViewById(R.id.mainImageContentNumberX03), (TextView)findViewById(R.id.mainText03));
        contentController.addContent(4, (LinearLayout)findViewById(R.id.layoutMain04), (ImageButton)findViewById(R.id.mainImageContentNumberX04), (TextView)findViewById(R.id.mainText04));
        contentController.addContent(5, (LinearLayout)findViewById(R.id.layoutMain05), (ImageButton)findViewById(R.id.mainImageContentNumberX05), (TextView)findViewById(R.id.mainText05));
        
        // Called last, once every item, binding, button, listener and content slot is in place.
        layoutManager.start();        
    }
    
    /**
     * Toggles the banner after a delay of 5000 milliseconds
     */
    @Override public void onRestart() {
        super.onRestart();
    	try {
		    // A Handler built with no arguments posts to this thread's looper, here the main
		    // thread, so toggleBanner runs on the UI thread after 5000 ms.
		    Handler handler = new Handler(); 
		    handler.postDelayed(new Runnable() { 
		         public void run() { 
		        	 toggleBanner(); 
		         } 
		    }, 5000); 
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
    }
   
    /**
     * Toggles the banner after a delay of 5000 milliseconds
     */
    @Override public void onResume() {
        super.onResume();
    	try {
		    // Same delayed toggle as in onRestart.
		    Handler handler = new Handler(); 
		    handler.postDelayed(new Runnable() { 
		         public void run() { 
		        	 toggleBanner(); 
		         } 
		    }, 5000); 
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
    }
   

    /**
     * Stops the carousel's timer, which would otherwise tick on after the screen is gone.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        layoutManager.stopTimer();
    }

	/**
     * Activity results are ignored.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

	/**
	 * Compared with the placement in onUnityBannerLoaded, so only this banner's view is attached.
	 */
	public String bannerPlacement = "HumorBanner";

	/**
	 * Passed to UnityAds.initialize; every one of its callbacks is empty.
	 */
	public final IUnityAdsListener ads = new AdsListener();
	
	public class AdsListener implements IUnityAdsListener {

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
			
		}

		@Override
		public void onUnityAdsFinish(String placementId,
				UnityAds.FinishState result) {

			
		}

		@Override
		public void onUnityAdsReady(String placementId) {
		
			
		}

		@Override
		public void onUnityAdsStart(String placementId) {
			
		}		
	}
	
    /**
     * A null value tells toggleBanner to load a banner. It is set when a banner loads and cleared
     * on unload or destroy.
     */
    public View viewBanner;
    /**
     * Cleared after each video ad is shown; toggleBanner shows an ad only while this is true.
     */
    public boolean isAdPending = false;
    
	public final IUnityBannerListener bannerListener = new BannerListener();

	public class BannerListener implements IUnityBannerListener {

		@Override
		public void onUnityBannerClick(String placementID) {
			
		}

		@Override
		public void onUnityBannerHide(String placementID) {
		
			
		}

		@Override
		public void onUnityBannerLoaded(String placementID, View view) {
			try {
				// removeAllViews keeps at most one banner in the container when a new one loads.
				if (bannerPlacement.equals(placementID)) {
					viewBanner = view;
					ViewGroup layout = (ViewGroup)findViewById(R.id.adViewMain);
					layout.removeAllViews();
					layout.addView(view);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUnityBannerShow(String placementID) {
			
		}

		@Override
		public void onUnityBannerUnloaded(String placementID) {
			// Clearing it makes the next toggleBanner call request a fresh banner instead of
			// destroying one.
			viewBanner = null;
		}

		@Override
		public void onUnityBannerError(String message) {

			
		}
		
	}

    /**
     * The one video placement used by every isReady and show call in this class.
     */
    public String placementId = "video";
	
	/**
	 * Returns this activity for the SDK calls and helper constructors, including from inner
	 * classes through Main.this.
	 */
	public AppCompatActivity getActivity() {
		return this;
	}
	
}
