/*
 * Lambda shared by the remote pad's arrow keys and the player's section tabs. Variants 0 to 3 each
 * pass an ActionCallback and the pad to moveFocus with one direction. Any other variant treats
 * first as a section key and second as the controller.
 */
package app.playlist;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/* Variants 0-3 move focus up, down, left, right; the rest select a section tab. */
public final class GroupTabAction implements Function0 {
    public final int variant;

    public final Object first;
    public final Object second;

    public GroupTabAction(Object first, int variant, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                RemoteControlPad.moveFocus((ActionCallback) this.first, (RemoteControlPad) this.second, View.FOCUS_UP);
                return Unit.INSTANCE;
            case 1:
                RemoteControlPad.moveFocus((ActionCallback) this.first, (RemoteControlPad) this.second, View.FOCUS_DOWN);
                return Unit.INSTANCE;
            case 2:
                RemoteControlPad.moveFocus((ActionCallback) this.first, (RemoteControlPad) this.second, View.FOCUS_LEFT);
                return Unit.INSTANCE;
            case 3:
                RemoteControlPad.moveFocus((ActionCallback) this.first, (RemoteControlPad) this.second, View.FOCUS_RIGHT);
                return Unit.INSTANCE;
            default:
                String key = (String) this.first;
                PlayerController playerController = (PlayerController) this.second;
                // The settings key opens the settings dialog and leaves the section and the
                // filters untouched.
                if (Intrinsics.areEqual(key, "settings")) {
                    playerController.showSettingsDialog();
                } else {
                    playerController.section = key;
                    // Switching section always clears the group filter. favouritesOnly is true
                    // only for the favourites key, so moving to any other section turns it off.
                    playerController.groupFilter = null;
                    playerController.favouritesOnly = Intrinsics.areEqual(key, "favourites");
                    playerController.applyFilter();
                }
                return Unit.INSTANCE;
        }
    }
}
