/*
 * Stand-in for com.google.android.gms.auth.GoogleAuthUtil (play-services-auth-base, which the app no
 * longer depends on): the real one asks Google Play services for an OAuth token, which can't run
 * here. Only the two members that google-api-client-android's GoogleAccountCredential calls are
 * here (javap of google-api-client-android 2.2.0): getToken(Context, String, String) and
 * clearToken(Context, String). getToken works without Play services: for a Google account
 * ("com.google") that the device's AccountManager holds (a Robolectric test adds it with
 * ShadowAccountManager.addAccount) it returns a token made from the account name and the scope,
 * "standin-<account name>-<scope>" (each part URL-encoded), the same every time; the Drive stand-in
 * (stubs/server/DriveServer.java) keeps one drive per token. Like the real one it refuses the main
 * thread and unknown accounts.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class GoogleAuthUtil {
    /** The account type of Google accounts. */
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    /** A token for accountName and scope (e.g. "oauth2: https://www.googleapis.com/auth/drive"). */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        notOnMainThread();
        if (scope == null || scope.isEmpty()) throw new IllegalArgumentException("Scope cannot be empty or null.");
        if (accountName == null || accountName.isEmpty()) throw new IllegalArgumentException("Account name cannot be empty!");
        boolean known = false;
        for (Account a : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            known |= a.name.equals(accountName);
        }
        if (!known) throw new GoogleAuthException("BadUsername");
        return "standin-" + URLEncoder.encode(accountName, StandardCharsets.UTF_8)
                + "-" + URLEncoder.encode(scope, StandardCharsets.UTF_8);
    }

    /** Nothing to clear: no token is cached, and getToken gives the same one again. */
    public static void clearToken(Context context, String token)
            throws GooglePlayServicesAvailabilityException, GoogleAuthException, IOException {
        notOnMainThread();
    }

    private static void notOnMainThread() {
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
    }
}
