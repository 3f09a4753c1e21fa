/*
 * Places one adaptive banner ad inside a FrameLayout supplied by the caller. initAds starts the
 * Mobile Ads SDK, builds the AdView with the unit ID from a string resource and adds it to the
 * container. It then calls loadAd, which sizes the banner to the screen width and requests an ad.
 * The context must be an Activity, because getAdSize reads the display through its window manager.
 */
package app.data;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.dallavan.atozbirdname.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdBannerHelper {
	public Context context;
	public AdView adView;
	public FrameLayout container;

	public AdBannerHelper(Context context, FrameLayout layout)
	{
		this.context = context;
		this.container = layout;
	}
	
	/**
	 * Converts the display width from pixels to dp, because the adaptive size API takes dp. For
	 * example, 1080 px at density 2.75 gives 392.7, which is truncated to 392.
	 */
	public final AdSize getAdSize() {
	    // Determine the screen width (less decorations) to use for the ad width.
	    Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
	    DisplayMetrics outMetrics = new DisplayMetrics();
	    display.getMetrics(outMetrics);

	    float widthPixels = outMetrics.widthPixels;
	    float density = outMetrics.density;

	    int adWidth = (int) (widthPixels / density);

	    // Ad size for that width.
	    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
	}
	
	/**
	 * Needs adView to be set first, and only initAds sets it.
	 */
	public final void loadAd() {
		
	    AdRequest adRequest = new AdRequest.Builder().build();
	    
	    // Determine the ad size and load the ad.
	    AdSize adSize = getAdSize();
	    adView.setAdSize(adSize);
	    adView.loadAd(adRequest);
	}
	
	
	public void initAds()
	{
		// The completion listener is empty, so the AdView is created and loaded without waiting
		// for initialization to finish.
		MobileAds.initialize(context, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus)
			{
			}
		});
		
		adView = new AdView(context);
		adView.setAdUnitId(context.getString(R.string.admodBannerID));
		
		container.addView(adView);
		loadAd();
	}
}
