/*
 * Stand-in for com.google.android.gms.auth.GooglePlayServicesAvailabilityException
 * (play-services-auth-base, which the app no longer depends on): a plain exception saying Play
 * services is missing or outdated. google-api-client-android catches it, wraps it in
 * GooglePlayServicesAvailabilityIOException and calls getConnectionStatusCode(). Nothing here
 * throws it: the stand-in sign-in needs no Play services.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    private static final long serialVersionUID = 1L;

    private final int connectionStatusCode;

    GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
