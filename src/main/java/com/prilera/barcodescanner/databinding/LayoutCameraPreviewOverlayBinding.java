/*
 * Binds the camera preview overlay layout, whose views are inflated straight into a parent the
 * caller supplies. The binding exposes the prompt chip, the GraphicOverlay, the product search
 * button, the progress bar and the static overlay container as typed fields. inflate attaches the
 * content to the parent and then binds the parent itself, so the binding's root is that parent
 * rather than a new view. bind checks five ids in order and throws a NullPointerException with the
 * resource name of the first one absent.
 */
package com.prilera.barcodescanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.prilera.barcodescanner.R;
import com.prilera.barcodescanner.camera.GraphicOverlay;

public final class LayoutCameraPreviewOverlayBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent was passed in, not a view from this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Chip bottomPromptChip;

  @NonNull
  public final GraphicOverlay cameraPreviewGraphicOverlay;

  @NonNull
  public final ExtendedFloatingActionButton productSearchButton;

  @NonNull
  public final ProgressBar searchProgressBar;

  @NonNull
  public final FrameLayout staticOverlayContainer;

  private LayoutCameraPreviewOverlayBinding(@NonNull View rootView, @NonNull Chip bottomPromptChip,
      @NonNull GraphicOverlay cameraPreviewGraphicOverlay,
      @NonNull ExtendedFloatingActionButton productSearchButton,
      @NonNull ProgressBar searchProgressBar, @NonNull FrameLayout staticOverlayContainer) {
    this.rootView = rootView;
    this.bottomPromptChip = bottomPromptChip;
    this.cameraPreviewGraphicOverlay = cameraPreviewGraphicOverlay;
    this.productSearchButton = productSearchButton;
    this.searchProgressBar = searchProgressBar;
    this.staticOverlayContainer = staticOverlayContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCameraPreviewOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at runtime as well as by annotation, because this inflate always attaches into the
    // parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent; its return value is ignored
    // and parent is bound directly.
    inflater.inflate(R.layout.layout_camera_preview_overlay, parent);
    // Lookups search the whole parent, so an earlier child of parent that shares one of these ids
    // may be returned instead of the new view.
    return bind(parent);
  }

  @NonNull
  public static LayoutCameraPreviewOverlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_prompt_chip;
      Chip bottomPromptChip = rootView.findViewById(id);
      if (bottomPromptChip == null) {
        break missingId;
      }

      id = R.id.camera_preview_graphic_overlay;
      GraphicOverlay cameraPreviewGraphicOverlay = rootView.findViewById(id);
      if (cameraPreviewGraphicOverlay == null) {
        break missingId;
      }

      id = R.id.product_search_button;
      ExtendedFloatingActionButton productSearchButton = rootView.findViewById(id);
      if (productSearchButton == null) {
        break missingId;
      }

      id = R.id.search_progress_bar;
      ProgressBar searchProgressBar = rootView.findViewById(id);
      if (searchProgressBar == null) {
        break missingId;
      }

      id = R.id.static_overlay_container;
      FrameLayout staticOverlayContainer = rootView.findViewById(id);
      if (staticOverlayContainer == null) {
        break missingId;
      }

      // No cast is applied to rootView, so a root of any View type works.
      return new LayoutCameraPreviewOverlayBinding(rootView, bottomPromptChip,
          cameraPreviewGraphicOverlay, productSearchButton, searchProgressBar, staticOverlayContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
