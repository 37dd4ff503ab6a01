// Stand-in for the DianJin offer wall SDK's listener for spending wall coins.
package com.bodong.dianjinweb.listener;

public interface ConsumeListener {
    void onSuccess();

    void onError(int errorCode, String errorMessage);
}
