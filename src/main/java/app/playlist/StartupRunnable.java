/*
 * Runnable run for the startup screen: variants 0 and 1 both end startup with true, and any other
 * variant shows the setup screen instead.
 */
package app.playlist;

import com.obredex.tvstudio.StartupActivity;

public final class StartupRunnable implements Runnable {
    public final int variant;

    public final StartupActivity activity;

    public StartupRunnable(StartupActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void run() {
        StartupActivity startupActivity = this.activity;
        // variant is fixed at construction, so separate instances let the same activity schedule
        // different outcomes.
        switch (this.variant) {
            case 0: {
                startupActivity.finishStartup(true);
                break;
            }
            case 1: {
                startupActivity.finishStartup(true);
                break;
            }
            default: {
                startupActivity.showSetup();
                break;
            }
        }
    }
}
