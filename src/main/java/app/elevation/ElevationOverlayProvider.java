/*
 * Tints a surface color with an overlay color whose strength grows with elevation. The constructor
 * reads the overlay flag, overlay color, surface color and display density once.
 * maybeApplyElevation returns colors unchanged when the overlay is off or the color is not the
 * surface color. Otherwise applyElevation layers the overlay onto an opaque copy and puts back the
 * original alpha.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayProvider {
    public final int accentColor;
    public final int baseColor;
    public final boolean enabled;
    public final float density;

    public ElevationOverlayProvider(Context context) {
        this.enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        this.baseColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public final boolean isBaseColor(int value) {
        // Alpha is forced to 255 before comparing, so a translucent surface color still matches.
        return ColorUtils.setAlphaComponent(value, 255) == this.baseColor;
    }

    public float elevationToAlpha(float elevation) {
        // Zero or negative elevation or density yields no overlay.
        if (this.density <= 0.0F || elevation <= 0.0F) {
            return 0.0F;
        }

        // Example: density 2, elevation 8 gives log1p(4) ≈ 1.609, then (4.5 × 1.609 + 2) / 100 ≈
        // 0.092. Large values are capped at 1.
        return Math.min((4.5F * (float) Math.log1p(elevation / this.density) + 2.0F) / 100.0F, 1.0F);
    }

    public int applyElevation(int value, float elevationDp) {
        float overlayAlpha = elevationToAlpha(elevationDp);
        int baseAlpha = ColorUtils.setAlphaComponent(value, 255);
        // The caller's alpha is kept and reapplied after layering on the opaque color.
        int finalAlpha = Color.alpha(value);
        int compositeColor = MaterialColors.layer(baseAlpha, this.accentColor, overlayAlpha);
        return ColorUtils.setAlphaComponent(compositeColor, finalAlpha);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int maybeApplyElevation(int value, float elevationDp) {
        return !this.enabled || !isBaseColor(value) ? value : applyElevation(value, elevationDp);
    }
}
