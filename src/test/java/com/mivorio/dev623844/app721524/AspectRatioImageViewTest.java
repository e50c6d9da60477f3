/*
 * Measures AspectRatioImageView under chosen measure specs and attributes and returns the result
 * as WIDTHxHEIGHT text. view builds one around a GradientDrawable of a given intrinsic size,
 * drivenBy sets the sizeDrivenBy flags, and the second test adds ancestorId and widthRatio so that
 * a named ancestor caps the size.
 */
package com.mivorio.dev623844.app721524;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

  private static AspectRatioImageView view(AttributeSet attrs, int drawableWidth, int drawableHeight) {
    AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attrs);
    GradientDrawable drawable = new GradientDrawable();
    // setSize gives the GradientDrawable the intrinsic width and height that the view scales by.
    drawable.setSize(drawableWidth, drawableHeight);
    view.setImageDrawable(drawable);
    return view;
  }

  private static String measure(AspectRatioImageView view, int widthSpec, int heightSpec) {
    view.measure(widthSpec, heightSpec);
    return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
  }

  private static int exactly(int size) {
    // An EXACTLY spec fixes that side; the AT_MOST specs in the tests leave the other side free up
    // to 1000.
    return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
  }

  private static AttributeSet drivenBy(String flags) {
    return Robolectric.buildAttributeSet().addAttribute(R.attr.sizeDrivenBy, flags).build();
  }

  @Test
  public void sizeFollowsTheDrawableAlongTheDrivingSides() {
    // Width-driven: 300 px wide and a 200x100 drawable give 150 px of height.
    assertEquals("300x150", measure(view(drivenBy("width"), 200, 100), exactly(300),
                                    MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST)));
    // Height-driven: a view 100 px tall with a 200x100 drawable gets 200 px of width.
    assertEquals("200x100", measure(view(drivenBy("height"), 200, 100),
                                    MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), exactly(100)));
    // Both: 300x200 with a 100x100 drawable scales by 2.
    assertEquals("200x200", measure(view(drivenBy("width|height"), 100, 100), exactly(300), exactly(200)));
    // Neither: the given size.
    assertEquals("300x200", measure(view(null, 100, 100), exactly(300), exactly(200)));
  }

  @Test
  public void aNamedAncestorCapsTheSize() {
    AttributeSet attrs = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.sizeDrivenBy, "width|height")
        .addAttribute(R.attr.ancestorId, "@id/photo")
        .addAttribute(R.attr.widthRatio, "0.5")
        .build();
    FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
    ancestor.setId(R.id.photo);
    // The ancestor is never measured here, so its 400 px can only come from these layout params.
    ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
    AspectRatioImageView view = view(attrs, 100, 100);
    view.setPadding(10, 10, 10, 10);
    ancestor.addView(view);
    // A 400 px ancestor, ratio 0.5 and 20 px padding give a 180 px box, plus the padding.
    assertEquals("200x200", measure(view, exactly(300), exactly(300)));

    // Once the ancestor's id changes, no ancestor matches @id/photo and the given 300x300 stands.
    ancestor.setId(R.id.recycler);
    assertEquals("300x300", measure(view, exactly(300), exactly(300)));
    // Attached to a window, the walk ends at the root, whose parent is no View.
    Robolectric.buildActivity(Activity.class).setup().get().setContentView(ancestor);
    // The ancestor's id is still recycler, so even the longer walk through the activity's views
    // finds no match.
    assertEquals("300x300", measure(view, exactly(300), exactly(300)));
  }
}
