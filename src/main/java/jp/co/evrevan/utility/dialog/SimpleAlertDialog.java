/*
 * Shows an alert as a fragment whose text, button labels and data travel in the arguments bundle,
 * so the dialog can be rebuilt from them when the activity is recreated. showAlert packs the
 * values and adds the fragment under the caller's tag. onCreateDialog reads them back and wires
 * only the buttons that have text. Each click or cancel looks up the current activity as the
 * callback, so the activity decides what each tag means.
 */
package jp.co.evrevan.utility.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * Alert dialog whose buttons and cancel call the activity's SimpleAlertDialogCallback with the
 * dialog's tag and the data bundle it was shown with.
 */
public class SimpleAlertDialog extends DialogFragment {

    /**
     * The hosting activity implements this; the tag tells which dialog answered when several share
     * one activity.
     */
    public interface SimpleAlertDialogCallback {
        public void onPositiveButton(String tag, Bundle data);
        public void onNeutralButton(String tag, Bundle data);
        public void onNegativeButton(String tag, Bundle data);
        public void onCancel(String tag, Bundle data);
    }

    /**
     * Keys of the arguments bundle: showAlert writes under these names and onCreateDialog reads
     * them back.
     */
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";
    private static final String DATA = "data";

    /**
     * Shows the dialog; a null title or button text is left out. The activity must implement
     * SimpleAlertDialogCallback.
     */
    public static void showAlert(final FragmentActivity activity, final String tag, final String title,
            final String message, final String positiveText, final String negativeText, final Bundle data) {
        final Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(POSITIVE, positiveText);
        args.putString(NEGATIVE, negativeText);
        args.putBundle(DATA, data);
        final SimpleAlertDialog dialog = new SimpleAlertDialog();
        dialog.setArguments(args);
        // commitAllowingStateLoss adds the dialog even after the activity has saved its state,
        // where commit would throw; such a dialog may be lost if the activity is then recreated.
        activity.getSupportFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
            .setMessage(args.getString(MESSAGE));
        if (args.getString(TITLE) != null) {
            builder.setTitle(args.getString(TITLE));
        }
        if (args.getString(POSITIVE) != null) {
            builder.setPositiveButton(args.getString(POSITIVE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // The callback is looked up at click time, not captured while building, so
                    // after a rotation it reaches the new activity.
                    callback().onPositiveButton(getTag(), data());
                }
            });
        }
        if (args.getString(NEGATIVE) != null) {
            builder.setNegativeButton(args.getString(NEGATIVE), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    callback().onNegativeButton(getTag(), data());
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel, by the back key or a touch outside, is reported apart from the negative
        // button, with the same tag and data.
        callback().onCancel(getTag(), data());
    }

    private SimpleAlertDialogCallback callback() {
        // The cast throws ClassCastException when the activity does not implement the callback.
        return (SimpleAlertDialogCallback) getActivity();
    }

    private Bundle data() {
        return getArguments().getBundle(DATA);
    }
}
