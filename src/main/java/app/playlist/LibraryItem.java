/*
 * Immutable value for one library entry, holding its id, name, URL, logo and group, with equality,
 * hashing and toString over all five fields.
 */
package app.playlist;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class LibraryItem
{
    public final String group;
    public final String id;
    public final String logo;
    public final String name;
    public final String url;

    public LibraryItem(final String id, final String name, final String url, final String logo,final String group) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.logo = logo;
        this.group = group;
    }

    @Override
    public final boolean equals( final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LibraryItem)) {
            return false;
        }
        final LibraryItem libraryItem = (LibraryItem)o;
        // Intrinsics.areEqual treats two nulls as equal, so equality accepts null fields.
        return Intrinsics.areEqual(this.id, libraryItem.id) && Intrinsics.areEqual(this.name, libraryItem.name) && Intrinsics.areEqual(this.url, libraryItem.url) && Intrinsics.areEqual(this.logo, libraryItem.logo) && Intrinsics.areEqual(this.group, libraryItem.group);
    }

    @Override
    public final int hashCode() {
        // id and group are dereferenced directly, so both must be non-null or hashCode throws;
        // name, url and logo go through Objects.hashCode, which maps null to 0. The fields fold in
        // as ((((id*31+name)*31+url)*31+logo)*31)+group.
        final int partial = (((this.id.hashCode() * 31 + Objects.hashCode(this.name)) * 31 + Objects.hashCode(this.url)) * 31 + Objects.hashCode(this.logo)) * 31;
        return this.group.hashCode() + partial;
    }

    @Override
    public final String toString() {
        return new StringBuilder("LibraryItem(id=").append(this.id).append(", name=").append(this.name).append(", url=")
                .append(this.url).append(", logo=").append(this.logo).append(", group=").append(this.group).append(")").toString();
    }
}
