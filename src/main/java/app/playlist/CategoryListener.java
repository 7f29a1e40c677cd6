/*
 * Dialog-item handler that sets or clears the controller's group filter and then reapplies the
 * filtering.
 */
package app.playlist;

import android.content.DialogInterface;

import java.util.List;

/* Picks a group filter; the first entry clears it. */
public final class CategoryListener implements DialogInterface.OnClickListener {
    public final PlayerController owner;
    public final List items;

    public CategoryListener(PlayerController owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes items directly. Position 0 sets the filter to null, so items.get(0) is
        // never read, while which 2, for example, filters on items[2].
        this.owner.groupFilter = which == 0 ? null : (String) this.items.get(which);
        this.owner.applyFilter();
    }
}
