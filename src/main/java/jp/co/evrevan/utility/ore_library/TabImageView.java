/*
 * Sizes a tab image so its height follows the share of screen width each tab gets: after the image
 * is set, the bitmap is decoded to read its pixel size, and the layout height is scaled by the
 * ratio of the tab's width share to the bitmap width.
 */
package jp.co.evrevan.utility.ore_library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.LinearLayout;

import jp.co.evrevan.utility.device.Device;
import jp.co.evrevan.utility.view.ActiveImageView;

public class TabImageView extends ActiveImageView {

    public TabImageView(Context context) {
        super(context);
    }

    public TabImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        
        Display display = Device.display(getContext());
        
        int displayWidth;
        // Display.getSize is only available from API 13, so older devices fall back to getWidth.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            displayWidth = display.getWidth();
        } else {
            Point point = new Point();
            display.getSize(point);
            displayWidth = point.x;
        }
        
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        
        // The screen width is divided by TAB_LENGTH in integer math before the float division; for
        // example, 1080 pixels, 5 tabs and a 108-pixel-wide bitmap give 216 / 108 = 2.0, so a
        // 60-pixel-high bitmap gets height 120.
        float widthRatio = (float)(displayWidth / (OreApplicationBase.instance(getContext()).constData.TAB_LENGTH())) / width;
        
        // The view must sit in a LinearLayout that has already assigned layout params, or the cast
        // fails or the params are null; weight 1 lets the tabs share the width equally.
        final LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)getLayoutParams();
        getLayoutParams().height = (int)(height * widthRatio);
        imageParams.weight = 1;
    }

}
