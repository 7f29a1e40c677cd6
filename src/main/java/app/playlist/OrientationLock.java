/*
 * Listens to the device's physical rotation and requests portrait, reverse landscape or landscape
 * on the player activity when the angle falls inside one of three zones; otherwise the orientation
 * is left unchanged.
 */
package app.playlist;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.obredex.tvstudio.PlayerActivity;

public final class OrientationLock extends OrientationEventListener {
    public final PlayerActivity activity;

    public OrientationLock(PlayerActivity playerActivity) {
        super(playerActivity);
        this.activity = playerActivity;
    }

    @Override // android.view.OrientationEventListener
    public final void onOrientationChanged(int degrees) {
        // Maps the device angle to a requested orientation; angles between the zones keep the current one
        Integer requested;
        // A negative value, such as OrientationEventListener.ORIENTATION_UNKNOWN when the device
        // lies flat, requests nothing.
        if (degrees < 0) {
            requested = null;
        } else if (degrees >= 330 || degrees <= 30) {
            requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (60 <= degrees && degrees < 121) {
            requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else {
            requested = (240 <= degrees && degrees < 301) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : null;
        }
        if (requested != null) {
            int orientation = requested.intValue();
            Activity activity = this.activity;
            // Skipping an identical request avoids re-applying the same orientation on every small
            // sensor change within a zone.
            if (activity.getRequestedOrientation() != orientation) {
                activity.setRequestedOrientation(orientation);
            }
        }
    }
}
