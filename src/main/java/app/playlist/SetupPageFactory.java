package app.playlist;

import com.obredex.tvstudio.SetupActivity;

import kotlin.jvm.functions.Function0;

/**
 * Builds a fresh setup page on each call: 0 is login, 1 is channels, and any other index is the
 * playlist source.
 */
public final class SetupPageFactory implements Function0<Object> {
    public final int page;
    public final SetupActivity activity;

    public SetupPageFactory(SetupActivity setupActivity, int i) {
        this.page = i;
        this.activity = setupActivity;
    }

    @Override
    public final Object invoke() {
        SetupActivity setupActivity = this.activity;
        switch (this.page) {
            case 0:
                int i = SetupActivity.$stable;
                return new PlaylistRepository(setupActivity);
            case 1:
                int i2 = SetupActivity.$stable;
                return new DeviceApi(setupActivity);
            default:
                int i3 = SetupActivity.$stable;
                return new AccessManager(setupActivity);
        }
    }
}
