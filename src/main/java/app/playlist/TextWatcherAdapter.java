/*
 * Search-field watcher for three screens, chosen by variant. Variants 0 and 1 act after each edit,
 * storing the trimmed text as the screen's query and then refreshing. Other variants ignore the
 * text passed in and ask the player controller to refilter on every change.
 */
package app.playlist;

import android.text.Editable;
import android.text.TextWatcher;

import com.obredex.tvstudio.ChannelsActivity;
import com.obredex.tvstudio.MediaLibraryActivity;

import kotlin.text.StringsKt;

/* Applies the typed search text to the target's list. */
public final class TextWatcherAdapter implements TextWatcher {
    public final int variant;

    public final Object target;

    public TextWatcherAdapter(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        switch (this.variant) {
            case 0:
            case 1:
                break;
            default:
                ((PlayerController) this.target).applyFilter();
                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.variant) {
            case 0: {
                String raw;
                // A null editable becomes "", so the query is never set to null.
                String text = (raw = editable == null ? null : editable.toString()) == null ? "" : raw;
                ChannelsActivity channelsActivity = (ChannelsActivity) this.target;
                // Trimming makes "  news " and "news" the same query, and whitespace-only input
                // gives "".
                String trimmed = StringsKt.trim((CharSequence) text).toString();
                channelsActivity.query = trimmed;
                channelsActivity.refreshList();
                break;
            }
            case 1: {
                String raw;
                String text = (raw = editable == null ? null : editable.toString()) == null ? "" : raw;
                MediaLibraryActivity mediaLibraryActivity = (MediaLibraryActivity) this.target;
                String trimmed = StringsKt.trim((CharSequence) text).toString();
                mediaLibraryActivity.query = trimmed;
                mediaLibraryActivity.applyFilter();
                break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        // No variant does anything before a change.
        switch (this.variant) {
            case 0:
            case 1:
                break;
            default:
                break;
        }
    }
}
