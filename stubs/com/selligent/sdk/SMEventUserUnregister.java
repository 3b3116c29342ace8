// Stand-in for the marketing-push SDK's unregister event (the SDK is not served here).
package com.selligent.sdk;

import java.util.Hashtable;

public class SMEventUserUnregister extends SMEvent {
    public SMEventUserUnregister(String email, Hashtable<String, String> data, SMCallback callback) {
        super("unregister", email, data);
    }
}
