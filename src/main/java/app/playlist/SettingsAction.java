/*
 * Settings-dialog handler that maps the chosen row to one of four actions: the controller's
 * favourite callback, its settings callback, the about screen, or the setup screen with the change
 * extra. Any other index does nothing.
 */
package app.playlist;

import android.content.DialogInterface;
import android.content.Intent;

import com.obredex.tvstudio.AboutActivity;
import com.obredex.tvstudio.SetupActivity;

public final class SettingsAction implements DialogInterface.OnClickListener {
    public final PlayerController owner;

    public SettingsAction(PlayerController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlayerController playerController = this.owner;
        // The mapping uses position alone, so which must follow the dialog's item order.
        switch (which) {
            case 0:
                playerController.onFavourite.invoke();
                break;
            case 1:
                playerController.onSettings.invoke();
                break;
            case 2:
                playerController.activity.startActivity(new Intent(playerController.activity, AboutActivity.class));
                break;
            case 3:
                playerController.activity.startActivity(new Intent(playerController.activity, SetupActivity.class).putExtra("change", true));
                break;
            default:
                break;
        }
    }
}
