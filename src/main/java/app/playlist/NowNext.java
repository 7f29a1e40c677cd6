/*
 * Immutable pair of the current and the following Programme, either of which may be null, compared
 * by value.
 */
package app.playlist;

import kotlin.jvm.internal.Intrinsics;

public final class NowNext {
    public final Programme now;
    public final Programme next;

    public NowNext(Programme now, Programme next) {
        this.now = now;
        this.next = next;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NowNext)) {
            return false;
        }
        NowNext nowNext = (NowNext) obj;
        // Equal only when both slots match by Programme.equals, with two nulls counted as equal.
        return Intrinsics.areEqual(this.now, nowNext.now) && Intrinsics.areEqual(this.next, nowNext.next);
    }

    public final int hashCode() {
        Programme nowProgramme = this.now;
        // The hash is 31 × hash(now) + hash(next), with a null slot counting as 0; when both are
        // null the result is 0.
        int hashCode = (nowProgramme == null ? 0 : nowProgramme.hashCode()) * 31;
        Programme nextProgramme = this.next;
        return hashCode + (nextProgramme != null ? nextProgramme.hashCode() : 0);
    }

    public final String toString() {
        return "NowNext(now=" + this.now + ", next=" + this.next + ")";
    }
}
