package com.mivorio.dev623844.app721524;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A manager for grids that determines the span count based on the width of the containing view and the configured
 * minimum span count.
 */
public class ColumnGridLayoutManager
    extends GridLayoutManager {

  protected WeakReference<RecyclerView> recyclerView;

  /**
   * Last count passed to setSpanCount; it is the base for each recomputation, whose results are
   * set through the superclass so that they never become the base.
   */
  protected int spanCount;

  public ColumnGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
    recyclerView = new WeakReference<>(null);
  }

  protected final int computeSpanCount(int spanCount) {
    RecyclerView rv = recyclerView.get();

    if (rv == null) {
      return spanCount;
    }

    // Width 0 means not yet laid out, so the count is recomputed after layout by a listener that
    // removes itself.
    if (rv.getWidth() == 0) {
      rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(rv));
      return spanCount;
    }

    Context context = rv.getContext();
    int result = spanCount;

    if (DisplayUtils.isAdaptiveColumnsEnabled(context)) {

      int width = rv.getWidth();

      // Reference column width. E.g. reference 1200, span 3 gives 400. With width 1800 the deltas
      // are 200, 50, 40, then 100, so the loop stops and picks 5.
      int referenceColumnWidth = DisplayUtils.getReferenceWidth(context) / spanCount;

      int minDelta = Integer.MAX_VALUE;

      int previousDelta = Integer.MAX_VALUE;

      // Picks the span count whose column width is closest to the reference column width,
      // stopping once the difference starts growing again.
      for (int i = 0; i < 9; i++) {
        int delta = Math.abs((width / (spanCount + i)) - referenceColumnWidth);

        if (delta < minDelta) {
          result = spanCount + i;
          minDelta = delta;
        } else if (delta > previousDelta) {
          break;
        }

        previousDelta = delta;
      }
    }

    return result;
  }

  @Override
  public void onAttachedToWindow(RecyclerView recyclerView) {
    super.onAttachedToWindow(recyclerView);
    // Held weakly so the manager never keeps the view alive.
    this.recyclerView = new WeakReference<>(recyclerView);
    super.setSpanCount(computeSpanCount(spanCount));
  }

  @Override
  public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
    super.onDetachedFromWindow(recyclerView, recycler);
    this.recyclerView = new WeakReference<>(null);
  }

  @Override
  public void setSpanCount(int spanCount) {
    super.setSpanCount(spanCount);
    this.spanCount = spanCount;
  }

  protected final class SpanCountUpdater
      implements ViewTreeObserver.OnGlobalLayoutListener {

    private RecyclerView recyclerView;

    public SpanCountUpdater(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {

      // The listener-removal method was renamed in Jelly Bean.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }

      ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
    }
  }
}
