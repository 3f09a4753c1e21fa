/*
 * Checks helper classes in isolation: decryption of stored strings, dark-theme elevation overlays,
 * tint filters, a dialog's outside-touch listener and a saved position holder. Each test builds
 * its objects directly, using a theme-wrapped application context where theme attributes are
 * needed. It asserts on return values rather than on a running screen.
 */
package com.dallavan.atozbirdname;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;

import app.data.AesDecryptor;
import app.dialog.OutsideTouchListener;
import app.elevation.ElevationOverlayProvider;
import app.state.SavedStateHolder;
import app.tint.TintUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    /**
     * Wraps the application in the given style so that theme attributes resolve against it.
     */
    Context themed(int theme) {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
    }

    @Test
    public void aesDecryptorReadsTheDatabaseFormatAndGivesZerosForBadInput() throws Exception {
        AesDecryptor decryptor = new AesDecryptor();
        // The encrypted name stored in AppConstants must decrypt to DB_NAME with the same key.
        assertEquals("birdname.db", decryptor.decrypt("qqUen5wfFv2zCAW+rSsOgQ==", "AZBirdNameKey@16"));
        // Bad input gives NUL characters as long as the input instead of an exception. That is
        // five for the five-character text, and 24 for the 24-character name under the wrong key.
        assertEquals("\0\0\0\0\0", decryptor.decrypt("abcd!", "AZBirdNameKey@16"));
        assertEquals("\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0",
                decryptor.decrypt("qqUen5wfFv2zCAW+rSsOgQ==", "another key 16by"));
    }

    @Test
    public void elevationOverlayLightensOnlyTheSurfaceOfAnEnabledTheme() {
        ElevationOverlayProvider dark = new ElevationOverlayProvider(themed(R.style.Theme_MaterialComponents));
        assertTrue(dark.isEnabled());
        int surface = dark.baseColor;
        // At elevation 8 the surface gets lighter, as its red channel shows, and its alpha stays
        // the same. Other colors, and elevation 0, come back unchanged.
        int raised = dark.maybeApplyElevation(surface, 8);
        assertTrue(Color.red(raised) > Color.red(surface));
        assertEquals(Color.alpha(surface), Color.alpha(raised));
        assertEquals(Color.RED, dark.maybeApplyElevation(Color.RED, 8));
        assertEquals(surface, dark.maybeApplyElevation(surface, 0));

        ElevationOverlayProvider light = new ElevationOverlayProvider(themed(R.style.Theme_MaterialComponents_Light));
        // The light theme turns the overlay off, so even the surface at elevation 8 is returned as
        // is.
        assertFalse(light.isEnabled());
        assertEquals(light.baseColor, light.maybeApplyElevation(light.baseColor, 8));
    }

    @Test
    public void tintFilterFollowsTheDrawableStateAndNeedsListAndMode() {
        Drawable drawable = new ColorDrawable(Color.WHITE);
        ColorStateList colors = new ColorStateList(
                new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {Color.RED, Color.BLUE});
        // A missing color list or a missing mode gives no filter at all.
        assertNull(TintUtils.createTintFilter(drawable, null, PorterDuff.Mode.SRC_IN));
        assertNull(TintUtils.createTintFilter(drawable, colors, null));
        // The list takes the first entry whose states all match. Unpressed, only the empty entry
        // fits, giving BLUE; pressed, the first entry wins, giving RED.
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN),
                TintUtils.createTintFilter(drawable, colors, PorterDuff.Mode.SRC_IN));
        drawable.setState(new int[] {android.R.attr.state_pressed});
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN),
                TintUtils.createTintFilter(drawable, colors, PorterDuff.Mode.SRC_IN));
    }

    @Test
    public void outsideTouchCancelsTheDialogAndInsideTouchIsLeftAlone() {
        Dialog dialog = new Dialog(themed(R.style.Theme_MaterialComponents_Light_Dialog));
        dialog.setContentView(new View(dialog.getContext()));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        View decor = dialog.getWindow().getDecorView();
        // The decor is sized 300 by 200 and laid out at the origin, so the content has real bounds
        // to hit.
        decor.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 300, 200);
        OutsideTouchListener listener = new OutsideTouchListener(dialog, new Rect(10, 20, 310, 220));
        View content = decor.findViewById(android.R.id.content);
        // The inside point is the content's center, shifted by the rectangle's left of 10 and top
        // of 20.
        float insideX = 10 + content.getLeft() + content.getWidth() / 2f;
        float insideY = 20 + content.getTop() + content.getHeight() / 2f;

        // A touch over the content is not consumed and leaves the dialog up. One at (5, 5), above
        // and left of the rectangle, is consumed and cancels the dialog.
        assertFalse(listener.onTouch(decor, touch(insideX, insideY)));
        assertTrue(dialog.isShowing());
        assertTrue(listener.onTouch(decor, touch(5, 5)));
        assertFalse(dialog.isShowing());
    }

    MotionEvent touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    @Test
    public void savedStateKeepsThePositionPendingUntilANewOneIsSet() {
        SavedStateHolder saved = new SavedStateHolder();
        saved.setPosition(3);
        SavedStateHolder restored = new SavedStateHolder();
        // A null state is accepted and leaves nothing pending.
        restored.restoreState(null);
        assertFalse(restored.hasPending());
        restored.restoreState(saved.saveState());
        assertTrue(restored.hasPending());
        assertEquals(3, restored.getPosition());
        // Setting a new position drops the pending restored one, so the old 3 no longer comes
        // back.
        restored.setPosition(4);
        assertFalse(restored.hasPending());
        assertNotEquals(3, restored.getPosition());
    }
}
