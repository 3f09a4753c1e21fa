/*
 * Keeps a position that can be written to and read back from a Bundle. A restored position stays
 * pending until setPosition replaces it and clears the flag.
 */
package app.state;

import android.os.Bundle;

public final class SavedStateHolder {
    public static final String KEY_POSITION = "position";
    public int position;
    public boolean pending;

    public void restoreState(Bundle bundle) {
        // A null bundle or a missing key leaves both fields unchanged.
        if (bundle != null && bundle.containsKey(KEY_POSITION)) {
            position = bundle.getInt(KEY_POSITION);
            pending = true;
        }
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        // Saves the position whether or not it is pending.
        bundle.putInt(KEY_POSITION, position);
        return bundle;
    }

    public boolean hasPending() {
        return pending;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int i) {
        position = i;
        pending = false;
    }
}
