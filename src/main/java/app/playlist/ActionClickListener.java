/*
 * Shared click handler whose mode, fixed at construction, decides how the untyped target is cast
 * and used. Modes 0 to 5 expect, in order, an AdManager, a NowNextOverlay, a MediaLibraryActivity,
 * a SetupActivity, a StartupActivity and a Kotlin Function0. Other modes do nothing. The caller
 * must pair each mode with the matching target type, or the cast throws ClassCastException when
 * the view is clicked.
 */
package app.playlist;

import android.content.Intent;
import android.view.View;

import com.obredex.tvstudio.ChannelsActivity;
import com.obredex.tvstudio.MediaLibraryActivity;
import com.obredex.tvstudio.SetupActivity;
import com.obredex.tvstudio.StartupActivity;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ActionClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        final Object target = this.target;
        switch (this.mode) {
            case 0:
                AdManager adManager = (AdManager) target;
                // An ad that does not report itself skippable ignores the click.
                if (adManager.isSkippable()) {
                    adManager.finish(false, true, true);
                    return;
                }
                return;
            case 1:
                NowNextOverlay nowNextOverlay = (NowNextOverlay) target;
                String channelId = nowNextOverlay.currentChannelId;
                // A null current channel id means no channel is shown yet, so there is nothing to
                // reload.
                if (channelId != null) {
                    nowNextOverlay.loadChannel(channelId);
                    return;
                }
                return;
            case 2:
                MediaLibraryActivity mediaLibraryActivity = (MediaLibraryActivity) target;
                // The channel list is started before this screen finishes, so the library screen
                // does not stay on the back stack behind it.
                mediaLibraryActivity.startActivity(new Intent(mediaLibraryActivity, ChannelsActivity.class));
                mediaLibraryActivity.finish();
                return;
            case 3:
                ((SetupActivity) target).saveDeviceKey();
                return;
            case 4:
                StartupActivity startupActivity = (StartupActivity) target;
                startupActivity.continueStartup(false);
                return;
            case 5:
                ((Function0) target).invoke();
                return;
            default:
                return;
        }
    }
}
