/*
 * Draws a horizontal line drawable under each visible RecyclerView row, using one of two drawables
 * picked at construction.
 */
package io.aida.carrot.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.aida.carrot.tanishq.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    /**
     * True picks line_divider and false picks white_line_divider; the drawable is loaded once and
     * reused for every row.
     */
    public DividerDecoration(Context context, boolean default_divider) {
        if(default_divider)
        divider = context.getResources().getDrawable(R.drawable.line_divider);
        else
            divider = context.getResources().getDrawable(R.drawable.white_line_divider);
    }

    // draws the divider below each child, across the padded width
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Left and right span the list's width inside its horizontal padding and are the same for
        // every row.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Only attached children are visited, so rows off screen get no line until they are laid
        // out.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts just past the child's bottom margin and is as tall as the drawable.
            // For example, bottom 200, margin 4 and height 2 give bounds 204 to 206.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
