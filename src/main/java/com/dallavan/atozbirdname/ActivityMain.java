/*
 * Main screen with a toolbar, a navigation drawer and a fragment container. onCreate wires the
 * drawer, decrypts the database name into AppConstants, shows a BirdListFragment with CategoryID
 * 1, then prepares the database. Drawer picks swap in list fragments, start the quiz activity,
 * open the rating link, share the app or show the exit dialog. The back key always asks through
 * the exit dialog. A matching quiz result resets the title and re-checks the first drawer item.
 */
package com.dallavan.atozbirdname;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.AppConstants;
import app.DialogHelper;
import app.data.AesDecryptor;
import app.data.BirdDao;
import app.data.DatabaseHelper;
import birdname.fragment.BirdListFragment;

import com.google.android.material.navigation.NavigationView;

public class ActivityMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public AesDecryptor decryptor = new AesDecryptor();
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public AppBarConfiguration appBarConfiguration;
    /**
     * Holds the list fragment most recently created by onCreate or a drawer pick.
     */
    public Fragment currentFragment;

    @Override
    public boolean onSupportNavigateUp() {
        // Tries the NavController found under R.id.container first and falls back to the default
        // up handling.
        return NavigationUI.navigateUp(Navigation.findNavController(this, R.id.container), appBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * Any exception thrown by createDatabase is caught here and does not reach onCreate.
     */
    public final void prepareDatabase() {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        try {
            dbHelper.createDatabase();
        } catch (Exception e) {
        }
    }

    /**
     * Used only for the first fragment in onCreate; drawer picks use replaceFragment so the old
     * list leaves the container.
     */
    public final void addFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    public final void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        Bundle data = new Bundle();
        // False leaves the drawer's checked item as set here instead of checking the picked one.
        boolean selectItem = true;
        switch (id) {
            case R.id.nav_home: {
                getSupportActionBar().setTitle(menuItem.getTitle());
                data.putInt("CategoryID", 1);
                data.putString("CategoryName", (String) menuItem.getTitle());
                currentFragment = new BirdListFragment();
                currentFragment.setArguments(data);
                replaceFragment(currentFragment);
                break;
            }
            case R.id.nav_favorite: {
                // The favorites list opens only when the count is above zero. With 0 favorites it
                // shows a message, resets the title and re-checks the first item.
                SQLiteDatabase database = openOrCreateDatabase(AppConstants.DB_NAME, MODE_PRIVATE, null);
                BirdDao birdDao = new BirdDao();
                int favoriteCount = birdDao.countFavorites(database);
                if (favoriteCount > 0) {
                    getSupportActionBar().setTitle(menuItem.getTitle());
                    data.putInt("CategoryID", 2);
                    data.putString("CategoryName", (String) menuItem.getTitle());
                    currentFragment = new BirdListFragment();
                    currentFragment.setArguments(data);
                    replaceFragment(currentFragment);
                } else {
                    new DialogHelper(this).showMessage("It have not favorite bird");
                    getSupportActionBar().setTitle("A TO Z BIRD NAME");
                    navigationView.getMenu().getItem(0).setChecked(true);
                    // Returning false keeps the favorites item from being shown as checked.
                    selectItem = false;
                }
                break;
            }
            case R.id.nav_quiz:
                getSupportActionBar().setTitle(menuItem.getTitle());
                Intent intent = new Intent(this, ActivityTest.class);
                // Request code 1; the result comes back through onActivityResult.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.intent_left_to_right_aminaton, R.anim.intent_right_to_left_aminaton);
                break;
            case R.id.nav_rate_app:
                Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.RATE_APP_URL));
                startActivity(goMarket);
                break;
            case R.id.nav_share_app:
                new DialogHelper(this).shareApp();
                break;
            case R.id.nav_exits:
                new DialogHelper(this).showExitDialog();
                break;
            default:
                break;
        }

        // Every branch, including unhandled ids, ends by closing the drawer.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(Gravity.START);
        return selectItem;
    }

    /**
     * Handle an intent's result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_FIRST_USER is 1, so this matches result code 2. The request code is not checked.
        if (resultCode == Activity.RESULT_FIRST_USER + 1) {
            getSupportActionBar().setTitle("A TO Z BIRD NAME");
            navigationView.getMenu().getItem(0).setChecked(true);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(0).setChecked(true);

        try {
            // The decrypted value replaces the encrypted name in place before prepareDatabase
            // runs. If decryption throws, the old value stays.
            AppConstants.encryptedDatabaseName = decryptor.decrypt(AppConstants.encryptedDatabaseName, AppConstants.KEY);
        } catch (Exception e) {
        }
        currentFragment = new BirdListFragment();
        Bundle data = new Bundle();
        data.putInt("CategoryID", 1);
        // The first list gets CategoryID 1, matching the home branch of the drawer.
        currentFragment.setArguments(data);
        getSupportActionBar().setTitle("A TO Z BIRD NAME");
        addFragment(currentFragment);
        // Checks the first drawer item again after the fragment is added, the same as earlier in
        // onCreate.
        navigationView.getMenu().getItem(0).setChecked(true);
        prepareDatabase();
    }

    /**
     * Form menu creation
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    /**
     * Handle a back button press
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consuming the back key stops the default finish, so the exit dialog decides whether to
        // leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new DialogHelper(this).showExitDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handle menu item click
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item opens a link or shares the app. The result always comes from the
        // superclass.
        DialogHelper dialogHelper = new DialogHelper(this);
        switch (item.getItemId()) {
            case R.id.action_more_app:
                dialogHelper.openLink(AppConstants.MORE_APPS_URL);
                break;
            case R.id.action_rate_app:
                dialogHelper.openLink(AppConstants.RATE_APP_URL);
                break;
            case R.id.action_share_app:
                dialogHelper.shareApp();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
