/*
 * Records which privacy page was asked for in the shared calls list and always reports privacy as
 * shown, so PrivacyHelperTest can tell a routed call from a fallback. The list is static, so tests
 * clear it first.
 */
package privacy.facade;

import android.app.Activity;
import android.content.Context;

import com.common.route.privacy.PrivacyBaseProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host app's part: the PrivacyBaseProvider it registers in META-INF/services.
 */
public class HostPrivacyProvider implements PrivacyBaseProvider {
    static final List<String> calls = new ArrayList<>();

    @Override
    public void gotoPrivacyPolicy(Activity activity) {
        calls.add("policy");
    }

    @Override
    public void gotoTermsService(Activity activity) {
        calls.add("terms");
    }

    @Override
    public boolean isShowPrivacy(Context context) {
        return true;
    }
}
