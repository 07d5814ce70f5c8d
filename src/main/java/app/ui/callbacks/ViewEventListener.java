/*
 * Callback receiving a clicked View, a cancel, and an integer position change.
 */
package app.ui.callbacks;

import android.view.View;

public interface ViewEventListener {
    void onViewClicked(View view);

    void onCancel();

    void onPositionChanged(int position);
}
