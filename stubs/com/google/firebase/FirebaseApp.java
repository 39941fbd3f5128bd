// Stand-in for Firebase (the push service of Google): the members the app calls.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp app;

    public static FirebaseApp initializeApp(Context context) {
        if (app == null) app = new FirebaseApp();
        return app;
    }
}
