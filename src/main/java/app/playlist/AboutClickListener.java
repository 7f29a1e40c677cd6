/*
 * Click handler for the about screen whose behaviour is fixed by the integer action given at
 * construction. Action 0 opens the download page built by Config.serviceUrl in whatever app
 * handles a VIEW intent. Any other value closes the about activity.
 */
package app.playlist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obredex.tvstudio.AboutActivity;

import config.Config;

public final class AboutClickListener implements View.OnClickListener {
    public final int action;

    public final AboutActivity activity;

    public AboutClickListener(AboutActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AboutActivity aboutActivity = this.activity;
        switch (this.action) {
            case 0:
                try {
                    // If no installed app can handle the VIEW intent, the
                    // ActivityNotFoundException is swallowed and the click does nothing.
                    aboutActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Config.serviceUrl("https://downloads.example/publisher-apk"))));
                    return;
                } catch (ActivityNotFoundException unused) {
                    return;
                }
            default:
                aboutActivity.finish();
                return;
        }
    }
}
