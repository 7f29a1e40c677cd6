/*
 * Lets a click run the stored action only when the owner's controlsBlocked check returns false.
 * The owner is asked on every click, so the guard reflects the controller's state at that moment
 * rather than at construction.
 */
package app.playlist;

import android.view.View;

import kotlin.jvm.functions.Function0;

/* Runs the action unless the controller's guard reports true. */
public final class ButtonAction implements View.OnClickListener {
    public final int variant;

    public final PlayerController owner;
    public final Function0 action;

    public ButtonAction(PlayerController owner, Function0 action, int variant) {
        this.variant = variant;
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Both branches make the same check and the same call, so variant does not change what a
        // click does.
        switch (this.variant) {
            case 0:
                if (!((Boolean) this.owner.controlsBlocked.invoke()).booleanValue()) {
                    this.action.invoke();
                }
                break;
            default:
                if (!((Boolean) this.owner.controlsBlocked.invoke()).booleanValue()) {
                    this.action.invoke();
                }
                break;
        }
    }
}
