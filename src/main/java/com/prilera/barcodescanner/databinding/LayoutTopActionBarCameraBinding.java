/*
 * Binds the four ImageView buttons of a camera top action bar whose views are inflated straight
 * into a parent supplied by the caller. inflate attaches the layout to that parent and then binds
 * the parent itself, so getRoot returns the parent rather than a view this layout created. bind
 * can also be called directly on any view whose subtree already holds the four IDs, throwing for
 * the first one absent.
 */
package com.prilera.barcodescanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prilera.barcodescanner.R;

import java.util.Objects;

/**
 * View Binding wrapper class for layout: res/layout/layout_top_action_bar_camera.xml.
 */
public final class LayoutTopActionBarCameraBinding implements ViewBinding {
    /**
     * Typed as plain View because, when built through inflate, it is the caller's parent.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ImageView flashButton;

    @NonNull
    public final ImageView historyButton;

    @NonNull
    public final ImageView settingsButton;

    private LayoutTopActionBarCameraBinding(@NonNull View rootView, @NonNull ImageView closeButton,
            @NonNull ImageView flashButton, @NonNull ImageView historyButton,
            @NonNull ImageView settingsButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.flashButton = flashButton;
        this.historyButton = historyButton;
        this.settingsButton = settingsButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTopActionBarCameraBinding inflate(@NonNull LayoutInflater inflater,
                                                          @NonNull ViewGroup parent) {
        // Fails with a NullPointerException carrying the message parent before inflating, since
        // this layout is only ever added into a parent.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the new views to parent and its return value is
        // unused; bind then searches the parent's subtree, which now contains them.
        inflater.inflate(R.layout.layout_top_action_bar_camera, parent);
        return bind(parent);
    }

    @NonNull
    public static LayoutTopActionBarCameraBinding bind(@NonNull View rootView) {
        // The first view that cannot be found breaks out and its ID is reported.
        int id;
        // id tracks the lookup in progress, in the order close, flash, history, settings, so a
        // break leaves the first absent button's ID for the message below.
        missingId: {
            id = R.id.close_button;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.flash_button;
            ImageView flashButton = rootView.findViewById(id);
            if (flashButton == null) {
                break missingId;
            }

            id = R.id.history_button;
            ImageView historyButton = rootView.findViewById(id);
            if (historyButton == null) {
                break missingId;
            }

            id = R.id.settings_button;
            ImageView settingsButton = rootView.findViewById(id);
            if (settingsButton == null) {
                break missingId;
            }

            return new LayoutTopActionBarCameraBinding(rootView, closeButton, flashButton,
                    historyButton, settingsButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
