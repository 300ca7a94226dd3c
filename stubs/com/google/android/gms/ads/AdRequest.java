// Stand-in for Google Mobile Ads' AdRequest: what the app asks for; nothing is ever served.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** No ad is ever served, so a test device changes nothing. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
