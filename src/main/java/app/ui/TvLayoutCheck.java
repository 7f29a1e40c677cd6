package app.ui;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import kotlin.jvm.functions.Function0;

/**
 * Tells whether the screen runs on a TV: kind 1 for ChannelsActivity, 2 for MediaLibraryActivity.
 * Both wrap it in a lazy, so the check runs once per screen.
 */
public final class TvLayoutCheck implements Function0<Boolean> {
    public final int kind;
    public final Activity activity;

    public TvLayoutCheck(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Boolean invoke() {
        Activity activity = this.activity;
        // A leanback device counts as a TV, and so does any device in television UI mode.
        if (activity.getPackageManager().hasSystemFeature("android.software.leanback")) {
            return true;
        }
        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
