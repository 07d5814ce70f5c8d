package com.maticoo.sdk;

// Stand-in for the Maticoo SDK's start-up settings: holds the app key and the log switch.
public class InitConfiguration {

    private final String appKey;

    private InitConfiguration(Builder builder) {
        appKey = builder.appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public static class Builder {
        private String appKey;
        private boolean logEnable;

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder logEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration(this);
        }
    }
}
