package app.playlist;

public enum PlayerErrorAction
{
    /**
     * Order matters: PlayerEventListener.onPlayerError dispatches on ordinals 0, 1 and 2.
     */
    SEEK_TO_LIVE,
    RETRY,
    SHOW_ERROR;
}
