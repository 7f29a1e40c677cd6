/*
 * Handles picking a slot from the list carried by the exception, then shows a second dialog. That
 * dialog's confirm button passes the activity, the device key and the chosen slot to
 * TransferConfirmListener, and its cancel button just closes it.
 */
package app.playlist;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.obredex.tvstudio.SetupActivity;

/* Asks for confirmation before moving the chosen slot to this device. */
public final class ReplaceDeviceClickListener implements DialogInterface.OnClickListener {
    public final ErrorException slots;
    public final SetupActivity activity;
    public final boolean replacing;
    public final String deviceKey;

    public ReplaceDeviceClickListener(ErrorException slots, SetupActivity activity, boolean replacing, String deviceKey) {
        this.slots = slots;
        this.activity = activity;
        this.replacing = replacing;
        this.deviceKey = deviceKey;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the picked row, so the dialog's rows must be in the same order as slots.
        BoundSlot slot = (BoundSlot) this.slots.slots.get(which);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        // replacing picks the French message and button text when true and the English ones when
        // false; both name the chosen slot.
        String message = this.replacing ? "Remplacer " + slot.name + " ? L’ancien appareil perdra son accès." : "Replace " + slot.name + "? The old device will lose access.";
        builder.setMessage(message);
        builder.setPositiveButton(this.replacing ? "Transférer" : "Transfer", new TransferConfirmListener(this.activity, this.deviceKey, slot));
        builder.setNegativeButton(android.R.string.cancel, null).show();
    }
}
