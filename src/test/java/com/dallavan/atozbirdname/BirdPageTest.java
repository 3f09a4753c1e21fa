/*
 * Drives ActivityView, the single-bird page, under Robolectric against the copied set of eight
 * birds. Each test runs ActivityMain first so that the database file exists. It then opens the
 * page at an index, either offline by clearing the active network, or online, where the ad path
 * runs to its end with no ad served. Helpers click a view and drain the main looper so that the
 * page's posted updates land before the asserts.
 */
package com.dallavan.atozbirdname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.AppConstants;
import app.data.BirdDao;
import app.ui.BirdPagerAdapter;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BirdPageTest {
    /**
     * Set by open and read by click and topIcon, so open must run first in each test.
     */
    ActivityView activity;

    @Before
    public void copyDatabase() {
        // The main screen's full setup puts the database file in place for the page to read.
        Robolectric.buildActivity(ActivityMain.class).setup();
    }

    void open(int index, boolean online) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityView.class).putExtra("SelectedIndex", index);
        activity = open(Robolectric.buildActivity(ActivityView.class, intent), online);
    }

    /** Starts a screen that waits for an ad when online; the quiz uses it too. */
    static <T extends Activity> T open(ActivityController<T> controller, boolean online) {
        // The active network is cleared before create, so no connection is present while the
        // screen is built.
        if (!online) {
            Context context = RuntimeEnvironment.getApplication();
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        // Only create runs here, so the menu can be tried while the online screen still waits for
        // its ad.
        T activity = controller.create().get();
        if (online) {
            // The menu works while the ad is still loading.
            shadowOf(activity).clickMenuItem(R.id.action_share_app);
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        }
        // Runs the remaining lifecycle steps, then drains the looper so that anything posted
        // during them has run.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlineOpensAfterTheFailedInterstitialWithABanner() {
        open(2, true);
        assertNull(activity.progressDialog);
        assertEquals("Cardinal", activity.currentItem.getName());
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void backNextAndSwipeMoveThroughBirdsAndStopAtTheEnds() {
        open(0, false);
        // Back at index 0, and Next at index 7 (the last of eight birds), both leave the pager
        // where it is.
        click(R.id.btnBack);
        assertEquals(0, activity.viewPager.getCurrentItem());
        click(R.id.btnNext);
        assertEquals("Blue Jay", activity.currentItem.getName());
        // Setting the pager's item directly stands in for a swipe, and currentItem must follow it.
        activity.viewPager.setCurrentItem(7);
        assertEquals("Zebra Finch", activity.currentItem.getName());
        click(R.id.btnNext);
        assertEquals(7, activity.viewPager.getCurrentItem());

        // The home button finishes the page with result code 1.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void favoriteTogglesMemoryDatabaseAndIcon() {
        open(1, false);
        click(R.id.btnFavorite);
        SQLiteDatabase database = activity.openOrCreateDatabase(AppConstants.DB_NAME, Context.MODE_PRIVATE, null);
        BirdDao dao = new BirdDao();
        assertTrue(activity.currentItem.isFavorite());
        // Index 1 of the full list is Blue Jay, the bird on this page, so the click wrote through
        // to the database.
        assertTrue(dao.getBirds(database).get(1).isFavorite());
        assertEquals(1, dao.countFavorites(database));
        assertEquals(R.drawable.icon_love, topIcon());

        click(R.id.btnFavorite);
        assertFalse(dao.getBirds(database).get(1).isFavorite());
        assertEquals(0, dao.countFavorites(database));
        assertEquals(R.drawable.icon_unlove, topIcon());
    }

    int topIcon() {
        // Compound drawables come in the order left, top, right, bottom, so index 1 is the icon
        // above the text.
        Drawable top = ((Button) activity.findViewById(R.id.btnFavorite)).getCompoundDrawables()[1];
        return shadowOf(top).getCreatedFromResId();
    }

    @Test
    public void soundButtonPlaysItsOwnPagesBirdLooping() {
        // Gives every source default media info, so Robolectric's player can prepare and start it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        open(0, false);
        // The pager holds neighbouring pages as children, so the Albatross page is found by its
        // name text rather than by child index.
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            View page = activity.viewPager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.txtName)).getText().toString().equals("Albatross")) {
                page.findViewById(R.id.btnSound).performClick();
            }
        }
        // mediaPlayer is static, so it holds the player started by the last sound click.
        assertEquals(R.raw.aalbatross, shadowOf(BirdPagerAdapter.mediaPlayer).getSourceResId());
        assertTrue(BirdPagerAdapter.mediaPlayer.isLooping());
        assertTrue(BirdPagerAdapter.mediaPlayer.isPlaying());
    }
}
