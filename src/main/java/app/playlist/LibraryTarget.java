/*
 * Immutable id and name pair with value equality, hashing and a readable toString.
 */
package app.playlist;

import kotlin.jvm.internal.Intrinsics;

public final class LibraryTarget
{
    public final String id;
    public final String name;

    public LibraryTarget(final String id, final String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public final boolean equals( final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LibraryTarget)) {
            return false;
        }
        final LibraryTarget libraryTarget = (LibraryTarget)o;
        return Intrinsics.areEqual(this.id, libraryTarget.id) && Intrinsics.areEqual(this.name, libraryTarget.name);
    }

    @Override
    public final int hashCode() {
        // Both fields are dereferenced, so neither may be null; the hash is id's hash times 31
        // plus name's, over the same two fields equals compares.
        return this.id.hashCode() * 31 + this.name.hashCode();
    }

    @Override
    public final String toString() {
        return "LibraryTarget(id=" + this.id + ", name=" + this.name + ")";
    }
}
