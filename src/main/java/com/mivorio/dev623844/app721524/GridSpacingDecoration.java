package com.mivorio.dev623844.app721524;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces every item by the same offset on each side, given in dp.
 */
public class GridSpacingDecoration
    extends RecyclerView.ItemDecoration {

  private final int spacing;

  public GridSpacingDecoration(Context context, float spacingDp) {
    spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(spacing, spacing, spacing, spacing);
  }
}
