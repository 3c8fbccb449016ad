/*
 * Inflates activity_new_list and binds its LinearLayout root with the description and name
 * EditTexts and the layout_submit LinearLayout. Both inflate overloads reach bind, which looks the
 * three views up in turn and builds the binding only when all are found.
 */
package com.prilera.barcodescanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilera.barcodescanner.R;

/**
 * Holds the views of activity_new_list found by id; bind throws if any is missing.
 */
public final class ActivityNewListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editDescription;

  @NonNull
  public final EditText editName;

  @NonNull
  public final LinearLayout layoutSubmit;

  /**
   * Private, so a binding exists only once bind has found all three views.
   */
  private ActivityNewListBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editDescription, @NonNull EditText editName,
      @NonNull LinearLayout layoutSubmit) {
    this.rootView = rootView;
    this.editDescription = editDescription;
    this.editName = editName;
    this.layoutSubmit = layoutSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the layout root; parent only supplies layout
    // params here.
    View root = inflater.inflate(R.layout.activity_new_list, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order; the first null breaks out with id naming that view, so only
      // the first missing view is reported even if several are absent.
      id = R.id.edit_description;
      EditText editDescription = rootView.findViewById(id);
      if (editDescription == null) {
        break missingId;
      }

      id = R.id.edit_name;
      EditText editName = rootView.findViewById(id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.layout_submit;
      LinearLayout layoutSubmit = rootView.findViewById(id);
      if (layoutSubmit == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new ActivityNewListBinding((LinearLayout) rootView, editDescription, editName,
          layoutSubmit);
    }
    // Reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
