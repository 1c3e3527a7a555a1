/*
 * Gives the push base class this app's settings: the sender ID from a new ConstData goes to the
 * super constructor, and the two overrides supply the status icon and the notification id.
 */
package jp.co.evrevan.utility;

import jp.co.evrevan.utility.ore_library.ConstData;
import jp.co.evrevan.utility.ore_library.google.GCMIntentServiceBase;

/**
 * The push service that the push client starts: <package>.GCMIntentService.
 */
public class GCMIntentService extends GCMIntentServiceBase {

    private static final int NOTIFICATION_ID = 1;

    public GCMIntentService() {
        super(new ConstData().GCM_SENDER_ID());
    }

    @Override
    protected int R_drawable_ic_status() {
        return R.drawable.ic_status;
    }

    @Override
    protected int NOTIFICATION_ID_FOR_IMAGE_DOWNLOAD() {
        return NOTIFICATION_ID;
    }
}
