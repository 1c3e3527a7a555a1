/*
 * Infers soft-keyboard changes from size changes. onSizeChanged compares the new size with the old
 * one and calls the listener only when the height alone changed. This works only when the window
 * resizes for the keyboard. The listener is optional and is set after construction.
 */
package jp.co.evrevan.utility.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells its listener when the soft keyboard opens or closes: the keyboard
 * shrinks the layout's height and leaves its width as it was.
 */
public class DetectionKeyboardRelativeLayout extends RelativeLayout {

    public interface KeyboardListener {
        public void onKeyboardShown();
        public void onKeyboardHidden();
    }

    /**
     * Null until setKeyboardListener is called; size changes before that are ignored.
     */
    private KeyboardListener mKeyboardListener = null;

    public DetectionKeyboardRelativeLayout(Context context) {
        super(context);
    }

    public DetectionKeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectionKeyboardRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setKeyboardListener(final KeyboardListener listener) {
        mKeyboardListener = listener;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the first layout (old height 0) and a rotation (width changed) are no keyboard
        if (mKeyboardListener == null || oldh == 0 || w != oldw) {
            return;
        }
        // For example, a height change from 1280 to 700 at the same width reports shown, 700 back
        // to 1280 reports hidden, and an equal height reports nothing.
        if (h < oldh) {
            mKeyboardListener.onKeyboardShown();
        } else if (h > oldh) {
            mKeyboardListener.onKeyboardHidden();
        }
    }
}
