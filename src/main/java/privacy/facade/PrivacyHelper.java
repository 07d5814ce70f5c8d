/*
 * Routes privacy-policy and terms-of-service navigation, and the privacy-shown check, to a
 * PrivacyBaseProvider. The provider is fetched from ProviderRouter on first use and then cached in
 * a static field. Each routed call does nothing, or returns false, when no provider is found.
 */
package privacy.facade;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.common.common.managers.PrivacyDelegate;
import com.common.common.utils.LogUtil;
import com.common.route.privacy.PrivacyBaseProvider;

import router.ProviderRouter;

public class PrivacyHelper {

    public static void initPrivacy() {
    }

    public static void checkPrivacy(Context context, PrivacyDelegate delegate) {
    }

    public static boolean isPrivacyEnabled() {
        return true;
    }

    public static boolean isPrivacyAgreed() {
        return false;
    }


    public static void showPrivacyDialog(Context context, PrivacyDelegate privacyDelegate) {
    }


    /**
     * Shared by every static method here; it is filled on the first successful lookup.
     */
    private static PrivacyBaseProvider provider;

    private static PrivacyBaseProvider getProvider() {
        // A null lookup result is not cached, so each call retries the router until a provider is
        // registered.
        if (provider == null) {
            provider = ProviderRouter.getInstance().getProvider(PrivacyBaseProvider.class);
        }
        return provider;
    }

    @JavascriptInterface
    public static void gotoPrivacyPolicyStatic(Activity activity) {
        LogUtil.log("COM-PrivacyHelper", "method gotoPrivacyPolicyStatic");
        PrivacyBaseProvider provider = getProvider();
        if (provider != null) {
            provider.gotoPrivacyPolicy(activity);
        }
    }

    @JavascriptInterface
    public static void gotoTermsServiceStatic(Activity activity) {
        LogUtil.log("COM-PrivacyHelper", "method gotoTermsServiceStatic");
        PrivacyBaseProvider provider = getProvider();
        if (provider != null) {
            provider.gotoTermsService(activity);
        }
    }

    /**
     * Returns false when no provider is registered; otherwise the provider decides.
     */
    public static boolean isPrivacyShown(Context context) {
        LogUtil.log("COM-PrivacyHelper", "method isShowPrivacy");
        PrivacyBaseProvider provider = getProvider();
        if (provider == null) {
            return false;
        }
        return provider.isShowPrivacy(context);
    }

}
