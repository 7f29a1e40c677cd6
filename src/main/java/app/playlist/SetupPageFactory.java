package app.playlist;

import com.obredex.tvstudio.SetupActivity;

/**
 * Builds a fresh setup page on each call: 0 is login, 1 is channels, and any other index is the
 * playlist source.
 */
public final class SetupPageFactory implements L2.a_2 {
    public final int page;
    public final SetupActivity activity;

    public SetupPageFactory(SetupActivity setupActivity, int i) {
        this.page = i;
        this.activity = setupActivity;
    }

    @Override
    public final Object a() {
        SetupActivity setupActivity = this.activity;
        switch (this.page) {
            case 0:
                int i = SetupActivity.defaultValue;
                return new LoginFragment(setupActivity);
            case 1:
                int i2 = SetupActivity.defaultValue;
                return new ChannelsFragment(setupActivity);
            default:
                int i3 = SetupActivity.defaultValue;
                return new PlaylistSource(setupActivity);
        }
    }
}
