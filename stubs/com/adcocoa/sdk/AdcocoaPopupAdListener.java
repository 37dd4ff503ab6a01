// Stand-in for the Adcocoa popup ad SDK's listener.
package com.adcocoa.sdk;

public interface AdcocoaPopupAdListener {
    void onSucceed();

    void onError(int errorCode, String errorMsg);
}
