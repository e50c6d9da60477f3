/*
 * Builds its whole content in code. applyContentView creates a recycler with a two-column
 * ColumnGridLayoutManager and a ScreenAdapter over getClassNames, and onCreate runs it through
 * initContentView. Each entry is a TextView whose text is looked up by name when it is bound, and
 * a click on an entry starts the activity whose class name is the package name plus the listed
 * name.
 */
package com.mivorio.dev623844.app721524;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen whose content is a grid of the screens named by getClassNames, each shown by its
 * "<Name>_activity_title" string; a tap opens that screen.
 */
public abstract class MivorioRecyclerActivity
    extends MivorioActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initContentView();
  }

  @Override
  protected void applyContentView() {
    RecyclerView recyclerView = new DetachingRecyclerView(this);
    // The fixed id lets subclasses and tests reach the recycler with findViewById(R.id.recycler).
    recyclerView.setId(R.id.recycler);
    recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
    recyclerView.setAdapter(new ScreenAdapter(getClassNames()));
    setContentView(recyclerView);
  }

  final class ScreenAdapter
      extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String[] screens;

    ScreenAdapter(String[] screens) {
      this.screens = screens;
    }

    @Override
    public int getItemCount() {
      return screens.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      TextView entry = new TextView(parent.getContext());
      // Padding is in raw pixels, not dp; setTextSize(18) is in sp, TextView's default unit.
      entry.setPadding(32, 48, 32, 48);
      entry.setTextSize(18);
      return new RecyclerView.ViewHolder(entry) {
      };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Final so the anonymous click listener can capture it.
      final String screen = screens[position];
      TextView entry = (TextView) holder.itemView;
      // The string is found by name at run time, so a screen listed as Gallery204038 needs a
      // string named Gallery204038_activity_title.
      entry.setText(getResources().getIdentifier(screen + "_activity_title", "string", getPackageName()));
      entry.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The class name is the package name, a dot and the listed name, the same form that
          // ConfigLoader.load compares against.
          ActivityLauncher.start(MivorioRecyclerActivity.this,
                                 new Intent().setClassName(MivorioRecyclerActivity.this, getPackageName() + "." + screen));
        }
      });
    }
  }
}
