/*
 * Binds the barcode fragment layout's thirty child views to typed fields under a LinearLayout
 * root: twelve LinearLayout containers, six textName and six textValue TextViews, and six
 * FrameLayouts. Inflation creates the layout and hands the new root to bind. bind looks up every
 * id in a fixed order and throws a NullPointerException naming the first one absent, so a binding
 * is either complete or never created. Callers read the public final fields directly, and nothing
 * here changes them after construction.
 */
package com.prilera.barcodescanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilera.barcodescanner.R;

public final class FragmentBarcodeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the layout's root class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Twelve LinearLayout fields follow, from layoutCall to layoutShare, and bind checks them in
   * this same order.
   */
  @NonNull
  public final LinearLayout layoutCall;

  @NonNull
  public final LinearLayout layoutConnect;

  @NonNull
  public final LinearLayout layoutContact;

  @NonNull
  public final LinearLayout layoutDirection;

  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final LinearLayout layoutEvent;

  @NonNull
  public final LinearLayout layoutLink;

  @NonNull
  public final LinearLayout layoutLocation;

  @NonNull
  public final LinearLayout layoutMessage;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutSearchProduct;

  @NonNull
  public final LinearLayout layoutShare;

  /**
   * Six TextViews, textName through textName5; the unsuffixed one is looked up before the numbered
   * ones.
   */
  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textName1;

  @NonNull
  public final TextView textName2;

  @NonNull
  public final TextView textName3;

  @NonNull
  public final TextView textName4;

  @NonNull
  public final TextView textName5;

  /**
   * Six TextViews, textValue through textValue5, resolved after all the textName views.
   */
  @NonNull
  public final TextView textValue;

  @NonNull
  public final TextView textValue1;

  @NonNull
  public final TextView textValue2;

  @NonNull
  public final TextView textValue3;

  @NonNull
  public final TextView textValue4;

  @NonNull
  public final TextView textValue5;

  /**
   * Six FrameLayouts, view through view5, are the last ids bind checks, so a layout missing only
   * view5 still fails after twenty-nine successful lookups.
   */
  @NonNull
  public final FrameLayout view;

  @NonNull
  public final FrameLayout view1;

  @NonNull
  public final FrameLayout view2;

  @NonNull
  public final FrameLayout view3;

  @NonNull
  public final FrameLayout view4;

  @NonNull
  public final FrameLayout view5;

  /**
   * Only bind calls this, after each argument has been found non-null. The argument order must
   * match the field order, and a swap between two LinearLayouts or two TextViews would still
   * compile.
   */
  private FragmentBarcodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutCall, @NonNull LinearLayout layoutConnect,
      @NonNull LinearLayout layoutContact, @NonNull LinearLayout layoutDirection,
      @NonNull LinearLayout layoutEmail, @NonNull LinearLayout layoutEvent,
      @NonNull LinearLayout layoutLink, @NonNull LinearLayout layoutLocation,
      @NonNull LinearLayout layoutMessage, @NonNull LinearLayout layoutSearch,
      @NonNull LinearLayout layoutSearchProduct, @NonNull LinearLayout layoutShare,
      @NonNull TextView textName, @NonNull TextView textName1, @NonNull TextView textName2,
      @NonNull TextView textName3, @NonNull TextView textName4, @NonNull TextView textName5,
      @NonNull TextView textValue, @NonNull TextView textValue1, @NonNull TextView textValue2,
      @NonNull TextView textValue3, @NonNull TextView textValue4, @NonNull TextView textValue5,
      @NonNull FrameLayout view, @NonNull FrameLayout view1, @NonNull FrameLayout view2,
      @NonNull FrameLayout view3, @NonNull FrameLayout view4, @NonNull FrameLayout view5) {
    // Plain field assignment with no null check, so the non-null guarantee rests entirely on bind.
    this.rootView = rootView;
    this.layoutCall = layoutCall;
    this.layoutConnect = layoutConnect;
    this.layoutContact = layoutContact;
    this.layoutDirection = layoutDirection;
    this.layoutEmail = layoutEmail;
    this.layoutEvent = layoutEvent;
    this.layoutLink = layoutLink;
    this.layoutLocation = layoutLocation;
    this.layoutMessage = layoutMessage;
    this.layoutSearch = layoutSearch;
    this.layoutSearchProduct = layoutSearchProduct;
    this.layoutShare = layoutShare;
    this.textName = textName;
    this.textName1 = textName1;
    this.textName2 = textName2;
    this.textName3 = textName3;
    this.textName4 = textName4;
    this.textName5 = textName5;
    this.textValue = textValue;
    this.textValue1 = textValue1;
    this.textValue2 = textValue2;
    this.textValue3 = textValue3;
    this.textValue4 = textValue4;
    this.textValue5 = textValue5;
    this.view = view;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
  }

  /**
   * Returns the same LinearLayout that bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout params
   * from a parent.
   */
  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only lends layout params; attaching is deferred so that
    // bind always gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_barcode, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that was already inflated, as long as it is a LinearLayout containing all
   * thirty ids.
   */
  @NonNull
  public static FragmentBarcodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups follow the order in which the fields are declared, so the exception names the
      // earliest declared view that is absent.
      id = R.id.layout_call;
      // Each result stays in a local and is stored only after every lookup has passed, so no
      // binding object exists for a partial match.
      LinearLayout layoutCall = rootView.findViewById(id);
      if (layoutCall == null) {
        break missingId;
      }

      id = R.id.layout_connect;
      LinearLayout layoutConnect = rootView.findViewById(id);
      if (layoutConnect == null) {
        break missingId;
      }

      id = R.id.layout_contact;
      LinearLayout layoutContact = rootView.findViewById(id);
      if (layoutContact == null) {
        break missingId;
      }

      id = R.id.layout_direction;
      LinearLayout layoutDirection = rootView.findViewById(id);
      if (layoutDirection == null) {
        break missingId;
      }

      id = R.id.layout_email;
      LinearLayout layoutEmail = rootView.findViewById(id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_event;
      LinearLayout layoutEvent = rootView.findViewById(id);
      if (layoutEvent == null) {
        break missingId;
      }

      id = R.id.layout_link;
      LinearLayout layoutLink = rootView.findViewById(id);
      if (layoutLink == null) {
        break missingId;
      }

      id = R.id.layout_location;
      LinearLayout layoutLocation = rootView.findViewById(id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.layout_message;
      LinearLayout layoutMessage = rootView.findViewById(id);
      if (layoutMessage == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }

      // layout_search_product is a separate id from layout_search, and both must be present.
      id = R.id.layout_search_product;
      LinearLayout layoutSearchProduct = rootView.findViewById(id);
      if (layoutSearchProduct == null) {
        break missingId;
      }

      id = R.id.layout_share;
      LinearLayout layoutShare = rootView.findViewById(id);
      if (layoutShare == null) {
        break missingId;
      }

      // The TextView checks start here; a view with this id that is not a TextView fails with
      // ClassCastException at the assignment instead of being skipped.
      id = R.id.text_name;
      TextView textName = rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_name1;
      TextView textName1 = rootView.findViewById(id);
      if (textName1 == null) {
        break missingId;
      }

      id = R.id.text_name2;
      TextView textName2 = rootView.findViewById(id);
      if (textName2 == null) {
        break missingId;
      }

      id = R.id.text_name3;
      TextView textName3 = rootView.findViewById(id);
      if (textName3 == null) {
        break missingId;
      }

      id = R.id.text_name4;
      TextView textName4 = rootView.findViewById(id);
      if (textName4 == null) {
        break missingId;
      }

      id = R.id.text_name5;
      TextView textName5 = rootView.findViewById(id);
      if (textName5 == null) {
        break missingId;
      }

      id = R.id.text_value;
      TextView textValue = rootView.findViewById(id);
      if (textValue == null) {
        break missingId;
      }

      id = R.id.text_value1;
      TextView textValue1 = rootView.findViewById(id);
      if (textValue1 == null) {
        break missingId;
      }

      id = R.id.text_value2;
      TextView textValue2 = rootView.findViewById(id);
      if (textValue2 == null) {
        break missingId;
      }

      id = R.id.text_value3;
      TextView textValue3 = rootView.findViewById(id);
      if (textValue3 == null) {
        break missingId;
      }

      id = R.id.text_value4;
      TextView textValue4 = rootView.findViewById(id);
      if (textValue4 == null) {
        break missingId;
      }

      id = R.id.text_value5;
      TextView textValue5 = rootView.findViewById(id);
      if (textValue5 == null) {
        break missingId;
      }

      // findViewById searches the whole tree, rootView included, so each id must appear at or
      // under the root; if an id repeats, the first match found is used.
      id = R.id.view;
      FrameLayout view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view1;
      FrameLayout view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      FrameLayout view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      FrameLayout view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      FrameLayout view4 = rootView.findViewById(id);
      if (view4 == null) {
        break missingId;
      }

      // Last required view; reaching the return below means all thirty lookups succeeded.
      id = R.id.view5;
      FrameLayout view5 = rootView.findViewById(id);
      if (view5 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every
      // child was found.
      return new FragmentBarcodeBinding((LinearLayout) rootView, layoutCall, layoutConnect,
          layoutContact, layoutDirection, layoutEmail, layoutEvent, layoutLink, layoutLocation,
          layoutMessage, layoutSearch, layoutSearchProduct, layoutShare, textName, textName1,
          textName2, textName3, textName4, textName5, textValue, textValue1, textValue2, textValue3,
          textValue4, textValue5, view, view1, view2, view3, view4, view5);
    }
    // id still holds the id of the failed lookup, so a missing text_value3 gives Missing required
    // view with ID: <package>:id/text_value3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
