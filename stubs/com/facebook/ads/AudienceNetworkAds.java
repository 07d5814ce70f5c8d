// Stand-in for Facebook Audience Network (the SDK is not rebuilt): start-up posts its result to
// the main thread, a success for any context.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder(context);
    }

    public static class InitSettingsBuilder {

        private final Context context;
        private InitListener listener;

        InitSettingsBuilder(Context context) {
            this.context = context;
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            // Success needs only a non-null context and nothing is set up, whereas Audience
            // Network initializes its SDK first.
            final boolean success = context != null;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onInitialized(new InitResult() {
                        public boolean isSuccess() {
                            return success;
                        }

                        public String getMessage() {
                            return success ? "initialized" : "no context";
                        }
                    });
                }
            });
        }
    }
}
