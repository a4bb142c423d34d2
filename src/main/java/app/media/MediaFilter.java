/*
 * Holds selection limits and id and tag lists for filtering media; it starts disabled, with a
 * minimum of one and no practical maximum. The getters return the live lists, not copies, so
 * changes made by callers change this filter.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

public final class MediaFilter {
    private boolean enabled;
    private int maxCount = Integer.MAX_VALUE;
    private int minCount = 1;
    private List<Long> selectedIds = new ArrayList<>();
    private List<Long> secondaryIds = new ArrayList<>();
    private final ArrayList<String> tags = new ArrayList();

    public final List<Long> getSelectedIds() {
        return this.selectedIds;
    }


    public final int getMinCount() {
        return this.minCount;
    }


    public final int getMaxCount() {
        return this.maxCount;
    }


    public final ArrayList<String> getTags() {
        return this.tags;
    }


    public final boolean isEnabled() {
        return this.enabled;
    }

}
