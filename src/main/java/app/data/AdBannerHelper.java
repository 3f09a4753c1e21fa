package app.data;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import c.c.b.a.a.d0.b_2;
import c.c.b.a.a.d0.c_2;
import c.c.b.a.a.f;
import c.c.b.a.a.g;
import c.c.b.a.a.i;

import com.dallavan.atozbirdname.R;
import com.google.android.gms.ads.MobileAds;

public class AdBannerHelper {
	public Context context;
	public i adView;
	public FrameLayout container;

	public AdBannerHelper(Context context, FrameLayout layout)
	{
		this.context = context;
		this.container = layout;
	}
	
	/**
	 * The context must be an Activity, or the cast fails.
	 */
	public final g getAdSize() {
	    // Determine the screen width (less decorations) to use for the ad width.
	    Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
	    DisplayMetrics outMetrics = new DisplayMetrics();
	    display.getMetrics(outMetrics);

	    float widthPixels = outMetrics.widthPixels;
	    float density = outMetrics.density;

	    // Width in dp, truncated: 1080 px at density 2.75 gives 392.
	    int adWidth = (int) (widthPixels / density);

	    // Ad size for that width.
	    return g.a(context, adWidth);
	}
	
	/**
	 * Uses adView, so it must run after initAds() has created it.
	 */
	public final void loadAd() {
		
	    f adRequest = new f.a_2().c();
	    
	    // Determine the ad size and load the ad.
	    g adSize = getAdSize();
	    adView.setAdSize(adSize);
	    adView.b(adRequest);
	}
	
	
	public void initAds()
	{
		MobileAds.a(context, new c_2() {
			@Override
			public void a(b_2 initializationStatus)
			{
			}
		});
		
		// The view is added to the container before the first load.
		adView = new i(context);
		adView.setAdUnitId(context.getString(R.string.admodBannerID));
		
		container.addView(adView);
		loadAd();
	}
}
