/*
 * Declares only the Activity getter, like ActivityHost but without a finish method.
 */
package app.ui.callbacks;

import android.app.Activity;

public interface ActivityProvider {
    Activity getAct();
}
