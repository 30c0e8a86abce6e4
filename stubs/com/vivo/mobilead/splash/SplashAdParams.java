/*
 * Stand-in for the vivo ad SDK's splash parameters.
 */
package com.vivo.mobilead.splash;

public class SplashAdParams {
    final String positionId;
    final String appTitle;

    private SplashAdParams(String positionId, String appTitle) {
        this.positionId = positionId;
        this.appTitle = appTitle;
    }

    public static class Builder {
        private final String positionId;
        private String appTitle = "";

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        /** The stand-in answers at once, so no fetch times out. */
        public Builder setFetchTimeout(int millis) {
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            this.appTitle = appTitle;
            return this;
        }

        /** The placeholder shows the title alone. */
        public Builder setAppDesc(String appDesc) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(positionId, appTitle);
        }
    }
}
