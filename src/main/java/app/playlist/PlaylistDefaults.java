package app.playlist;

public abstract class PlaylistDefaults {
    public static final int defaultIndex = 0;

    static {
        // The array built here is not stored anywhere.
        B2.j_2.m0(new String[]{"movies", "series", "music", "sport"});
    }
}
