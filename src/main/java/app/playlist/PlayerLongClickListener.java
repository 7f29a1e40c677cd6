/*
 * Long-click handler that consumes every long press by returning true for any mode, so no default
 * long-click action follows.
 */
package app.playlist;

import android.view.View;

public final class PlayerLongClickListener implements View.OnLongClickListener {
    public final int mode;

    public PlayerLongClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
