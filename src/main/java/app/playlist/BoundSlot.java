/*
 * Immutable id and name pair with value equality: two instances are equal when both fields are
 * equal, and hashCode mixes the same two fields so equal pairs hash alike.
 */
package app.playlist;

import kotlin.jvm.internal.Intrinsics;

public final class BoundSlot {
    public final String id;
    public final String name;

    public BoundSlot(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof BoundSlot)) {
                return false;
            }
            BoundSlot boundSlot = (BoundSlot) other;
            if (!Intrinsics.areEqual(this.id, boundSlot.id) || !Intrinsics.areEqual(this.name, boundSlot.name)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 * id hash + name hash; calling hashCode on a null field throws
        // NullPointerException, so both fields must be non-null for hashing.
        return this.name.hashCode() + (this.id.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "BoundSlot(id=" + this.id + ", name=" + this.name + ")";
    }
}
