/*
 * Handles the channel screen's menu buttons, with variant choosing the destination: the setup
 * screen, the media library, the about screen, or a system settings screen. Only variant 0 closes
 * the current activity.
 */
package app.playlist;

import android.content.Intent;
import android.view.View;

import com.obredex.tvstudio.AboutActivity;
import com.obredex.tvstudio.ChannelsActivity;
import com.obredex.tvstudio.MediaLibraryActivity;
import com.obredex.tvstudio.SetupActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ChannelsMenuClickListener implements View.OnClickListener {
    public final int variant;

    public final ChannelsActivity activity;

    public ChannelsMenuClickListener(ChannelsActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChannelsActivity channelsActivity = this.activity;
        int i = this.variant;
        switch (i) {
                case 0: {
                    // The change extra is set to true for the setup screen, and finish removes
                    // this screen from the back stack.
                    channelsActivity.startActivity(new Intent(channelsActivity, SetupActivity.class).putExtra("change", true));
                    channelsActivity.finish();
                    break;
                }
                case 1: {
                    channelsActivity.startActivity(new Intent(channelsActivity, MediaLibraryActivity.class));
                    break;
                }
                case 2: {
                    channelsActivity.startActivity(new Intent(channelsActivity, AboutActivity.class));
                    break;
                }
                default: {
                    // Opens the first settings screen the device can show.
                    for (Intent intent : (List<Intent>) CollectionsKt.listOf(new Intent[] { new Intent("android.settings.CAST_SETTINGS"), new Intent("android.settings.WIFI_DISPLAY_SETTINGS"), new Intent("android.settings.WIRELESS_SETTINGS"), new Intent("android.settings.SETTINGS") })) {
                        try {
                            channelsActivity.startActivity(intent);
                        } catch (Throwable e) {
                            continue;
                        }
                        break;
                    }
                    break;
                }
            }
    }
}
