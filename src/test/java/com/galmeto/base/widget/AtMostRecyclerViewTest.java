/*
 * Checks that the maxWidth attribute set on an AtMostRecyclerView in a layout caps its measured
 * width. The test inflates the dialog layout and gives the list a horizontal layout manager and an
 * adapter of fixed-size rows. It then measures the list against an exact 1000 by 500 parent spec.
 * Width should come out at the cap, while the height spec passes through unchanged.
 */
package com.galmeto.base.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.calrovel.live.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AtMostRecyclerViewTest {

    @Test
    public void maxWidthFromTheLayoutCapsTheListThatWouldFillItsParent() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_open_chest, null);
        AtMostRecyclerView list = root.findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Eight rows of 100 px make 800 px of content. At density 1 the 240dp cap is 240 px, well
        // below that, so the cap and not the content decides the width.
        list.setAdapter(new Items(8, 100));

        int exactly = View.MeasureSpec.EXACTLY;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, exactly), View.MeasureSpec.makeMeasureSpec(500, exactly));

        // The density converts the 240dp cap to pixels, so the expected width follows whatever
        // display density Robolectric runs with.
        float density = context.getResources().getDisplayMetrics().density;
        // app:maxWidth="240dp" turns the parent's EXACTLY 1000 into AT_MOST 240dp
        assertEquals(Math.round(240 * density), list.getMeasuredWidth());
        // no app:maxHeight: the parent's height spec stands
        assertEquals(500, list.getMeasuredHeight());
    }

    /** count rows, each width pixels wide */
    private static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Number of rows the adapter reports through getItemCount.
         */
        private final int count;
        /**
         * Width in pixels given to each row's layout params; the height is fixed at 40 px.
         */
        private final int width;

        Items(int count, int width) {
            this.count = count;
            this.width = width;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is an empty View, so onBindViewHolder has nothing to fill and only the
            // layout params matter for measuring.
            View v = new View(parent.getContext());
            v.setLayoutParams(new RecyclerView.LayoutParams(width, 40));
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(v) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
