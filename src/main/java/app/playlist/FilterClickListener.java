/*
 * Section-tab click handler for one of two screens, chosen by variant. Variant 0 stores the
 * section on the channel screen, clears its group filter, restyles every tab and refreshes the
 * list. Other variants store the section on the media library screen, let it highlight its own
 * tabs and reapply its filter.
 */
package app.playlist;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.obredex.tvstudio.ChannelsActivity;
import com.obredex.tvstudio.MediaLibraryActivity;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/* Selects a section tab and refreshes the list. */
public final class FilterClickListener implements View.OnClickListener {
    public final int variant;

    public final AppCompatActivity target;
    public final String key;
    public final List entries;

    public FilterClickListener(AppCompatActivity target, String key, List entries, int variant) {
        this.variant = variant;
        this.target = target;
        this.key = key;
        this.entries = entries;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                ChannelsActivity channelsActivity = (ChannelsActivity) this.target;
                channelsActivity.section = this.key;
                // The list is therefore not narrowed by a group picked under the previous section.
                channelsActivity.groupFilter = null;
                // Each entry pairs a tab view id with its section key.
                for (Pair pair : (List<Pair>) this.entries) {
                    int id = ((Number) pair.getFirst()).intValue();
                    String section = (String) pair.getSecond();
                    TextView tab = (TextView) channelsActivity.findViewById(id);
                    // A tab whose section equals the new one is selected and gets the first color
                    // resource. Every other tab is unselected and gets the second, so only
                    // matching tabs are highlighted.
                    tab.setSelected(Intrinsics.areEqual(section, channelsActivity.section));
                    tab.setTextColor(ContextCompat.getColor(tab.getContext(), Intrinsics.areEqual(section, channelsActivity.section) ? 2131099752 : 2131100415));
                }
                channelsActivity.refreshList();
                break;
            default:
                MediaLibraryActivity mediaLibraryActivity = (MediaLibraryActivity) this.target;
                mediaLibraryActivity.section = this.key;
                // Here entries are passed on unchanged, in whatever shape highlightSections reads.
                MediaLibraryActivity.highlightSections(this.entries, mediaLibraryActivity);
                mediaLibraryActivity.applyFilter();
                break;
        }
    }
}
