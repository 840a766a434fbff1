// Stand-in for Firebase's FirebaseInstanceId: the real token comes from Google Play services and
// Google's servers, which no machine here has. It hands out one random token per install (per
// process here), which HomeFragment uploads as a device would.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
