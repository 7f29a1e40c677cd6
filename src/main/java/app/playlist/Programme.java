/*
 * Immutable EPG programme with a required title, an optional description and category, and start
 * and end times that NowNextOverlay compares against System.currentTimeMillis.
 */
package app.playlist;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class Programme {
    public final String category;
    public final String desc;
    public final long   endUtc;
    public final long   startUtc;
    public final String title;

    public Programme(long startUtc, long endUtc, String title, String desc, String category) {
        // Fails at once on a null title; desc and category may be null.
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.desc = desc;
        this.category = category;
        this.startUtc = startUtc;
        this.endUtc = endUtc;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Programme)) {
            return false;
        }
        Programme programme = (Programme) obj;
        // All five fields must match, and a null desc or category equals only another null.
        return Intrinsics.areEqual(this.title, programme.title) && Intrinsics.areEqual(this.desc, programme.desc) && Intrinsics.areEqual(this.category, programme.category) && this.startUtc == programme.startUtc && this.endUtc == programme.endUtc;
    }

    public final int hashCode() {
        int hash = (((this.title.hashCode() * 31) + Objects.hashCode(this.desc)) * 31 + Objects.hashCode(this.category)) * 31;
        long start = this.startUtc;
        // Each long is folded to an int by XORing its upper and lower 32 bits, as Long.hashCode
        // does; a start of 0 adds 0.
        int withStart = (hash + ((int) (start ^ (start >>> 32)))) * 31;
        long end = this.endUtc;
        return withStart + ((int) (end ^ (end >>> 32)));
    }

    public final String toString() {
        return "Programme(title=" + this.title + ", desc=" + this.desc + ", category=" + this.category + ", startUtc=" + this.startUtc + ", endUtc=" + this.endUtc + ")";
    }
}
