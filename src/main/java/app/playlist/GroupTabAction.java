package app.playlist;

/* Variants 0-3 move focus up, down, left, right; the rest select a section tab. */
public final class GroupTabAction implements L2.a_2 {
    public final int variant;

    public final Object first;
    public final Object second;

    public GroupTabAction(Object first, int variant, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object a() {
        switch (this.variant) {
            case 0:
                // 33, 130, 17 and 66 are View.FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT and FOCUS_RIGHT.
                RemoteControlPad.moveFocus((FocusHost) this.first, (RemoteControlPad) this.second, 33);
                return A2.i.c;
            case 1:
                RemoteControlPad.moveFocus((FocusHost) this.first, (RemoteControlPad) this.second, 130);
                return A2.i.c;
            case 2:
                RemoteControlPad.moveFocus((FocusHost) this.first, (RemoteControlPad) this.second, 17);
                return A2.i.c;
            case 3:
                RemoteControlPad.moveFocus((FocusHost) this.first, (RemoteControlPad) this.second, 66);
                return A2.i.c;
            default:
                String key = (String) this.first;
                PlayerController playerController = (PlayerController) this.second;
                // "settings" opens the dialog and leaves the section unchanged.
                if (M2.h_2.a(key, "settings")) {
                    playerController.showSettingsDialog();
                } else {
                    playerController.section = key;
                    // The group filter is cleared. favouritesOnly is true only for the
                    // "favourites" key.
                    playerController.groupFilter = null;
                    playerController.favouritesOnly = M2.h_2.a(key, "favourites");
                    playerController.applyFilter();
                }
                return A2.i.c;
        }
    }
}
