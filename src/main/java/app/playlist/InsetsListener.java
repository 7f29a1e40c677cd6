/*
 * Pads the player's root view by the system window insets so its content stays clear of the system
 * bars.
 */
package app.playlist;

import android.view.View;
import android.view.WindowInsets;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final PlayerController owner;

    public InsetsListener(PlayerController playerController) {
        this.owner = playerController;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // The insets are returned unconsumed, so they still reach the view's children.
        this.owner.root.setPadding(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(), windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
        return windowInsets;
    }
}
