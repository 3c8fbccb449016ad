/*
 * Wraps one inflated scan-list row, a LinearLayout holding six TextViews, so callers reach each
 * view through a typed field instead of repeated lookups. Both inflate overloads create the row
 * detached, attach it to the parent only on request, then pass the root to bind. bind resolves
 * every child by ID and either builds the binding or throws, naming the first missing ID.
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

/**
 * View Binding wrapper class for layout: res/layout/layout_scan_list_row.xml.
 */
public final class LayoutScanListRowBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts whatever view it receives to LinearLayout, so a root of
     * another type fails there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textDate;

    @NonNull
    public final TextView textDelete;

    @NonNull
    public final TextView textDesc;

    @NonNull
    public final TextView textEdit;

    @NonNull
    public final TextView textExport;

    @NonNull
    public final TextView textName;

    private LayoutScanListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView textDate,
            @NonNull TextView textDelete, @NonNull TextView textDesc, @NonNull TextView textEdit,
            @NonNull TextView textExport, @NonNull TextView textName) {
        this.rootView = rootView;
        this.textDate = textDate;
        this.textDelete = textDelete;
        this.textDesc = textDesc;
        this.textEdit = textEdit;
        this.textExport = textExport;
        this.textName = textName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutScanListRowBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the row is created detached and the root's layout params from the XML
        // are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutScanListRowBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the parent supply layout params without adding the view yet; the
        // explicit addView below does the attaching. parent must be non-null whenever
        // attachToParent is true, since it is dereferenced.
        View root = inflater.inflate(R.layout.layout_scan_list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutScanListRowBinding bind(@NonNull View rootView) {
        // The first view that cannot be found breaks out and its ID is reported.
        int id;
        // id is overwritten before each lookup, so after a break it still holds the ID that
        // failed; lookups run in a fixed order, so a row lacking both text_date and text_name
        // reports text_date.
        missingId: {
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

            id = R.id.text_desc;
            TextView textDesc = rootView.findViewById(id);
            if (textDesc == null) {
                break missingId;
            }

            id = R.id.text_edit;
            TextView textEdit = rootView.findViewById(id);
            if (textEdit == null) {
                break missingId;
            }

            id = R.id.text_export;
            TextView textExport = rootView.findViewById(id);
            if (textExport == null) {
                break missingId;
            }

            id = R.id.text_name;
            TextView textName = rootView.findViewById(id);
            if (textName == null) {
                break missingId;
            }

            return new LayoutScanListRowBinding((LinearLayout) rootView, textDate, textDelete,
                    textDesc, textEdit, textExport, textName);
        }
        // getResourceName turns the numeric ID into its package:type/entry form, giving a message
        // such as Missing required view with ID: <package>:id/text_edit.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
