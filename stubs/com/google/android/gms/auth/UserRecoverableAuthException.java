/*
 * Stand-in for com.google.android.gms.auth.UserRecoverableAuthException (play-services-auth-base,
 * which the app no longer depends on): a plain exception carrying the Intent that would ask the
 * user's consent. google-api-client-android wraps it in UserRecoverableAuthIOException and calls
 * getIntent(); the app starts that Intent with request 7001. The stand-in GoogleAuthUtil never
 * throws it (consent is always given); a test may throw one itself to take the 7001 path.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private static final long serialVersionUID = 1L;

    private final transient Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    /** A copy of the Intent (null if none), as the real one returns. */
    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
