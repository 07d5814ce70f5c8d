// Stand-in for Google UMP (User Messaging Platform): not the real SDK.
package com.google.android.ump;

public class ConsentRequestParameters {
    /**
     * No public getter in this stub; UMP offers isTagForUnderAgeOfConsent().
     */
    final boolean tagForUnderAgeOfConsent;

    ConsentRequestParameters(boolean tagForUnderAgeOfConsent) {
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    public static class Builder {
        private boolean underAge;

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            this.underAge = underAge;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(underAge);
        }
    }
}
