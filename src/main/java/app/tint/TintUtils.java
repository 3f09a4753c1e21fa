/*
 * Builds a color filter from a tint list and mode, using the color for the drawable's current
 * state. It returns null when either the list or the mode is null.
 */
package app.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class TintUtils {

    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode porterDuffMode) {
        if (colorStateList != null && porterDuffMode != null) {
            // States that have no matching entry fall back to color 0.
            int color = colorStateList.getColorForState(drawable.getState(), 0);
            return new PorterDuffColorFilter(color, porterDuffMode);
        }
        return null;
    }
}
