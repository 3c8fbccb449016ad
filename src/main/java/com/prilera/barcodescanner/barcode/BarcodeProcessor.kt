package com.prilera.barcodescanner.barcode

import android.util.Log
import androidx.preference.PreferenceManager
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.prilera.barcodescanner.R
import com.prilera.barcodescanner.camera.FrameProcessor
import com.prilera.barcodescanner.camera.GraphicOverlay
import com.prilera.barcodescanner.camera.WorkflowModel
import com.prilera.barcodescanner.camera.WorkflowModel.WorkflowState

/**
 * Scans each frame and moves the workflow on. Results are applied on the main thread and only
 * while the camera is live: no code keeps DETECTING; a code narrower than MIN_WIDTH_SHARE of the
 * upright frame asks to come closer (CONFIRMING) when the size check is on in the settings;
 * otherwise the code is DETECTED and posted to detectedBarcode.
 */
class BarcodeProcessor(private val graphicOverlay: GraphicOverlay, private val workflowModel: WorkflowModel) :
    FrameProcessor {

    private val scanner = BarcodeScanning.getClient()

    override fun process(data: ByteArray, width: Int, height: Int, rotation: Int) {
        val image = InputImage.fromByteArray(data, width, height, rotation, InputImage.IMAGE_FORMAT_NV21)
        val frameWidth = if (rotation % 180 == 0) width else height
        scanner.process(image)
            .addOnSuccessListener { barcodes ->
                if (!workflowModel.isCameraLive) return@addOnSuccessListener
                val barcode = barcodes.firstOrNull()
                if (barcode == null) {
                    workflowModel.setWorkflowState(WorkflowState.DETECTING)
                } else if (sizeCheckEnabled() && barcode.boundingBox.width() < frameWidth * MIN_WIDTH_SHARE) {
                    workflowModel.setWorkflowState(WorkflowState.CONFIRMING)
                } else {
                    workflowModel.setWorkflowState(WorkflowState.DETECTED)
                    workflowModel.detectedBarcode.value = barcode
                }
            }
            .addOnFailureListener { Log.e(TAG, "Barcode detection failed!", it) }
    }

    private fun sizeCheckEnabled(): Boolean {
        val context = graphicOverlay.context
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(context.getString(R.string.pref_key_barcode_size_check), false)
    }

    override fun stop() {
        scanner.close()
    }

    companion object {
        private const val TAG = "BarcodeProcessor"
        private const val MIN_WIDTH_SHARE = 0.2f
    }
}
