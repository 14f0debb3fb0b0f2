/*
 * Adds a fixed top offset, in pixels, above each RecyclerView item, which leaves an empty gap
 * between rows.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    int divHeight;

    public DividerItemDecoration(int pxSize) {
        super();
        divHeight = pxSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This is set for every item, the first one included, so the list also begins with one
        // gap.
        outRect.top = divHeight;
    }
}
