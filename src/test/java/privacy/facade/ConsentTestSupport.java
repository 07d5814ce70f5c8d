/*
 * Shared by the consent and privacy tests. Each helper changes process-wide state that the tests
 * depend on: a static field, the app's manifest meta-data, or the current thread's context class
 * loader.
 */
package privacy.facade;

import android.content.pm.PackageManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import gdpr.consent.UmpConsentHelper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a fresh consent state, the app id meta-data, and a class loader that hides the
 * META-INF/services registrations so that no provider is found.
 */
final class ConsentTestSupport {

    /**
     * Nulls UmpConsentHelper's static instance by reflection, so the next call builds a new helper
     * instead of reusing an earlier test's consent state.
     */
    static void resetUmpHelper() throws Exception {
        Field instance = UmpConsentHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Writes the APPLICATION_ID meta-data straight into Robolectric's package info, replacing any
     * other meta-data the app had.
     */
    static void setAppId() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Bundle data = new Bundle();
        data.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-0~0");
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = data;
    }

    /** Runs the action while ServiceLoader sees no registered provider. */
    static void withoutProviders(Runnable action) {
        Thread thread = Thread.currentThread();
        ClassLoader original = thread.getContextClassLoader();
        // Hides only META-INF/services lookups, and other resources still come from the original
        // loader. The finally block restores the original loader even if the action throws.
        thread.setContextClassLoader(new ClassLoader(original) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                return name.startsWith("META-INF/services/") ? Collections.emptyEnumeration() : super.getResources(name);
            }
        });
        try {
            action.run();
        } finally {
            thread.setContextClassLoader(original);
        }
    }
}
