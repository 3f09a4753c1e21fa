package com.dallavan.atozbirdname;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import b.b.k.e;
import b.l.d.t;
import b.p.p;

import birdname.AppConstants;
import birdname.DialogHelper;
import app.data.AesDecryptor;
import app.data.BirdDao;
import app.data.DatabaseHelper;
import birdname.fragment.BirdListFragment;

import com.google.android.material.navigation.NavigationView;

/**
 * Main screen with a navigation drawer. The bird list is hosted in fragment_container.
 */
public class ActivityMain extends e implements NavigationView.OnNavigationItemSelectedListener {

    public AesDecryptor databaseHelper = new AesDecryptor();
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public b.p.w.a_2 appBarConfiguration;
    public Fragment currentFragment;

    @Override
    public boolean O() {
        b.p.w.b_2.a(p.a(this, R.id.container), appBarConfiguration);
        throw null;
    }

    /**
     * Called last in onCreate, after the first list fragment has been added.
     */
    public final void prepareDatabase() {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        try {
            dbHelper.createDatabase();
        } catch (Exception e) {
        }
    }

    /**
     * Adds to fragment_container without removing anything. onCreate uses it only for the first
     * list.
     */
    public final void addFragment(Fragment fragment) {
        t fragmentTransaction = A().i();
        A();
        fragmentTransaction.b(R.id.fragment_container, fragment);
        fragmentTransaction.i();
    }

    /**
     * Drawer navigation replaces the current list, so lists do not pile up in the container.
     */
    public final void replaceFragment(Fragment fragment) {
        t fragmentTransaction = A().i();
        A();
        fragmentTransaction.p(R.id.fragment_container, fragment);
        fragmentTransaction.i();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        Bundle data = new Bundle();
        switch (id) {
            case R.id.nav_home: {
                J().w(menuItem.getTitle());
                // The home list uses CategoryID 1. Favorites use CategoryID 2.
                data.putInt("CategoryID", 1);
                data.putString("CategoryName", (String) menuItem.getTitle());
                currentFragment = new BirdListFragment();
                currentFragment.l1(data);
                replaceFragment(currentFragment);
                break;
            }
            case R.id.nav_favorite: {
                SQLiteDatabase database = openOrCreateDatabase(AppConstants.DATABASE_NAME, MODE_PRIVATE, null);
                BirdDao act = new BirdDao();
                int favoriteCount = act.countFavorites(database);
                // Favorites open only when at least one exists. Otherwise a message is shown, and
                // the title and checked item go back to home, so the drawer does not show
                // favorites while the old list stays.
                if (favoriteCount > 0) {
                    J().w(menuItem.getTitle());
                    data.putInt("CategoryID", 2);
                    data.putString("CategoryName", (String) menuItem.getTitle());
                    currentFragment = new BirdListFragment();
                    currentFragment.l1(data);
                    replaceFragment(currentFragment);
                } else {
                    new DialogHelper(this).showMessage("It have not favorite bird");
                    J().w("A TO Z BIRD NAME");
                    navigationView.getMenu().getItem(0).setChecked(true);
                }
                break;
            }
            case R.id.nav_quiz:
                J().w(menuItem.getTitle());
                Intent intent = new Intent(this, ActivityTest.class);
                // This activity's result is handled in onActivityResult, which checks only the
                // result code.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.intent_left_to_right_aminaton, R.anim.intent_right_to_left_aminaton);
                break;
            case R.id.nav_rate_app:
                Intent goMarket = new Intent(Intent.ACTION_VIEW);
                startActivity(goMarket);
                finish();
                break;
            case R.id.nav_share_app:
                new DialogHelper(this).showShareDialog();
                break;
            case R.id.nav_exits:
                new DialogHelper(this).showExitDialog();
                break;
            default:
                break;
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.d(Gravity.START);
        return true;
    }

    /**
     * Handle an intent's result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_FIRST_USER is 1, so this matches result code 2. Any request code takes this path,
        // and it resets the title and drawer selection to home.
        if (resultCode == Activity.RESULT_FIRST_USER + 1) {
            J().w("A TO Z BIRD NAME");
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
        Q(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        b.b.k.b_2 toggle = new b.b.k.b_2(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.a(toggle);
        toggle.i();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(0).setChecked(true);

        try {
            // This runs before the first list and the database are prepared. If decryption throws,
            // the field keeps its previous value.
            AppConstants.encryptedDatabaseName = databaseHelper.decrypt(AppConstants.encryptedDatabaseName, AppConstants.decryptionKey);
        } catch (Exception e) {
        }
        currentFragment = new BirdListFragment();
        Bundle data = new Bundle();
        data.putInt("CategoryID", 1);
        currentFragment.l1(data);
        J().w("A TO Z BIRD NAME");
        addFragment(currentFragment);
        navigationView.getMenu().getItem(0).setChecked(true);
        prepareDatabase();
    }

    /**
     * Form menu creation
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        return true;
    }

    /**
     * Handle a back button press
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new DialogHelper(this).showExitDialog();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handle menu item click
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu links come from AppConstants. All items still pass to the default handler.
        DialogHelper dialogHelper = new DialogHelper(this);
        switch (item.getItemId()) {
            case R.id.action_more_app:
                dialogHelper.openLink(AppConstants.MORE_APPS_URL);
                break;
            case R.id.action_rate_app:
                dialogHelper.openLink(AppConstants.RATE_APP_URL);
                break;
            case R.id.action_share_app:
                dialogHelper.showShareDialog();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
