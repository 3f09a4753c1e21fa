package app;

import com.dallavan.atozbirdname.R;

/**
 * Theme attributes that ElevationOverlayProvider reads.
 */
public final class ThemeAttrs {
    public static final int elevationOverlayEnabled = R.attr.elevationOverlayEnabled;
    public static final int elevationOverlayColor = R.attr.elevationOverlayColor;
    public static final int overlayBaseColor = R.attr.colorSurface;
}
