package app.playlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * Variant picks the target type: player, carousel, popup holder, or toolbar-like layout.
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
                    // Only a size change counts. Moving the view with the same width and height
                    // does not trigger it.
                    if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                        ((PlayerController) this.target).updateLayout();
                    }
                    break;
                case 1: {
                    CarouselLayoutManager it = (CarouselLayoutManager) this.target;
                    // Any bounds change counts, moves included. The work is posted so it runs
                    // after this layout pass.
                    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                        view.post(new C.a_2(it, 5));
                    }
                    break;
                }
                case 2: {
                    t1.r_2 holder = (t1.r_2) this.target;
                    if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                        PopupWindow popup = holder.r;
                        if (popup.isShowing()) {
                            holder.q();
                            int x = holder.getWidth() - popup.getWidth();
                            int offset = holder.s;
                            // The popup's right edge lines up with the holder, inset by offset;
                            // the negative y places it above the anchor. Width 300, popup 100 and
                            // offset 8 give x 192. -1 keeps the current size.
                            popup.update(view, x - offset, -popup.getHeight() - offset, -1, -1);
                        }
                    }
                    break;
                }
                default: {
                    t1.w_2 layout = (t1.w_2) this.target;
                    View container = layout.a;
                    int availW = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
                    int availH = container.getHeight() - container.getPaddingBottom() - container.getPaddingTop();
                    View leading = layout.c;
                    // A missing leading view counts as zero padding.
                    int leadMin = t1.w_2.c(leading) - (leading != null ? leading.getPaddingLeft() + leading.getPaddingRight() : 0);
                    int leadH = 0;
                    if (leading != null) {
                        leadH = leading.getHeight();
                        ViewGroup.LayoutParams params = leading.getLayoutParams();
                        if (params instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                            // Leading height includes margins but not its own vertical padding.
                            // Trailing keeps its padding.
                            leadH += margins.topMargin + margins.bottomMargin;
                        }
                        leadH -= leading.getPaddingTop() + leading.getPaddingBottom();
                    }
                    int primaryMin = t1.w_2.c(layout.i);
                    int centerMin = Math.max(leadMin, t1.w_2.c(layout.k) + primaryMin);
                    View trailing = layout.d;
                    int trailH = 0;
                    if (trailing != null) {
                        trailH = trailing.getHeight();
                        ViewGroup.LayoutParams params = trailing.getLayoutParams();
                        if (params instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                            trailH += margins.topMargin + margins.bottomMargin;
                        }
                    }
                    // Compact unless width exceeds centerMin and height exceeds twice trailH plus
                    // leadH. trailH 40 and leadH 30 need a height above 110.
                    boolean shouldBeCompact = !(availW > centerMin && availH > trailH * 2 + leadH);
                    // Posts only when the compact state flips, not on every layout.
                    if (layout.A != shouldBeCompact) {
                        layout.A = shouldBeCompact;
                        view.post(new t1.s_2(layout, 1));
                    }
                    boolean widthChanged = right - left != oldRight - oldLeft;
                    // Reads A after the update above, so this never runs in compact mode.
                    if (!layout.A && widthChanged) {
                        view.post(new t1.s_2(layout, 2));
                    }
                    break;
                }
            }
    }
}
