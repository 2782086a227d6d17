// Stand-in for the Firebase Instance ID SDK (com.google.firebase:firebase-iid), which no registry
// serves, so the app builds and runs on this project's host, Robolectric.
// Java, so that callers can use both getToken() and the property form .token.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    // This install's token: made once per process and kept.
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
