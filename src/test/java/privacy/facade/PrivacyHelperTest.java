/*
 * Checks that PrivacyHelper's static calls reach the PrivacyBaseProvider registered through
 * META-INF/services. It also checks that, when ServiceLoader finds none, those calls do nothing
 * and privacy is reported as not shown.
 */
package privacy.facade;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrivacyHelperTest {

    @Test
    public void routesToTheHostProviderAndFallsBackWithoutOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared first, because the static list would otherwise keep calls from earlier tests.
        HostPrivacyProvider.calls.clear();
        ConsentTestSupport.withoutProviders(() -> {
            PrivacyHelper.gotoPrivacyPolicyStatic(activity);
            assertFalse(PrivacyHelper.isPrivacyShown(activity));
        });
        assertTrue(HostPrivacyProvider.calls.isEmpty());

        PrivacyHelper.gotoPrivacyPolicyStatic(activity);
        PrivacyHelper.gotoTermsServiceStatic(activity);
        // isPrivacyShown takes any Context, here the application, while the goto calls take the
        // activity.
        assertTrue(PrivacyHelper.isPrivacyShown(RuntimeEnvironment.getApplication()));
        assertEquals(List.of("policy", "terms"), HostPrivacyProvider.calls);
    }
}
