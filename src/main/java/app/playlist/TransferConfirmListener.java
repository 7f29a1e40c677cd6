/*
 * Confirm handler of the transfer dialog: it turns on the activity's loading state, then launches
 * a PlaylistLoadCoroutine with the device key and the chosen slot's id.
 */
package app.playlist;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.obredex.tvstudio.SetupActivity;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
        String slotId = this.slot.id;
        SetupActivity activity = this.activity;
        // Loading is switched on before the launch, so it is already set while the coroutine runs;
        // nothing here switches it off.
        activity.setLoading(true);
        // lifecycleScope cancels the coroutine when the activity is destroyed.
        // EmptyCoroutineContext adds nothing, so the scope's own dispatcher is used, and DEFAULT
        // schedules the coroutine right away.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlaylistLoadCoroutine(activity, this.deviceKey, slotId));
    }
}
