/*
 * Runs the host's side in one ordinary activity: it writes the ad app id into the package
 * meta-data, then goes through consent, the phone login panel and one interstitial in that order.
 * After each step that posts work to the main looper, the looper is idled so the posted work runs
 * before the next line reads its result.
 */
package example;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.common.account.core.PhoneLoginAdapter;
import com.common.common.UserApp;
import com.jh.adapters.AdapterBase;
import com.jh.adapters.UnityInterstitialAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import config.AdPlatConfig;
import config.AdzConfig;
import listener.AdListener2;
import manager.LoginManager;
import privacy.facade.GdprHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, under Robolectric: an activity completes the consent flow, opens the phone
 * login panel, and loads and shows one interstitial through its adapter and the stand-ins. It
 * prints what each returns and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, so it has a window for the
        // login panel and ad views to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A host app names its ad app id in its manifest; this one is set here.
        Bundle metaData = new Bundle();
        metaData.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-0~0");
        // The value goes into the shadow PackageManager's package info, so code that reads the
        // application's meta-data, such as AppConfig, finds it for this package.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;

        // The callback prints the message, and also the GDPR state and data permission read after
        // the flow has answered.
        GdprHelper.showGdprInLauncher(activity, (code, state, message) ->
                System.out.println("consent: " + message + ", GDPR state " + GdprHelper.getGdprState(activity)
                        + ", can collect data " + GdprHelper.canCollectData(activity)));
        // Runs the consent work queued on the main looper, so its callback prints before the login
        // step starts.
        ShadowLooper.idleMainLooper();

        PhoneLoginAdapter phone = new PhoneLoginAdapter();
        // The manager gets the app and this adapter before login is called; the empty listener
        // overrides nothing.
        LoginManager.getInstance().init(UserApp.curApp(), phone, new LoginManager.LoginListener() {
        });
        // PhoneLoginAdapter.login ignores both arguments: it sets the mode to "0" and shows the
        // view tagged "phone_login_tag".
        phone.login("", "");
        ShadowLooper.idleMainLooper();
        // Searches the whole decor view for that tag; null means no panel was attached.
        boolean panel = activity.getWindow().getDecorView().findViewWithTag("phone_login_tag") != null;
        System.out.println("login panel shown: " + panel);
        // close only calls notifyClose on the adapter.
        phone.close();

        // The adapter is configured only through this AdPlatConfig, an empty AdzConfig and the
        // listener below.
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = UnityInterstitialAdapter.ADPLAT_ID;
        plat.adIdVals = "game1,interstitial";
        UnityInterstitialAdapter interstitial = new UnityInterstitialAdapter(activity, plat, new AdzConfig(), new AdListener2() {
            @Override
            public void onReceiveAdSuccess(AdapterBase adapter) {
                System.out.println("interstitial: loaded");
            }

            @Override
            public void onReceiveAdFailed(AdapterBase adapter, String error) {
                System.out.println("interstitial: failed " + error);
            }

            @Override
            public void onShowAd(AdapterBase adapter) {
                System.out.println("interstitial: shown");
            }

            @Override
            public void onCloseAd(AdapterBase adapter) {
                System.out.println("interstitial: closed");
            }
        });
        // Prints what startRequest returns; the listener prints the load result once the looper
        // runs.
        System.out.println("interstitial request started: " + interstitial.startRequest());
        ShadowLooper.idleMainLooper();
        interstitial.startShowAd();
        ShadowLooper.idleMainLooper();
        // The user closes the ad.
        Dialog ad = ShadowDialog.getLatestDialog();
        // Needs the show step to have opened a dialog, because getLatestDialog returns null when
        // none was shown.
        ad.dismiss();
        // Lets the adapter's close handling run, so onCloseAd prints.
        ShadowLooper.idleMainLooper();
    }
}
