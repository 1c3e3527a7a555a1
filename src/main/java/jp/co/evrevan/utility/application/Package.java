/*
 * Looks up this app's own PackageInfo and turns the checked not-found exception into an unchecked
 * one, so callers need no try block.
 */
package jp.co.evrevan.utility.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * This app's package information.
 */
public class Package {

    /**
     * @return this app's PackageInfo; its versionName is the app's version
     */
    public static PackageInfo info(final Context context) {
        try {
            // Flags 0 asks for the basic record only, with no activities, permissions or
            // signatures.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
            throw new IllegalStateException(e);
        }
    }
}
