package app.playlist;

import android.content.DialogInterface;

import com.obredex.tvstudio.SetupActivity;

/* Starts the slot transfer in the activity's lifecycle scope. */
public final class TransferConfirmListener implements DialogInterface.OnClickListener {
    public final SetupActivity activity;
    public final String deviceKey;
    public final BoundSlot slot;

    public TransferConfirmListener(SetupActivity activity, String deviceKey, BoundSlot slot) {
        this.activity = activity;
        this.deviceKey = deviceKey;
        this.slot = slot;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The slot id is read when the user confirms, from the slot chosen in the previous dialog.
        String slotId = this.slot.id;
        int defaultValue = SetupActivity.defaultValue;
        SetupActivity activity = this.activity;
        // Loading is switched on before the task is launched, so it shows while the transfer runs.
        activity.setLoading(true);
        V2.w_2.o(androidx.lifecycle.J_2.d(activity), null, new TransferSlotTask(activity, this.deviceKey, slotId, null), 3);
    }
}
