/*
 * Binds the scan list layout's views to typed fields so callers avoid repeated lookups. Both
 * inflate overloads build the layout and pass its new root to bind, which can also wrap a view
 * inflated elsewhere. bind resolves the two required children and throws a NullPointerException
 * naming the first one that is absent. The result holds the LinearLayout root, the new-list
 * container and the RecyclerView, and none of them changes after construction.
 */
package com.prilera.barcodescanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilera.barcodescanner.R;

public final class ActivityScanListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutNewList;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityScanListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutNewList, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.layoutNewList = layoutNewList;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build layout params from, so the root's layout
    // attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and attaching happens below, so attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_scan_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layout_new_list;
      LinearLayout layoutNewList = rootView.findViewById(id);
      if (layoutNewList == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityScanListBinding((LinearLayout) rootView, layoutNewList, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
