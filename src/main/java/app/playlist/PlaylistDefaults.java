/*
 * Holds a default index constant of zero for the playlist package.
 */
package app.playlist;

import kotlin.collections.CollectionsKt;

public abstract class PlaylistDefaults {
    public static final int defaultIndex = 0;

    static {
        CollectionsKt.listOf(new String[]{"movies", "series", "music", "sport"});
    }
}
