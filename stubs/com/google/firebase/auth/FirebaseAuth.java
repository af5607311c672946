// Stand-in for the Firebase Authentication library (not available here): replaces
// com.google.firebase.auth.FirebaseAuth, the sign-in service. The app only obtains the instance.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }
}
