/*
 * Two-argument callback that receives a position and a group name, stores the name as the channel
 * screen's group filter and refreshes the list.
 */
package app.playlist;

import com.obredex.tvstudio.ChannelsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* Sets the group filter; position 0 clears it. */
public final class GroupFilterCallback implements Function2<Object, Object, Object> {
    public final ChannelsActivity activity;

    public GroupFilterCallback(ChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object index, Object value) {
        int position = ((Number) index).intValue();
        String name = (String) value;
        // Position 0 means no filter whatever its name: (0, anything) clears the filter, while (3,
        // "News") filters on "News".
        name = position == 0 ? null : name;
        this.activity.groupFilter = name;
        this.activity.refreshList();
        return Unit.INSTANCE;
    }
}
