package app.playlist;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.obredex.tvstudio.PlayerActivity;
import com.google.android.material.chip.Chip;

/**
 * kind decides how target is cast: 0 needs a PlayerActivity and any other value a Chip. A mismatch
 * throws ClassCastException.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public CheckedChangeHandler(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        KeyEvent.Callback target = this.target;
        // Kind 0 stores the auto-remove setting of the player; otherwise the chip's own listener is called.
        if (this.kind == 0) {
            PlayerActivity activity = (PlayerActivity) target;
            activity.getSharedPreferences("hidden_channels", 0).edit().putBoolean("auto_remove_offline", z)
                    .apply();
            // Only switching on runs the offline task. Switching off just stores false.
            if (z) {
                OfflineCheckTask task = activity.offlineCheckTask;
                if (task != null) {
                    task.b(Boolean.TRUE);
                }
            }
        } else {
            CompoundButton.OnCheckedChangeListener listener = ((Chip) target).p;
            if (listener != null) {
                listener.onCheckedChanged(compoundButton, z);
            }
        }
    }
}
