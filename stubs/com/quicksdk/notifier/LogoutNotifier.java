// Stand-in for the sign-in and payment SDK's callback type (the SDK is not rebuilt here).
package com.quicksdk.notifier;

public interface LogoutNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
