package com.prilera.barcodescanner.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The view over the camera preview. It draws nothing; its context is what the camera and the
 * barcode processor use.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet) : View(context, attrs)
