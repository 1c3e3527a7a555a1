/*
 * Ties the image's opacity to its enabled state: every setEnabled also sets alpha, fully opaque
 * when enabled and 80 of 255 when disabled.
 */
package jp.co.evrevan.utility.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn dimmed while it is disabled.
 */
public class ActiveImageView extends ImageView {

    private static final int ENABLED_ALPHA = 255;
    private static final int DISABLED_ALPHA = 80;

    public ActiveImageView(Context context) {
        super(context);
    }

    public ActiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActiveImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // This is ImageView's int setAlpha, 0 to 255, which is deprecated, hence the suppression;
        // 80 leaves about a third of the image visible.
        setAlpha(enabled ? ENABLED_ALPHA : DISABLED_ALPHA);
    }
}
