/*
 * Runs GdprHelper's launcher and in-app consent flows under Robolectric, each from a fresh
 * UmpConsentHelper, and checks how often the completion callbacks fire and with what. The region
 * comes from the @Config locale qualifier, network state from the shadow ConnectivityManager, and
 * the app id meta-data from ConsentTestSupport. The form is answered by clicking buttons on the
 * latest AlertDialog. Results are read from the module_gdpr_ump preferences, the captured log
 * lines and GdprHelper's static queries.
 */
package privacy.facade;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GdprHelperTest {
    /**
     * Holds the messages from launcher callbacks in arrival order, so a second, unwanted
     * completion would show up as an extra entry.
     */
    private final List<String> completions = new ArrayList<>();
    private Activity activity;
    private Context app;

    @Before
    public void setUp() throws Exception {
        ConsentTestSupport.resetUmpHelper();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Idles the main looper after starting, so posted steps of the flow run before the test checks
     * anything.
     */
    private void launch(Context context) {
        GdprHelper.showGdprInLauncher(context, (code, state, message) -> completions.add(message));
        ShadowLooper.idleMainLooper();
    }

    private void choose(int button) {
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        form.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The preferences file in which the tests expect the flow to store ump_is_eur and
     * ump_user_consent.
     */
    private SharedPreferences ump() {
        return app.getSharedPreferences("module_gdpr_ump", Context.MODE_PRIVATE);
    }

    /**
     * True when any captured message of any tag contains the text. It is a substring match, so the
     * log line may carry more.
     */
    private boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void launcherConsentInEeaCompletesOnceAfterTheForm() {
        ConsentTestSupport.setAppId();
        launch(activity);
        // With a German locale the launcher is expected to wait for the form. After the negative
        // button it should complete exactly once, even with 4 seconds idled past the timeout, and
        // leave consent refused: state 2, no data collection and no personal ads.
        assertTrue(completions.isEmpty());
        choose(DialogInterface.BUTTON_NEGATIVE);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(List.of("onConsentFormDismissed"), completions);
        assertTrue(ump().getBoolean("ump_is_eur", false));
        assertFalse(ump().getBoolean("ump_user_consent", true));
        assertTrue(logged("gdpr_ump_result {name=launcher, result=0}"));
        assertTrue(logged("gdpr_ump_result {ump_show=1}"));
        assertFalse(GdprHelper.canCollectData(app));
        assertFalse(GdprHelper.isAllowPersonalAds(app));
        assertEquals(2, GdprHelper.getGdprState(app));
        assertTrue(GdprHelper.isLocationInEeaOrUnknown());
        assertFalse(GdprHelper.isGdprEngagementSatisfied());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void privacyOptionsInAppCompleteWithTheConsentChosenOnTheForm() {
        ConsentTestSupport.setAppId();
        launch(activity);
        choose(DialogInterface.BUTTON_NEGATIVE);
        List<Integer> states = new ArrayList<>();
        // The in-app privacy options are expected to report nothing until a button is chosen, then
        // the chosen state: 1 for the positive button here, 2 for the negative one on the second
        // run.
        GdprHelper.showGdprInApp(activity, 2, "settings_privacy", (code, state, message) -> states.add(state));
        assertTrue(states.isEmpty());
        choose(DialogInterface.BUTTON_POSITIVE);

        assertTrue(ump().getBoolean("ump_user_consent", false));
        assertTrue(logged("gdpr_ump_result {ump_show=2}"));
        assertTrue(logged("gdpr_ump_result {name=game, result=1111111111}"));
        assertEquals(1, GdprHelper.getGdprState(app));
        assertEquals(List.of(1), states);
        GdprHelper.showGdprInApp(activity, 2, "settings_privacy", (code, state, message) -> states.add(state));
        choose(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of(1, 2), states);
    }

    @Test
    public void launcherOutsideEeaNeedsNoForm() {
        ConsentTestSupport.setAppId();
        List<String> results = new ArrayList<>();
        GdprHelper.setUmpResultListener(() -> results.add("result"));
        launch(activity);

        assertEquals(List.of("onConsentFormDismissed"), completions);
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertFalse(ump().getBoolean("ump_is_eur", true));
        assertTrue(results.isEmpty());
        assertTrue(GdprHelper.canCollectData(app));
        assertEquals(0, GdprHelper.getGdprState(app));
        assertTrue(GdprHelper.isGdprEngagementSatisfied());
    }

    @Test
    public void updateFailureCompletesOnceWithoutTimeout() {
        launch(activity);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(List.of("onConsentInfoUpdateFailure"), completions);
        assertTrue(logged("gdpr_ump_request_duration {result=fail"));
    }

    @Test
    public void unansweredRequestTimesOutAfterThreeSeconds() {
        ConsentTestSupport.setAppId();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        launch(activity);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(completions.isEmpty());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(List.of("Timeout"), completions);
        shadowOf(manager).setActiveNetworkInfo(online);
        launch(activity);
        assertEquals(List.of("Timeout", "onConsentFormDismissed"), completions);
    }

    @Test
    public void withoutActivityCompletesAtOnce() {
        launch(app);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(List.of("Activity 为空"), completions);
    }

    @Test
    public void answersComeFromTheProviderOrTheFallbacks() {
        assertTrue(GdprHelper.isUmpEnabled());
        List<String> fallback = new ArrayList<>();
        ConsentTestSupport.withoutProviders(() -> {
            GdprHelper.initGdpr(app);
            GdprHelper.setUmpResultListener(() -> fallback.add("result"));
            GdprHelper.showGdprInLauncher(activity, (code, state, message) -> fallback.add(code + "/" + state));
            GdprHelper.showGdprInApp(activity, 1, "settings", (code, state, message) -> fallback.add(code + "/" + state));
            assertTrue(GdprHelper.isUmpEnabled());
            assertTrue(GdprHelper.canCollectData(app));
            assertTrue(GdprHelper.isAllowPersonalAds(app));
            assertEquals(0, GdprHelper.getGdprState(app));
            assertFalse(GdprHelper.isGdprEngagementSatisfied());
            assertFalse(GdprHelper.isLocationInEeaOrUnknown());
        });
        assertEquals(List.of("-1/1", "-1/1"), fallback);
    }
}
