package app.playlist;

import kotlin.jvm.internal.Intrinsics;

/**
 * Current and following programme for one channel. Either may be null; equality and hashing treat
 * null as a value.
 */
public final class NowNext {
    public final Programme now;
    public final Programme next;

    public NowNext(Programme programme, Programme programme2) {
        this.now = programme;
        this.next = programme2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NowNext)) {
            return false;
        }
        NowNext nowNext = (NowNext) obj;
        return Intrinsics.areEqual(this.now, nowNext.now) && Intrinsics.areEqual(this.next, nowNext.next);
    }

    public final int hashCode() {
        Programme programme = this.now;
        int hashCode = (programme == null ? 0 : programme.hashCode()) * 31;
        Programme programme2 = this.next;
        return hashCode + (programme2 != null ? programme2.hashCode() : 0);
    }

    public final String toString() {
        return "NowNext(now=" + this.now + ", next=" + this.next + ")";
    }
}
