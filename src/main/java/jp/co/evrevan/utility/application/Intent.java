/*
 * Builds system intents from URL strings and starts them for other apps. Every public method ends
 * in the private start. The store and Twitter cases are plain URLs sent down the browser path.
 */
package jp.co.evrevan.utility.application;

import android.content.Context;
import android.net.Uri;

/**
 * Hands URLs to other apps: the browser, the store, mail and Twitter.
 */
public class Intent {

    private static final String TWEET_URL = "https://twitter.com/intent/tweet?text=";

    /** Opens the URL outside the app. */
    public static void toBrowser(final Context context, final String url) {
        start(context, new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the store at the given URI, such as market://details?id=... */
    public static void toStoreByURI(final Context context, final String uri) {
        toBrowser(context, uri);
    }

    /** Opens a mail composer for the mailto: URL. */
    public static void toMail(final Context context, final String mailtoUrl) {
        start(context, new android.content.Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(mailtoUrl)));
    }

    /** Opens a tweet holding the message. */
    public static void toTwitter(final Context context, final String message) {
        // A null message becomes empty text, and Uri.encode escapes spaces and symbols so the
        // message stays one query value.
        toBrowser(context, TWEET_URL + Uri.encode(message == null ? "" : message));
    }

    private static void start(final Context context, final android.content.Intent intent) {
        // Without this flag, starting an activity from a context that is not an activity, such as
        // the application, throws.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
