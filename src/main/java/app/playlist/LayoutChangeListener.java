/*
 * Layout listener that asks the player controller to update its layout when the watched view
 * changes size.
 */
package app.playlist;

import android.view.View;

/**
 * Variant 0 relays out the player controller when its size changes.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int variant;

    public final Object target;

    public LayoutChangeListener(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.variant) {
                case 0:
                    // Only width and height are compared, so a view that moves without resizing,
                    // such as 0..100 to 10..110, triggers nothing. Variants other than 0 ignore
                    // every change.
                    if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                        ((PlayerController) this.target).updateLayout();
                    }
                    break;
            }
    }
}
