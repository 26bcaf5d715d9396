/*
 * Robolectric tests of RecyclerViewAdapter. The first test gives a real RecyclerView the adapter
 * and lays it out, so the adapter creates and binds rows itself, and then it clicks a bound row.
 * The second test calls onCreateViewHolder and onBindViewHolder directly to check the null-list
 * and no-listener cases. Each test builds its own Activity. Each anonymous subclass supplies
 * convert, which the adapter calls while binding with the item and its position.
 */
package com.melrivik.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrivik.baselibrary.adapter.BaseViewHolder;
import com.melrivik.baselibrary.adapter.RecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAdapterTest {

    @Test
    public void bindsItemsAndReportsClicksWithTheLayoutPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // convert writes the item followed by its position into text1. The second row must
        // therefore read "b" + 1 = "b1", which shows that convert receives the row's position and
        // not a fixed value.
        RecyclerViewAdapter<String> adapter =
                new RecyclerViewAdapter<String>(Arrays.asList("a", "b"), android.R.layout.simple_list_item_1) {
                    @Override
                    protected void convert(BaseViewHolder holder, String s, int position) {
                        holder.setTextById(android.R.id.text1, s + position);
                    }
                };
        // events records the callbacks in the order they fire. Comparing it with the expected list
        // checks that the click comes before the long click, that each is reported once, and that
        // both carry position 1.
        List<String> events = new ArrayList<>();
        adapter.setItemClickListener((view, position) -> events.add("click" + position));
        adapter.setItemLongClickListener((view, position) -> events.add("long" + position));

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Exact 480x800 bounds followed by layout make the LinearLayoutManager create and bind
        // child rows. Without this step the RecyclerView has no children, and getChildAt(1) would
        // give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View second = list.getChildAt(1);
        assertEquals("b1", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());
        second.performClick();
        // performLongClick returns true only when a long-click listener consumed the event. The
        // assertion therefore requires the adapter's long-click handler to report the event as
        // handled.
        assertTrue(second.performLongClick());
        assertEquals(Arrays.asList("click1", "long1"), events);
    }

    @Test
    public void aNullListCountsAsEmptyAndNoListenerMeansNoClickHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerViewAdapter<String> adapter = new RecyclerViewAdapter<String>(null, android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseViewHolder holder, String s, int position) {
            }
        };
        // A null list must give a count of 0 rather than throw.
        assertEquals(0, adapter.getItemCount());
        RecyclerViewAdapter<String> other = new RecyclerViewAdapter<String>(Arrays.asList("x"), android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseViewHolder holder, String s, int position) {
            }
        };
        // The holder is created against a detached FrameLayout parent with view type 0, so no
        // RecyclerView or layout pass is involved in this check.
        RecyclerView.ViewHolder holder = other.onCreateViewHolder(new FrameLayout(activity), 0);
        other.onBindViewHolder(holder, 0);
        // After binding with no click listener set, the item view must have no OnClickListener at
        // all, not even one that does nothing.
        assertEquals(false, holder.itemView.hasOnClickListeners());
    }
}
