/*
 * Runs one deferred action on a view, chosen by kind when it runs.
 */
package app.playlist;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public final class DelayedViewAction implements Runnable {
    public final int kind;
    public final View view;

    public DelayedViewAction(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        // Kind 0 hides the view; otherwise the soft keyboard is shown for it.
        if (this.kind == 0) {
            // INVISIBLE, unlike GONE, keeps the view's space in the layout.
            view.setVisibility(View.INVISIBLE);
        } else {
            ((InputMethodManager) ContextCompat.getSystemService(view.getContext(), InputMethodManager.class)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
