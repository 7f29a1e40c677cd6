/*
 * Immutable cache record pairing a list of programmes with the time they were fetched, compared by
 * value.
 */
package app.playlist;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProgrammeGridEntry {

    public final long             fetchedAt;
    /**
     * Must not be null, because hashCode dereferences it.
     */
    public final List<Programme>  programmes;

    public ProgrammeGridEntry(long fetchedAt, List<Programme> programmes) {
        this.fetchedAt = fetchedAt;
        this.programmes = programmes;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProgrammeGridEntry)) {
            return false;
        }
        ProgrammeGridEntry gridEntry = (ProgrammeGridEntry) obj;
        // List equality compares programmes element by element in order, so the same programmes in
        // a different order are not equal.
        return this.fetchedAt == gridEntry.fetchedAt && Intrinsics.areEqual(this.programmes, gridEntry.programmes);
    }

    public final int hashCode() {
        long time = this.fetchedAt;
        // The hash is 31 × the folded fetchedAt plus the list hash.
        return this.programmes.hashCode() + (((int) (time ^ (time >>> 32))) * 31);
    }

    public final String toString() {
        return "GridEntry(fetchedAt=" + this.fetchedAt + ", programmes=" + this.programmes + ")";
    }
}
