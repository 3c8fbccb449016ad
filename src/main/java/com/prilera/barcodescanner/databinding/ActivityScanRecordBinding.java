/*
 * Wraps the scan record layout so its container and RecyclerView can be reached as typed final
 * fields. inflate creates the views and delegates to bind, the one place where lookups happen.
 * bind checks layout_scan and then recycler_view and throws on the first one absent, so it never
 * returns a partial binding.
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

public final class ActivityScanRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutScan;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityScanRecordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutScan, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.layoutScan = layoutScan;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, which leaves the root without layout
    // params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layout_scan;
      LinearLayout layoutScan = rootView.findViewById(id);
      if (layoutScan == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityScanRecordBinding((LinearLayout) rootView, layoutScan, recyclerView);
    }
    // getResourceName gives the form package:id/entry, so a missing recycler_view reads as Missing
    // required view with ID: <package>:id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
