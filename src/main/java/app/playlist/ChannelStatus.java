/*
 * Four states that a channel's availability can be in.
 */
package app.playlist;

public enum ChannelStatus {
    UNKNOWN,
    CHECKING,
    ONLINE,
    OFFLINE
}
