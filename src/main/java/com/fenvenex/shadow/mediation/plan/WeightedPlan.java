/*
 * Plan backed by a list of PlanItems; sortByWeight returns them in a weighted random order without
 * repeats.
 */
package com.fenvenex.shadow.mediation.plan;

import com.fenvenex.shadow.base.SdkContext;

import java.util.ArrayList;
import java.util.List;

public class WeightedPlan implements PlanSource {

    boolean enabled = true;
    long updateTime;
    long timeout;
    int interval;
    String slotKey;
    private final List<PlanItem> items = new ArrayList<>();

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public final List<PlanItem> sortByWeight() {
        // Works on a copy, so the plan's own list is untouched and each call draws a fresh order.
        List<PlanItem> allItems = new ArrayList<>(this.items);
        int size = allItems.size();
        List<PlanItem> result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            PlanItem item = pickByWeight(allItems);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Sums the weights, draws a value with SdkContext.randomInt(total) and returns and removes the
     * first item whose running sum exceeds it. Example: weights 3 and 1 with a draw of 2 give sums
     * 3 and 4, so the first item is picked. With a remaining total of 0, no sum exceeds the draw,
     * so zero-weight items are left out of the result.
     */
    private PlanItem pickByWeight(List<PlanItem> items) {
        int total = 0;
        for (PlanItem i : items) {
            total += i.weight;
        }
        int weight = total > 0 ? SdkContext.get().randomInt(total) : 0;
        int overall = 0;
        for (PlanItem i : items) {
            overall += i.weight;
            if (weight < overall) {
                // Removing inside the loop works only because the method returns right after.
                // PlanItem keeps Object identity equality, so exactly this item is removed.
                items.remove(i);
                return i;
            }
        }
        return null;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    public final void addItem(PlanItem item) {
        this.items.add(item);
    }

    @Override
    public final long getTimeout() {
        return this.timeout;
    }
}
