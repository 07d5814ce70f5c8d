// Stand-in for the Google Mobile Ads SDK: not the real SDK.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String adapterClassName;
    private final String responseId;

    public ResponseInfo(String adapterClassName, String responseId) {
        this.adapterClassName = adapterClassName;
        this.responseId = responseId;
    }

    public String getMediationAdapterClassName() {
        return adapterClassName;
    }

    public String getResponseId() {
        return responseId;
    }
}
