// Stand-in for the content SDK's (DPSdk) feed item: a category and its number in that category.
package com.bytedance.sdk.dp.proguard.model;

public class Feed {
    public final String category;
    public final int index;

    public Feed(String category, int index) {
        this.category = category;
        this.index = index;
    }

    @Override
    public String toString() {
        return category + " " + index;
    }
}
