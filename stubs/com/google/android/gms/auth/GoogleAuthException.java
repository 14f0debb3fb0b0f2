/*
 * Stand-in for com.google.android.gms.auth.GoogleAuthException (play-services-auth-base, which the
 * app no longer depends on): a plain exception, the base of the other two stand-in auth exceptions.
 * google-api-client-android only catches it and wraps it in GoogleAuthIOException; the stand-in
 * GoogleAuthUtil throws it for an account the AccountManager doesn't hold.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    private static final long serialVersionUID = 1L;

    public GoogleAuthException(String message) {
        super(message);
    }
}
