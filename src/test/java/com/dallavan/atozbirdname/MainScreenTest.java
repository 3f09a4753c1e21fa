/*
 * Drives the start screen, ActivityMain, and its list fragment under Robolectric. Each test starts
 * from a fresh full setup with the main looper drained, so the database has been copied and the
 * list of eight birds is showing. Helpers reach the list's adapter, fire drawer items and row
 * taps, and pop the intent each tap started. The tests follow search, favorites, the quiz, the
 * store intents and the exit dialog through to the screens and results they produce.
 */
package com.dallavan.atozbirdname;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import app.AppConstants;
import app.data.BirdDao;
import app.model.Bird;
import app.ui.BirdListAdapter;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    ActivityMain activity;

    @Before
    public void start() {
        // Full setup runs create through resume; draining the looper lets posted fragment work
        // finish before the tests read views.
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    ListView listView() {
        return (ListView) activity.findViewById(R.id.listBird);
    }

    BirdListAdapter list() {
        return (BirdListAdapter) listView().getAdapter();
    }

    void drawer(int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent tap(int position) {
        // No row view is passed; the list's click listener still gets the position, and
        // getNextStartedActivity pops the intent that the tap started.
        listView().performItemClick(null, position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startCopiesDatabaseAndListsEveryBirdWithPicture() throws Exception {
        assertEquals("A TO Z BIRD NAME", activity.getSupportActionBar().getTitle());
        assertTrue(new File(activity.getApplicationInfo().dataDir + "/databases/" + AppConstants.DB_NAME).exists());
        assertEquals(8, list().getCount());
        assertEquals("Albatross", list().getItem(0).getName());
        assertEquals("Zebra Finch", list().getItem(7).getName());

        // Albatross has a picture, so its row must not fall back to the no-image icon.
        assertNotEquals(R.drawable.icon_noimage, shadowOf(picture(list())).getCreatedFromResId());
    }

    @Test
    public void everyQueryClosesItsCursor() {
        ArrayList<Cursor> cursors = new ArrayList<>();
        SQLiteDatabase database = SQLiteDatabase.openDatabase(activity.getDatabasePath(AppConstants.DB_NAME).getPath(),
                (db, driver, table, query) -> {
                    cursors.add(new SQLiteCursor(driver, table, query));
                    return cursors.get(cursors.size() - 1);
                }, SQLiteDatabase.OPEN_READWRITE);
        BirdDao dao = new BirdDao();
        dao.getBirds(database);
        dao.getQuestions(database);
        dao.getFavoriteBirds(database);
        dao.countFavorites(database);
        // The four DAO calls make four cursors in all, and each one must be closed before its call
        // returns.
        assertEquals(4, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void missingPictureShowsNoImage() throws Exception {
        ArrayList<Bird> birds = new ArrayList<>();
        // No picture exists under this name, so the adapter must show the no-image icon.
        birds.add(new Bird(9, "Nobody", "nobody.mp3", "nobody.png", false));
        BirdListAdapter adapter = new BirdListAdapter(activity, R.layout.item_bird_layout, birds);
        assertEquals(R.drawable.icon_noimage, shadowOf(picture(adapter)).getCreatedFromResId());
    }

    /** The first row's picture, once Glide has set it. */
    Drawable picture(BirdListAdapter adapter) throws InterruptedException {
        ImageView picture = (ImageView) adapter.getView(0, null, listView()).findViewById(R.id.imgBird);
        // Glide delivers its result through the main looper, so this polls up to 100 times, 20 ms
        // apart (about 2 s), draining the looper each time; still null after that fails the test.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.getDrawable());
        return picture.getDrawable();
    }

    @Test
    public void searchNarrowsByNameAndEmptyTextShowsAll() {
        EditText search = (EditText) activity.findViewById(R.id.txtSearch);
        // Case is ignored: "fLa" leaves only Flamingo, and clearing the text brings back all eight
        // birds.
        search.setText("fLa");
        assertEquals(1, list().getCount());
        assertEquals("Flamingo", list().getItem(0).getName());
        search.setText("");
        assertEquals(8, list().getCount());
    }

    @Test
    public void tappingAFilteredBirdOpensItsOwnPage() {
        ((EditText) activity.findViewById(R.id.txtSearch)).setText("owl");
        Intent intent = tap(0);
        assertEquals(ActivityView.class.getName(), intent.getComponent().getClassName());
        // Filtered row 0 is Owl, which is sent as its index 5 in the full list; the flag is sent
        // as false rather than left to the default.
        assertEquals(5, intent.getIntExtra("SelectedIndex", -1));
        assertFalse(intent.getBooleanExtra("IsFavorite", true));

        // Opening the page with that same intent must land on Owl, which shows the index fits the
        // list that ActivityView loads.
        ActivityView view = Robolectric.buildActivity(ActivityView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Owl", view.currentItem.getName());
    }

    @Test
    public void favoritesWithNoneShowsMessageAndGoesHome() {
        // With no favorites, the drawer shows a message, keeps the home title and checks the first
        // drawer item again.
        drawer(R.id.nav_favorite);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("It have not favorite bird", shadowOf(dialog).getMessage().toString());
        assertEquals("A TO Z BIRD NAME", activity.getSupportActionBar().getTitle());
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().getItem(0).isChecked());
    }

    @Test
    public void favoritesListShowsTheBirdMarkedOnItsPage() {
        ((EditText) activity.findViewById(R.id.txtSearch)).setText("flamingo");
        ActivityView view = Robolectric.buildActivity(ActivityView.class, tap(0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Marks Flamingo as a favorite on its own page; the favorites list opened next reads it
        // back from the database.
        view.findViewById(R.id.btnFavorite).performClick();

        drawer(R.id.nav_favorite);
        assertEquals("Favorite", activity.getSupportActionBar().getTitle());
        assertEquals(1, list().getCount());
        assertEquals("Flamingo", list().getItem(0).getName());
        Intent intent = tap(0);
        // Flamingo is the only bird in the favorites list, so its index is 0 and IsFavorite is
        // true.
        assertEquals(0, intent.getIntExtra("SelectedIndex", -1));
        assertTrue(intent.getBooleanExtra("IsFavorite", false));
    }

    @Test
    public void quizOpensForResultAndLeavingItEarlyGoesHome() {
        drawer(R.id.nav_quiz);
        assertEquals("Quiz", activity.getSupportActionBar().getTitle());
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityTest.class.getName(), quiz.getComponent().getClassName());
        // Result code 2, which the quiz returns on back, restores the home title.
        shadowOf(activity).receiveResult(quiz, 2, null);
        assertEquals("A TO Z BIRD NAME", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void shareRateAndMoreAppsStartTheStoreIntents() {
        drawer(R.id.nav_share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConstants.RATE_APP_URL, share.getStringExtra(Intent.EXTRA_TEXT));

        // More apps lives in the options menu, not the drawer, and opens its page as the intent's
        // data.
        shadowOf(activity).clickMenuItem(R.id.action_more_app);
        assertEquals(AppConstants.MORE_APPS_URL, shadowOf(activity).getNextStartedActivity().getDataString());

        drawer(R.id.nav_rate_app);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(AppConstants.RATE_APP_URL, rate.getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeExitAndYesCloses() {
        // Back is sent as a down and up pair, so the exit dialog must appear without the activity
        // finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Yes finishes the activity once the click's posted work has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
