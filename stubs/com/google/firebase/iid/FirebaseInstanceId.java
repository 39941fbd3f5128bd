// Stand-in for Firebase (the push service of Google): the members the app calls.
package com.google.firebase.iid;

import java.util.UUID;

/** Gives this device's push token, made here once per process. */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null here, unlike the real one.
     */
    public String getToken() {
        return token;
    }
}
