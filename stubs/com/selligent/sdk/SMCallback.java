// Stand-in for the marketing-push SDK's callback type (the SDK is not served here); the stand-in never calls it.
package com.selligent.sdk;

public interface SMCallback {
    void onSuccess(String message);

    void onError(int responseCode, Exception exception);
}
