/*
 * One comparator for two element types, chosen by sortKey: 0 orders Programme objects by start
 * time, and any other value orders JSONObjects by their sort_order field.
 */
package app.playlist;

import java.util.Comparator;

import org.json.JSONObject;

import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
    public final int sortKey;

    public SortComparator(int sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.sortKey) {
            case 0:
                return ComparisonsKt.compareValues(((Programme) a).startUtc, ((Programme) b).startUtc);
            default:
                // A missing or non-numeric sort_order counts as 0; for example, 3 against a
                // missing value compares 3 with 0 and gives a positive result.
                return ComparisonsKt.compareValues(((JSONObject) a).optInt("sort_order", 0), ((JSONObject) b).optInt("sort_order", 0));
        }
    }
}
