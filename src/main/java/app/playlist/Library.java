/*
 * Pairs a list of library items with a list of library targets. Equality, hashing and text are
 * built from both lists.
 */
package app.playlist;

import java.util.ArrayList;

public final class Library {
    public final ArrayList<LibraryItem> items;

    public final ArrayList<LibraryTarget> targets;

    public Library(ArrayList<LibraryItem> items, ArrayList<LibraryTarget> targets) {
        this.items = items;
        this.targets = targets;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Library)) {
            return false;
        }
        Library library = (Library) obj;
        return this.items.equals(library.items) && this.targets.equals(library.targets);
    }

    public final int hashCode() {
        // Combines as 31 times the items hash plus the targets hash, consistent with equals.
        // Mutating either list changes the hash of a Library already used as a key.
        return this.targets.hashCode() + (this.items.hashCode() * 31);
    }

    public final String toString() {
        return "Library(items=" + this.items + ", targets=" + this.targets + ")";
    }
}
