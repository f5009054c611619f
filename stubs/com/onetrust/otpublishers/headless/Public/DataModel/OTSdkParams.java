/* Stand-in for the OneTrust consent SDK (not served): consent state kept on the device, no download, no UI. */
package com.onetrust.otpublishers.headless.Public.DataModel;

public class OTSdkParams {
    private final String apiVersion;
    private final String countryCode;
    private final String regionCode;

    private OTSdkParams(SdkParamsBuilder builder) {
        apiVersion = builder.apiVersion;
        countryCode = builder.countryCode;
        regionCode = builder.regionCode;
    }

    public static class SdkParamsBuilder {
        private String apiVersion;
        private String countryCode;
        private String regionCode;

        public static SdkParamsBuilder newInstance() {
            return new SdkParamsBuilder();
        }

        public SdkParamsBuilder setAPIVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public SdkParamsBuilder setOTCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public SdkParamsBuilder setOTRegionCode(String regionCode) {
            this.regionCode = regionCode;
            return this;
        }

        public OTSdkParams build() {
            return new OTSdkParams(this);
        }
    }
}
