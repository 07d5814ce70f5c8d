/*
 * Provides a static facade over the GDPRProvider registered with ProviderRouter, looking the
 * provider up again on every call. Each method forwards to the provider when one exists. With no
 * provider, each method returns a fixed fallback: UMP enabled, data collection allowed and
 * personal ads allowed are all true, the state code is 0, and engagement satisfied and location in
 * EEA are false. The two show methods complete a non-null delegate with codes -1 and 1 when no
 * provider exists.
 */
package privacy.facade;

import android.content.Context;

import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;

import router.ProviderRouter;

public class GdprHelper {

    /**
     * Without a provider, UMP counts as enabled.
     */
    public static boolean isUmpEnabled() {
        GDPRProvider provider = ProviderRouter.getInstance().getProvider(GDPRProvider.class);
        if (provider == null) {
            return true;
        }
        return provider.isUseUmp();
    }

    /**
     * Does nothing when no provider is registered.
     */
    public static void initGdpr(Context context) {
        GDPRProvider provider = ProviderRouter.getInstance().getProvider(GDPRProvider.class);
        if (provider != null) {
            provider.init(context);
        }
    }

    /**
     * With no provider, the delegate is completed only if it is non-null, and the provider path
     * passes the delegate on unchanged.
     */
    public static void showGdprInLauncher(Context context, NewGDPRDelegate delegate) {
        GDPRProvider provider = ProviderRouter.getInstance().getProvider(GDPRProvider.class);
        if (provider == null) {
            if (delegate != null) {
                delegate.onComplete(-1, 1, "默认不需要GDPR");
            }
        } else {
            provider.showGDPRInLauncher(context, delegate);
        }
    }

    public static void setUmpResultListener(UmpResultListener listener) {
        GDPRProvider provider = ProviderRouter.getInstance().getProvider(GDPRProvider.class);
        if (provider != null) {
            provider.setUmpResultListener(listener);
        }
    }

    /**
     * Data collection is allowed when there is no provider.
     */
    public static boolean canCollectData(Context context) {
        GDPRProvider provider = ProviderRouter.getInstance().getProvider(GDPRProvider.class);
        if (provider == null) {
            return true;
        }
        return provider.canCollectDataInEEA(context);
    }

    /**
     * GDPR state code, 0 when no provider is available.
     *
     * @param context
     */
    public static int getGdprState(Context context) {
        GDPRProvider provider = ProviderRouter.getInstance().getProvider(GDPRProvider.class);
        if (provider == null) {
            return 0;
        }
        return provider.getGDPRStateCode(context);
    }

    public static void showGdprInApp(Context context, int gdprType, String entryName, NewGDPRDelegate delegate) {
        GDPRProvider provider = ProviderRouter.getInstance().getProvider(GDPRProvider.class);
        if (provider == null) {
            if (delegate != null) {
                delegate.onComplete(-1, 1, "默认不需要GDPR");
            }
        } else {
            provider.showGDPRInApp(context, gdprType, entryName, delegate);
        }
    }

    /**
     * Personal ads are allowed when there is no provider.
     */
    public static boolean isAllowPersonalAds(Context context) {
        GDPRProvider provider = ProviderRouter.getInstance().getProvider(GDPRProvider.class);
        if (provider == null) {
            return true;
        }
        return provider.isAllowShowPersonalAds(context);
    }

    /**
     * Without a provider, the engagement counts as not satisfied.
     */
    public static boolean isGdprEngagementSatisfied() {
        GDPRProvider provider = ProviderRouter.getInstance().getProvider(GDPRProvider.class);
        if (provider == null) {
            return false;
        }
        return provider.isSatisfiedGDPREngagement();
    }

    /**
     * Returns false when no provider is registered.
     */
    public static boolean isLocationInEeaOrUnknown() {
        GDPRProvider provider = ProviderRouter.getInstance().getProvider(GDPRProvider.class);
        if (provider == null) {
            return false;
        }
        return provider.locationInEeaOrUnknown();
    }
}
