/*
 * Reacts to a switch toggle by storing its state in preferences and, when the switch is turned on,
 * asking the player's status checker to run.
 */
package app.playlist;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.obredex.tvstudio.PlayerActivity;

/**
 * kind 0 needs a PlayerActivity as target; a mismatch throws ClassCastException. Other kinds do
 * nothing.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public CheckedChangeHandler(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        KeyEvent.Callback target = this.target;
        // Kind 0 stores the auto-remove setting of the player.
        if (this.kind == 0) {
            PlayerActivity activity = (PlayerActivity) target;
            // apply updates the hidden_channels preferences in memory at once and writes them to
            // disk in the background.
            activity.getSharedPreferences("hidden_channels", Context.MODE_PRIVATE).edit().putBoolean("auto_remove_offline", isChecked)
                    .apply();
            // Turning the switch off only stores false; a null checker likewise leaves just the
            // stored value.
            if (isChecked) {
                ChannelStatusChecker task = activity.channelStatusChecker;
                if (task != null) {
                    task.invoke(true);
                }
            }
        }
    }
}
