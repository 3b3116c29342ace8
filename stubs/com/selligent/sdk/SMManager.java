// Stand-in for the marketing-push SDK's manager (the SDK is not served here): it sends nothing anywhere and
// calls no callback; it prints each event it is handed and that notifications are on.
package com.selligent.sdk;

import java.util.UUID;

public class SMManager {
    private static final SMManager INSTANCE = new SMManager();

    private final String deviceId = UUID.randomUUID().toString();

    public static SMManager getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void sendSMEvent(SMEvent event) {
        System.out.println("SMManager: " + event.kind + " " + event.email + " USER_ID=" + event.data.get("USER_ID"));
    }

    public void enableNotifications() {
        System.out.println("SMManager: notifications on");
    }
}
