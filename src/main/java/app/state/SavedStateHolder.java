package app.state;

import android.os.Bundle;

public final class SavedStateHolder {

    public void restoreState(Bundle bundle) {
        throw null;
    }

    public Bundle saveState() {
        throw null;
    }

    public boolean hasPending() {
        throw null;
    }

    public int getPosition() {
        throw null;
    }

    public void setPosition(int i) {
        throw null;
    }
}
