/*
 * Runs the real start path without a device. It resolves the launcher intent and builds
 * ActivityMain through its whole create-to-resume setup. It then drains the main looper and prints
 * the action bar title and each Bird the list adapter holds.
 */
package com.dallavan.atozbirdname;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.model.Bird;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: launches ActivityMain as the launcher does and prints the screen.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, launch).setup().get();
        // Runs the work posted during setup, so the list exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        // The adapter's items are Bird objects, hence the cast.
        ListAdapter birds = ((ListView) activity.findViewById(R.id.listBird)).getAdapter();
        for (int i = 0; i < birds.getCount(); i++) {
            System.out.println("  " + ((Bird) birds.getItem(i)).getName());
        }
    }
}
