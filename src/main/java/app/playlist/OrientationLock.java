package app.playlist;

import android.app.Activity;
import android.view.OrientationEventListener;

import com.obredex.tvstudio.PlayerActivity;

public final class OrientationLock extends OrientationEventListener {
    public final PlayerActivity activity;

    public OrientationLock(PlayerActivity playerActivity) {
        super(playerActivity);
        this.activity = playerActivity;
    }

    @Override // android.view.OrientationEventListener
    public final void onOrientationChanged(int i) {
        // Maps the device angle to a requested orientation; angles between the zones keep the current one
        Integer num;
        // A negative angle is the listener's unknown or flat reading, which leaves the orientation
        // unchanged. 1, 8 and 0 are the platform's portrait, reverse-landscape and landscape
        // values.
        if (i < 0) {
            num = null;
        } else if (i >= 330 || i <= 30) {
            num = 1;
        } else if (60 <= i && i < 121) {
            num = 8;
        } else {
            num = (240 <= i && i < 301) ? 0 : null;
        }
        if (num != null) {
            int intValue = num.intValue();
            Activity activity = this.activity;
            // Only requests a change when it differs, since this fires on every sensor update.
            if (activity.getRequestedOrientation() != intValue) {
                activity.setRequestedOrientation(intValue);
            }
        }
    }
}
