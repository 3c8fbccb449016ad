/*
 * Binds one code row layout: a LinearLayout root with date, delete, display and share TextViews.
 * Inflation passes the new root to bind, which resolves the four ids in order and throws a
 * NullPointerException naming the first one absent. With attachToParent false, the three-argument
 * inflate still sizes the root with the parent's layout params and leaves the adding to the
 * caller, which is what RecyclerView requires of its item views.
 */
package com.prilera.barcodescanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilera.barcodescanner.R;

public final class LayoutCodeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final TextView textDisplay;

  @NonNull
  public final TextView textShare;

  private LayoutCodeRowBinding(@NonNull LinearLayout rootView, @NonNull TextView textDate,
      @NonNull TextView textDelete, @NonNull TextView textDisplay, @NonNull TextView textShare) {
    this.rootView = rootView;
    this.textDate = textDate;
    this.textDelete = textDelete;
    this.textDisplay = textDisplay;
    this.textShare = textShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCodeRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout width and height attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCodeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the row root, so bind
    // never sees the parent.
    View root = inflater.inflate(R.layout.layout_code_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCodeRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each lookup also accepts the root itself if it carries the id, since findViewById checks
      // the view before its descendants.
      id = R.id.text_date;
      TextView textDate = rootView.findViewById(id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_delete;
      TextView textDelete = rootView.findViewById(id);
      if (textDelete == null) {
        break missingId;
      }

      id = R.id.text_display;
      TextView textDisplay = rootView.findViewById(id);
      if (textDisplay == null) {
        break missingId;
      }

      id = R.id.text_share;
      TextView textShare = rootView.findViewById(id);
      if (textShare == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutCodeRowBinding((LinearLayout) rootView, textDate, textDelete, textDisplay,
          textShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
