// Stand-in for the marketing-push SDK's register event (the SDK is not served here).
package com.selligent.sdk;

import java.util.Hashtable;

public class SMEventUserRegister extends SMEvent {
    public SMEventUserRegister(String email, Hashtable<String, String> data, SMCallback callback) {
        super("register", email, data);
    }
}
