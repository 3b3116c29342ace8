// Stand-in for the marketing-push SDK's events (the SDK is not served here): what kind, for which e-mail, with which data.
package com.selligent.sdk;

import java.util.Hashtable;

public class SMEvent {
    final String kind;
    final String email;
    final Hashtable<String, String> data;

    SMEvent(String kind, String email, Hashtable<String, String> data) {
        this.kind = kind;
        this.email = email;
        this.data = data;
    }
}
