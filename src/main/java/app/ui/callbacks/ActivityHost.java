package app.ui.callbacks;

import android.app.Activity;

/**
 * ActivityHost provides a reference to the Activity and a way to finish it.
 */
public interface ActivityHost {

    Activity getAct();

    /**
     * Returns nothing, so callers get no result back from finishing.
     */
    void finishAct();
}
