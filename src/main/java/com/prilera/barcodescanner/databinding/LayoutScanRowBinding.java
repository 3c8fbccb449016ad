/*
 * Gives typed access to the views of one scan row: an ImageView for the code and four TextViews,
 * all under a LinearLayout root. The inflate overloads build the row without attaching it, add it
 * to the parent only when asked, and defer to bind. bind looks up each child in order and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.prilera.barcodescanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilera.barcodescanner.R;

/**
 * View Binding wrapper class for layout: res/layout/layout_scan_row.xml.
 */
public final class LayoutScanRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The only non-TextView child; bind checks it first, so a row missing it reports image_code
     * before any text view is examined.
     */
    @NonNull
    public final ImageView imageCode;

    @NonNull
    public final TextView textDate;

    @NonNull
    public final TextView textDelete;

    @NonNull
    public final TextView textDisplay;

    @NonNull
    public final TextView textType;

    private LayoutScanRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageCode,
            @NonNull TextView textDate, @NonNull TextView textDelete, @NonNull TextView textDisplay,
            @NonNull TextView textType) {
        this.rootView = rootView;
        this.imageCode = imageCode;
        this.textDate = textDate;
        this.textDelete = textDelete;
        this.textDisplay = textDisplay;
        this.textType = textType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutScanRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutScanRowBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is inflated against parent for layout params but not attached; addView below
        // attaches it, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_scan_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutScanRowBinding bind(@NonNull View rootView) {
        // The first view that cannot be found breaks out and its ID is reported.
        int id;
        // Each step stores its ID in id before calling findViewById, so breaking out of the
        // labeled block leaves id pointing at the absent view for the message below.
        missingId: {
            id = R.id.image_code;
            ImageView imageCode = rootView.findViewById(id);
            if (imageCode == null) {
                break missingId;
            }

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

            id = R.id.text_type;
            TextView textType = rootView.findViewById(id);
            if (textType == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; the cast assumes the layout root is a
            // LinearLayout.
            return new LayoutScanRowBinding((LinearLayout) rootView, imageCode, textDate,
                    textDelete, textDisplay, textType);
        }
        // The numeric ID is converted to its resource name so the exception message shows a
        // readable name such as id/text_type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
