/*
 * An ImageView that sizes itself from its drawable's intrinsic proportions. The constructor reads
 * which dimension drives the size and an optional ancestor id with width and height fractions.
 * onMeasure first takes the space allowed by the measure specs minus padding. If an ancestor id
 * and a fraction other than 1 are set, it shrinks that space to the fraction of the named
 * ancestor's size. It then forces an exact width, an exact height, or both, so that the drawable
 * keeps its ratio.
 */
package com.mivorio.dev623844.app721524;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView
    extends ImageView {

  /**
   * When this and heightDriven are both true, the image is fitted inside the available box,
   * keeping its ratio.
   */
  private final boolean widthDriven;
  private final boolean heightDriven;
  private final int parentId;
  /**
   * Fraction of the ancestor's width. When it and heightRatio are both 1, the ancestor cap is
   * skipped even if an ancestor id is set.
   */
  private final double widthRatio;
  private final double heightRatio;

  public AspectRatioImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView,
                                                  defStyle, 0);
    // sizeDrivenBy holds flags: 1 = size driven by width, 2 = size driven by height.
    widthDriven = (a.getInt(R.styleable.AspectRatioImageView_sizeDrivenBy, 0) & 1) == 1;
    heightDriven = (a.getInt(R.styleable.AspectRatioImageView_sizeDrivenBy, 0) & 2) == 2;
    // NO_ID means no ancestor is named, which turns the size cap off.
    parentId = a.getResourceId(R.styleable.AspectRatioImageView_ancestorId, View.NO_ID);
    widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
    heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
    // The TypedArray is pooled, so it must be recycled only after every attribute has been read.
    a.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int paddingHorizontal = getPaddingLeft() + getPaddingRight();
    int paddingVertical = getPaddingTop() + getPaddingBottom();

    // The spec mode is ignored; the size is taken as is and can go negative when padding exceeds
    // it.
    double availableWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingHorizontal;
    double availableHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingVertical;

    double boxedWidth = 0.0;
    double boxedHeight = 0.0;

    if (parentId != View.NO_ID && (widthRatio != 1d || heightRatio != 1d)) {

      // The root's parent is not a View, so the walk ends there as at null.
      View parent = getParent() instanceof View ? (View) getParent() : null;

      while (parent != null) {

        if (parent.getId() == parentId) {

          ViewGroup.LayoutParams parentLayoutParams = parent.getLayoutParams();

          if (parentLayoutParams != null) {

            // A fixed positive layout width is preferred. MATCH_PARENT and WRAP_CONTENT are
            // negative, so they fall back to the ancestor's last measured width.
            int parentWidth = parentLayoutParams.width > 0 ?
                parentLayoutParams.width :
                parent.getMeasuredWidth();

            int parentHeight = parentLayoutParams.height > 0 ?
                parentLayoutParams.height :
                parent.getMeasuredHeight();

            // E.g. ancestor width 1000, ratio 0.5 and padding 20 give a box width of 480.
            boxedWidth = parentWidth * widthRatio - paddingHorizontal;

            boxedHeight = parentHeight * heightRatio - paddingVertical;

            // The box can only shrink the available space, never grow it, and a non-positive box
            // is ignored.
            if (boxedWidth > 0 && availableWidth > boxedWidth) {
              availableWidth = boxedWidth;
            }

            if (boxedHeight > 0 && availableHeight > boxedHeight) {
              availableHeight = boxedHeight;
            }
          }

          // The search stops at the first ancestor whose id matches, even when that ancestor has
          // no layout params.
          break;
        } else {
          ViewParent next = parent.getParent();
          parent = next instanceof View ? (View) next : null;
        }
      }

    }

    Drawable d = getDrawable();

    if (d != null) {

      if (widthDriven && heightDriven) {

        double intrinsicWidth = d.getIntrinsicWidth();

        double intrinsicHeight = d.getIntrinsicHeight();

        // Drawables without an intrinsic size report -1, so they take the plain ImageView
        // measurement instead.
        if (intrinsicWidth > 0 && intrinsicHeight > 0) {

          // E.g. available 300x400 and drawable 100x200 give min(3, 2) = 2, so the view is
          // 200x400. abs keeps the scale positive if a size went negative.
          double scale = Math.min(Math.abs(availableWidth / intrinsicWidth),
                                  Math.abs(availableHeight / intrinsicHeight));

          // Adding 0.5 before the cast rounds to the nearest pixel, and padding is added back
          // because the specs include it.
          super.onMeasure(
              MeasureSpec.makeMeasureSpec((int) (intrinsicWidth * scale + 0.5) + paddingHorizontal, MeasureSpec.EXACTLY),
              MeasureSpec.makeMeasureSpec((int) (intrinsicHeight * scale + 0.5) + paddingVertical, MeasureSpec.EXACTLY));

        } else {

          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

      } else if (widthDriven) {

        double intrinsicWidth = d.getIntrinsicWidth();

        if (intrinsicWidth > 0) {

          double intrinsicHeight = d.getIntrinsicHeight();

          // The width spec passes through unchanged. E.g. available width 300 with a 200x100
          // drawable gives a height of 150 plus padding.
          super.onMeasure(widthMeasureSpec,
                          MeasureSpec.makeMeasureSpec(
                              (int) ((availableWidth * intrinsicHeight) / intrinsicWidth + 0.5) + paddingVertical,
                              MeasureSpec.EXACTLY));

        } else {

          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

      } else if (heightDriven) {

        double intrinsicHeight = d.getIntrinsicHeight();

        if (intrinsicHeight > 0) {

          double intrinsicWidth = d.getIntrinsicWidth();

          // The mirror of the width-driven case: the width comes from availableHeight times the
          // drawable's width/height ratio, while the height spec is kept.
          super.onMeasure(MeasureSpec.makeMeasureSpec(
              (int) ((availableHeight * intrinsicWidth) / intrinsicHeight + 0.5) + paddingHorizontal,
              MeasureSpec.EXACTLY), heightMeasureSpec);

        } else {

          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

      } else {

        // With neither flag set, the view measures like a plain ImageView.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }

    } else {

      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
