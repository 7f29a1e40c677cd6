package app.playlist;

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
        // Equality covers all five fields, so two entries with the same id but different names
        // differ here. The adapter's selection, by contrast, matches on id alone.
        return M2.h_2.a(this.id, libraryItem.id) && M2.h_2.a(this.name, libraryItem.name) && M2.h_2.a(this.url, libraryItem.url) && M2.h_2.a(this.logo, libraryItem.logo) && M2.h_2.a(this.group, libraryItem.group);
    }

    @Override
    public final int hashCode() {
        // id and group are dereferenced directly, so a null in either makes hashCode throw
        // NullPointerException.
        final int partial = F.f_2.k(F.f_2.k(F.f_2.k(this.id.hashCode() * 31, 31, this.name), 31, this.url), 31, this.logo);
        return this.group.hashCode() + partial;
    }

    @Override
    public final String toString() {
        return F.f_2.q(new StringBuilder("LibraryItem(id=").append(this.id).append(", name=").append(this.name).append(", url=")
                .append(this.url).append(", logo=").append(this.logo).append(", group="), this.group, ")");
    }
}
