/*
 * Creates, configures and closes login views on whichever activity AppContext reports as current,
 * so views follow the activity in front. showView wires in the dismiss callback and LoginManager's
 * active channel. finishViews looks views up by tag in the decor view and finishes those that are
 * LoadingViews.
 */
package manager;

import android.app.Activity;
import android.view.View;

import com.common.account.core.LoadingView;
import com.common.account.core.LoadingViewFactory;
import com.common.account.core.LoadingViewWithAdapter;
import com.common.account.core.LoadingViewWithListener;
import com.common.account.view.LoginViewFactory;
import com.common.common.AppContext;

import login.DismissCallback;

/**
 * Shows the login views on the current activity, built by a LoadingViewFactory.
 */
public class LoginViewManager {

    private final LoadingViewFactory factory = new LoginViewFactory();

    /**
     * Builds the view for the tag, hands it the callback and the active channel where it takes
     * them, and shows it with the status tag. Without UI, or without an activity, nothing is shown
     * and the callback's onNoUiMiss runs at once.
     */
    public LoadingView showView(String tag, String statusTag, DismissCallback callback) {
        Activity activity = AppContext.getInstance().getCurrentActivity();
        // A finishing activity counts as none, so a flow whose screen is closing still gets
        // onNoUiMiss and can go on.
        if (!LoginManager.getInstance().isShowUi() || activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onNoUiMiss();
            }
            return null;
        }
        LoadingView view = factory.createView(activity, tag);
        // Only views implementing these interfaces get the callback or channel; other views are
        // shown without them.
        if (view instanceof LoadingViewWithListener) {
            ((LoadingViewWithListener) view).setDismissListener(callback);
        }
        if (view instanceof LoadingViewWithAdapter) {
            ((LoadingViewWithAdapter) view).setLoginAdapter(LoginManager.getInstance().getPluginInitializer());
        }
        // Set last, after the callback and channel are wired.
        view.setStatusTag(statusTag);
        return view;
    }

    /**
     * Closes the current activity's login views with these tags.
     */
    public void finishViews(String... tags) {
        Activity activity = AppContext.getInstance().getCurrentActivity();
        for (String tag : tags) {
            // With no current activity, every tag is skipped. A tag that is not found, or that
            // sits on a view that is not a LoadingView, is ignored.
            View view = activity == null ? null : activity.getWindow().getDecorView().findViewWithTag(tag);
            if (view instanceof LoadingView) {
                ((LoadingView) view).finish();
            }
        }
    }
}
