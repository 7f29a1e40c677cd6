package app.playlist;

import com.obredex.tvstudio.SetupActivity;

import kotlin.jvm.functions.Function0;

/**
 * Builds a fresh setup object on each call: 0 is the playlist repository, 1 is the device API,
 * and any other index is the access manager.
 */
public final class SetupPageFactory implements Function0<Object> {
    public final int page;
    public final SetupActivity activity;

    public SetupPageFactory(SetupActivity setupActivity, int page) {
        this.page = page;
        this.activity = setupActivity;
    }

    @Override
    public final Object invoke() {
        SetupActivity setupActivity = this.activity;
        switch (this.page) {
            case 0:
                return new PlaylistRepository(setupActivity);
            case 1:
                return new DeviceApi(setupActivity);
            default:
                return new AccessManager(setupActivity);
        }
    }
}
