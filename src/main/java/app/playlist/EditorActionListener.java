/*
 * Handles the keyboard action key for two text fields, chosen by id. Mode 0 serves a
 * PlayerController field that uses the search action, and any other id serves the SetupActivity
 * key field. Returning true consumes the event, while false leaves the default handling in place.
 */
package app.playlist;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obredex.tvstudio.SetupActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int id;
    public final Object owner;

    public EditorActionListener(Object owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.id) {
            case 0:
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                PlayerController playerController = (PlayerController) this.owner;
                // Only the search action is consumed; the keyboard is hidden and focus moves to
                // the channel list.
                playerController.hideKeyboard();
                playerController.channelList.requestFocus();
                return true;
            default:
                // keyEvent is null for IME actions, so
                // it is checked first.
                if (actionId == EditorInfo.IME_ACTION_GO || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    ((SetupActivity) this.owner).saveDeviceKey();
                    return true;
                }
                return false;
        }
    }
}
