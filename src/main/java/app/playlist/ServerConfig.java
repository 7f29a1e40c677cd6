/*
 * Immutable pair of a config status and an optional source, compared by value.
 */
package app.playlist;

import kotlin.jvm.internal.Intrinsics;

public final class ServerConfig {
    public final String status;
    public final String source;

    public ServerConfig(String status, String source) {
        this.status = status;
        this.source = source;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerConfig)) {
            return false;
        }
        ServerConfig serverConfig = (ServerConfig) obj;
        if (!Intrinsics.areEqual(this.status, serverConfig.status)) {
            return false;
        }
        // areEqual is null-safe, so two configs without a source are equal when their statuses
        // match.
        return Intrinsics.areEqual(this.source, serverConfig.source);
    }

    @Override
    public final int hashCode() {
        // status must not be null here, while a null source adds 0, so ("ok", null) hashes to
        // "ok".hashCode() * 31.
        int hash = this.status.hashCode() * 31;
        String source = this.source;
        return hash + (source == null ? 0 : source.hashCode());
    }

    @Override
    public final String toString() {
        return "Config(status=" + this.status + ", source=" + this.source + ")";
    }
}
