/*
 * Shows a swipeable detail screen of birds read from a local SQLite database, opening at the index
 * passed in the launching intent. When online, onCreate shows a wait layout and a loading dialog
 * while an interstitial ad loads; a failed load, a dismissed ad or an ad that fails to show then
 * swaps in the content layout and calls initViews, while offline it goes there at once. initViews
 * opens the database, loads either every bird or only favourites, and wires the pager and the
 * back, next and favourite buttons. position, currentItem and items are shared state kept in step
 * by the page listener and the click handler, and onDestroy closes the database.
 */
package com.dallavan.atozbirdname;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.AppConstants;
import app.DialogHelper;
import app.data.AdBannerHelper;
import app.data.BirdDao;
import app.data.NetworkChecker;
import app.model.Bird;
import app.ui.BirdPagerAdapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

public class ActivityView extends AppCompatActivity implements View.OnClickListener {

    /**
     * Birds shown by the pager, filled in initViews from the full list or the favourites list;
     * null until initViews has run.
     */
    public ArrayList<Bird> items;
    public DialogHelper appActions;
    public NetworkChecker networkChecker;
    public FrameLayout adContainer;
    public AdBannerHelper bannerAd;
    public ProgressDialog progressDialog;
    public InterstitialAd interstitialAd;

    public int position; // position of bird selected
    public SQLiteDatabase database;
    public ViewPager viewPager;
    /**
     * Bird at position; the favourite toggle and icon read it, so it must be set before
     * updateFavoriteIcon runs.
     */
    public Bird currentItem;
    public Button backButton;
    public Button nextButton;
    public Button favoriteButton;
    public BirdPagerAdapter pagerAdapter;
    public BirdDao birdDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkChecker = new NetworkChecker(this);
        // The menu works on the wait layout too, before initViews runs.
        appActions = new DialogHelper(this);
        setContentView(R.layout.activity_wait_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setTitle(AppConstants.APP_TITLE);

        // Offline, no ad is requested and the content layout is shown straight away.
        if (networkChecker.isConnected()) {
            this.showLoadingDialog();
            // The initialization listener does nothing, and loading the ad does not wait for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus arg0) {
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();

            // The bird list is loaded only once this ad stage ends, because initViews is called
            // only from the load-failure, dismissal and show-failure callbacks.
            InterstitialAd.load(this,
                    getString(R.string.admodPopUpID),
                    adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                // Nulling the field lets later callbacks and onDestroy skip a
                                // dialog already dismissed.
                                progressDialog = null;
                            }
                            interstitialAd = null;

                            setContentView(R.layout.activity_view_layout);
                            initViews();
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd iAd) {
                            interstitialAd = iAd;
                            interstitialAd.show(ActivityView.this);

                            // While the ad is on screen the wait layout stays behind it; the
                            // content appears only after dismissal or a failure to show.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                    interstitialAd = null;

                                    setContentView(R.layout.activity_view_layout);
                                    initViews();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                    interstitialAd = null;
                                    setContentView(R.layout.activity_view_layout);
                                    initViews();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    if (progressDialog != null) {
                                        // Showing the ad only removes the loading dialog;
                                        // initViews still waits for dismissal.
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }
                            });
                        }
                    }
            );
        } else {

            setContentView(R.layout.activity_view_layout);
            initViews();
        }
    }

    /**
     * Must run after the content layout is set, since it looks up the toolbar, pager and buttons
     * there; the toolbar is bound again because setContentView replaced the wait layout's one.
     */
    public final void initViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setTitle(AppConstants.APP_TITLE);

        database = openOrCreateDatabase(AppConstants.DB_NAME,
                Context.MODE_PRIVATE, null);

        birdDao = new BirdDao(this);

        viewPager = (ViewPager) findViewById(R.id.viewPagerContent);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        bannerAd = new AdBannerHelper(this, adContainer);
        bannerAd.initAds();

        Intent intent = getIntent();
        // Index into whichever list is loaded below, default 0. Example: SelectedIndex 3 with
        // IsFavorite false shows items.get(3), the fourth bird of the full list.
        position = intent.getIntExtra("SelectedIndex", 0);

        boolean isFavorite = intent.getBooleanExtra("IsFavorite", false);
        if (isFavorite == false)
            this.items = this.birdDao.getBirds(database);
        else
            this.items = this.birdDao.getFavoriteBirds(database);

        pagerAdapter = new BirdPagerAdapter(this, this.items);
        viewPager.setAdapter(pagerAdapter);

        // The intent's index must lie within the loaded list, as ArrayList.get throws otherwise;
        // currentItem must be set before updateFavoriteIcon below.
        currentItem = this.items.get(position);
        viewPager.setCurrentItem(position);

        this.backButton = (Button) findViewById(R.id.btnBack);
        this.backButton.setOnClickListener(this);

        this.nextButton = (Button) findViewById(R.id.btnNext);
        this.nextButton.setOnClickListener(this);

        favoriteButton = (Button) findViewById(R.id.btnFavorite);
        favoriteButton.setOnClickListener(this);
        updateFavoriteIcon();
        // Swipes keep position, currentItem and the favourite icon in step with the visible page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int position) {
                // The outer field is named explicitly because the parameter shadows it.
                ActivityView.this.position = position;
                currentItem = items.get(position);
                updateFavoriteIcon();
            }
        });

    }

    /**
     * Called only when online, before the ad loads; the ad callbacks and onDestroy dismiss it.
     */
    public final void showLoadingDialog() {
        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setTitle(AppConstants.APP_TITLE);

        progressDialog.setMessage("Loading...");
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    public final void updateFavoriteIcon() {

        // Chooses icon_love or icon_unlove from the current bird's flag and sets it as the
        // button's top drawable.
        Drawable top = currentItem.isFavorite() ? getResources().getDrawable(R.drawable.icon_love) :
                getResources().getDrawable(R.drawable.icon_unlove);
        favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        // The adapter is refreshed on every icon update, after a page change as well as after a
        // toggle.
        pagerAdapter.refresh();
    }

    /**
     * Flips the in-memory flag, then makes two DAO calls with the bird's id: updateFavorite with
     * the new value, then addFavorite or deleteFavorite. It does not touch the icon, so callers
     * follow it with updateFavoriteIcon.
     */
    public final void toggleFavorite() {

        if (currentItem.isFavorite()) {
            currentItem.setFavorite(false);
            this.birdDao.updateFavorite(database, currentItem.getId(), false);
            this.birdDao.deleteFavorite(database, currentItem.getId());
        } else {
            currentItem.setFavorite(true);
            this.birdDao.updateFavorite(database, currentItem.getId(), true);
            this.birdDao.addFavorite(database, currentItem.getId());
        }

    }

    @Override
    public void onClick(View v) {

        // Back and next keep position within 0 to items.size() - 1 and return without paging at
        // either end. Example: with 10 birds at position 9, next returns; at 8 it sets 9 and pages
        // to the last bird. Favourite toggles and redraws the icon without paging.
        switch (v.getId()) {
            case R.id.btnBack:
                if (position > 0) {
                    position = position - 1;
                } else
                    return;
                break;
            case R.id.btnNext:
                if (position < items.size() - 1) {
                    position = position + 1;
                } else
                    return;
                break;
            case R.id.btnFavorite:
                this.toggleFavorite();
                updateFavoriteIcon();
                return;
            default:
                return;
        }

        // The page listener then updates currentItem and the icon for the new page.
        viewPager.setCurrentItem(position);
    }

    /**
     * The database opened in initViews and a loading dialog end with the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (database != null) {
            database.close();
        }
        // progressDialog is null once a callback has dismissed it, so only a dialog still open is
        // dismissed here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_view_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // pagerAdapter is still null while the wait layout shows, so this check lets
                // up-navigation finish during the ad stage.
                if (pagerAdapter != null) {
                    pagerAdapter.stopSound();
                }
                // Result code 1 is returned to the caller from both the up button and the back
                // key.
                setResult(1);
                finish();
                overridePendingTransition(R.anim.intent_left_to_right_aminaton, R.anim.intent_right_to_left_aminaton);
                return true;

            // These cases fall through to the superclass call, unlike home, which returns true
            // itself.
            case R.id.action_share_app:
                appActions.shareApp();
                break;
            case R.id.action_rate_app:
                appActions.openLink(AppConstants.RATE_APP_URL);
                break;

            case R.id.action_more_app:
                appActions.openLink(AppConstants.MORE_APPS_URL);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // The back key mirrors the up button, but the event is still passed to the superclass
        // afterwards.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            if (pagerAdapter != null) {
                pagerAdapter.stopSound();
            }
            setResult(1);
            finish();
            overridePendingTransition(R.anim.intent_left_to_right_aminaton, R.anim.intent_right_to_left_aminaton);
        }
        return super.onKeyDown(keycode, event);
    }

}
