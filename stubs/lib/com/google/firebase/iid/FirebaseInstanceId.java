// Stand-in for Firebase's FirebaseInstanceId: the messaging service cannot be reached, so the
// token is a random identifier made once and kept in a static (it lasts as long as the process).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static final String TOKEN = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The token; the same on every call, never null, never throws. */
    public String getToken() {
        return TOKEN;
    }
}
