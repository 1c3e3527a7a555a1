/*
 * Keeps at most one spinner dialog for each fragment tag. show adds one only when the tag is free,
 * and hide dismisses whatever holds the tag. Both run the pending transaction at once, so the next
 * call sees the manager as it now is.
 */
package jp.co.evrevan.utility.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * One indeterminate progress dialog for each tag.
 */
public class SimpleProgressDialog extends DialogFragment {

    /** Shows the dialog; while one is up under the tag, adds none. */
    public static void show(final FragmentActivity activity, final String tag) {
        final FragmentManager manager = activity.getSupportFragmentManager();
        // Without this check, two shows in a row would stack two dialogs under one tag, and one
        // hide would remove only one of them.
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(new SimpleProgressDialog(), tag).commitAllowingStateLoss();
            // carried out now, so that a show or hide right after sees it
            manager.executePendingTransactions();
        }
    }

    /** Dismisses the dialog under the tag; does nothing when none is up. */
    public static void hide(final FragmentActivity activity, final String tag) {
        final FragmentManager manager = activity.getSupportFragmentManager();
        final Fragment dialog = manager.findFragmentByTag(tag);
        if (dialog != null) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
            manager.executePendingTransactions();
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }
}
