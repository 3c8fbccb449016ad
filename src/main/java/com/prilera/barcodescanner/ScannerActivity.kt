/*
 * Runs the camera barcode scanner and turns the first detected barcode into a saved scan before
 * closing. onCreate builds the views, decodes an optional scan list from the launching intent and
 * subscribes to two WorkflowModel LiveData streams. onResume installs a BarcodeProcessor and
 * pushes the state to DETECTING, and the state observer reacts by starting the preview; onPause
 * stops it again. The detectedBarcode observer copies the ML Kit Barcode into a Code with fields
 * chosen by value type, serializes it with Gson, inserts a Scan carrying the scan list's date and
 * finishes the activity.
 */
package com.prilera.barcodescanner

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.chip.Chip
import com.google.common.base.Objects
import com.google.gson.Gson
import com.google.mlkit.vision.barcode.Barcode
import com.prilera.barcodescanner.barcode.BarcodeProcessor
import com.prilera.barcodescanner.barcode.Code
import com.prilera.barcodescanner.camera.CameraSource
import com.prilera.barcodescanner.camera.CameraSourcePreview
import com.prilera.barcodescanner.camera.GraphicOverlay
import com.prilera.barcodescanner.camera.WorkflowModel
import com.prilera.barcodescanner.camera.WorkflowModel.WorkflowState
import com.prilera.barcodescanner.database.Scan
import com.prilera.barcodescanner.database.ScanList
import com.prilera.barcodescanner.database.ScanViewModel
import com.prilera.barcodescanner.database.ScanViewModelFactory
import com.prilera.barcodescanner.databinding.ActivityScannerBinding
import com.prilera.barcodescanner.databinding.LayoutCameraPreviewOverlayBinding
import com.prilera.barcodescanner.databinding.LayoutTopActionBarCameraBinding
import com.prilera.barcodescanner.fragment.BarcodeFragment
import java.io.IOException
import java.util.Calendar

/**
 * Implements View.OnClickListener so a single onClick, switching on view id, serves every button
 * registered in onCreate.
 */
class ScannerActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var binding: ActivityScannerBinding
    /**
     * Created lazily on first use, through a factory that takes the repository from the
     * application object, which is cast to AppApplication.
     */
    private val viewModel: ScanViewModel by viewModels {
        ScanViewModelFactory((application as AppApplication).repository)
    }

    private var cameraSource: CameraSource? = null
    private var preview: CameraSourcePreview? = null
    private var graphicOverlay: GraphicOverlay? = null
    private var settingsButton: View? = null
    private var flashButton: View? = null
    private var promptChip: Chip? = null
    private var promptChipAnimator: AnimatorSet? = null
    private var workflowModel: WorkflowModel? = null
    /**
     * Holds the last state the observer acted on, so that a repeated emission of the same state is
     * ignored.
     */
    private var currentWorkflowState: WorkflowModel.WorkflowState? = null
    /**
     * Decoded from the "scanList" intent extra; its date is written into every Scan saved here.
     */
    private var scanList:ScanList?= null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (intent.hasExtra("scanList")){
            // The extra is a JSON string that Gson maps onto ScanList.
            scanList = Gson().fromJson(intent.getStringExtra("scanList"),ScanList::class.java)
        }
        val cameraPreviewOverlayBinding = LayoutCameraPreviewOverlayBinding.bind(binding.root)
        val topActionBarCameraBinding = LayoutTopActionBarCameraBinding.bind(binding.root)
        preview = binding.cameraPreview
        graphicOverlay = cameraPreviewOverlayBinding.cameraPreviewGraphicOverlay
        graphicOverlay!!.setOnClickListener(this)
        cameraSource = CameraSource(graphicOverlay!!)
        promptChip = cameraPreviewOverlayBinding.bottomPromptChip
        // The entering animation targets the prompt chip and is started only when the chip goes
        // from GONE to VISIBLE.
        promptChipAnimator = (AnimatorInflater.loadAnimator(this, R.animator.bottom_prompt_chip_enter) as AnimatorSet).apply {
            setTarget(promptChip)
        }

        topActionBarCameraBinding.closeButton.setOnClickListener(this)
        flashButton =  topActionBarCameraBinding.flashButton.apply {
            setOnClickListener(this@ScannerActivity)
        }
        settingsButton = topActionBarCameraBinding.settingsButton.apply {
            setOnClickListener(this@ScannerActivity)
        }
        topActionBarCameraBinding.historyButton.setOnClickListener(this)
        setUpWorkflowModel()

    }

    override fun onResume() {
        super.onResume()
        // Freezing first matters: startCameraPreview only starts when isCameraLive is false, so
        // the DETECTING set below really restarts the preview after a pause.
        workflowModel?.markCameraFrozen()
        // Re-enables the settings button, which onClick disables when it launches
        // SettingsActivity.
        settingsButton?.isEnabled = true
        // Resetting here keeps the following DETECTING from being dropped as equal to the state
        // left over from before the pause.
        currentWorkflowState = WorkflowModel.WorkflowState.NOT_STARTED
        // A fresh processor is attached on each resume, bound to the same overlay and workflow
        // model.
        cameraSource?.setFrameProcessor(BarcodeProcessor(graphicOverlay!!, workflowModel!!))
        workflowModel?.setWorkflowState(WorkflowModel.WorkflowState.DETECTING)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Removes any BarcodeFragment still shown when the activity comes back to the foreground.
        BarcodeFragment.dismiss(supportFragmentManager)
    }

    override fun onPause() {
        super.onPause()
        currentWorkflowState = WorkflowModel.WorkflowState.NOT_STARTED
        stopCameraPreview()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Nulling the field makes later `cameraSource?.` calls and startCameraPreview do nothing.
        cameraSource?.release()
        cameraSource = null
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.close_button -> onBackPressed()
            R.id.flash_button -> {
                flashButton?.let {
                    // isSelected mirrors the torch: a selected button switches the flash to off,
                    // an unselected one to torch mode.
                    if (it.isSelected) {
                        it.isSelected = false
                        cameraSource?.updateFlashMode(Camera.Parameters.FLASH_MODE_OFF)
                    } else {
                        it.isSelected = true
                        cameraSource?.updateFlashMode(Camera.Parameters.FLASH_MODE_TORCH)
                    }
                }
            }
            R.id.settings_button -> {
                settingsButton?.isEnabled = false
                startActivity(Intent(this@ScannerActivity, SettingsActivity::class.java))
            }
            R.id.history_button -> {
                startActivity(Intent(this@ScannerActivity, HistoryActivity::class.java))
            }
        }
    }

    private fun startCameraPreview() {
        // Needs both objects; once a failed start has nulled cameraSource, the preview is never
        // started again in this activity.
        val workflowModel = this.workflowModel ?: return
        val cameraSource = this.cameraSource ?: return
        if (!workflowModel.isCameraLive) {
            try {
                // Marking live before starting means later DETECTING or CONFIRMING states do not
                // restart an already running preview.
                workflowModel.markCameraLive()
                preview?.start(cameraSource)
            } catch (e: IOException) {
                Log.e(TAG, "Failed to start camera preview!", e)
                // On IOException the camera is released and dropped, leaving the preview stopped.
                cameraSource.release()
                this.cameraSource = null
            }
        }
    }

    private fun stopCameraPreview() {
        val workflowModel = this.workflowModel ?: return
        if (workflowModel.isCameraLive) {
            workflowModel.markCameraFrozen()
            // Clears the flash button's selected state whenever the preview stops.
            flashButton?.isSelected = false
            preview?.stop()
        }
    }

    private fun setUpWorkflowModel() {
        // ViewModelProviders.of(this) scopes the WorkflowModel to this activity, so it is the same
        // instance the BarcodeProcessor receives in onResume.
        workflowModel = ViewModelProviders.of(this).get(WorkflowModel::class.java)

        workflowModel!!.workflowState.observe(this, Observer { workflowState ->
            if (workflowState == null || Objects.equal(currentWorkflowState, workflowState)) {
                return@Observer
            }

            currentWorkflowState = workflowState
            Log.d(TAG, "Current workflow state: ${currentWorkflowState!!.name}")

            // Visibility before the change, used below to decide on the entering animation.
            var wasPromptChipGone = (promptChip?.visibility == View.GONE)

            // DETECTING and CONFIRMING keep the preview running with a prompt; SEARCHING, DETECTED
            // and SEARCHED stop it, and only SEARCHING still shows a prompt.
            when (workflowState) {
                WorkflowState.DETECTING -> {
                    promptChip?.visibility = View.VISIBLE
                    promptChip?.setText(R.string.point_at_a_barcode)
                    startCameraPreview()
                }
                WorkflowState.CONFIRMING -> {
                    promptChip?.visibility = View.VISIBLE
                    promptChip?.setText(R.string.move_camera_closer)
                    startCameraPreview()
                }
                WorkflowState.SEARCHING -> {
                    promptChip?.visibility = View.VISIBLE
                    promptChip?.setText(R.string.searching)
                    stopCameraPreview()
                }
                WorkflowState.DETECTED, WorkflowState.SEARCHED -> {
                    promptChip?.visibility = View.GONE
                    stopCameraPreview()
                }
                else -> promptChip?.visibility = View.GONE
            }

            // For example, going from DETECTED (chip GONE) to DETECTING (chip VISIBLE) plays the
            // animation, while going from DETECTING to CONFIRMING does not, because the chip was
            // already visible.
            var shouldPlayPromptChipEnteringAnimation = wasPromptChipGone && (promptChip?.visibility == View.VISIBLE)
            promptChipAnimator?.let {
                if (shouldPlayPromptChipEnteringAnimation && !it.isRunning) it.start()
            }
        })

        workflowModel?.detectedBarcode?.observe(this, Observer { barcode ->
            val code = barcode?.let {
                val newObj = Code()
                newObj.let {
                    it.type = barcode.valueType
                    it.display = barcode.displayValue
                    it.raw = barcode.rawValue
                }
                Log.d("rowan","code type : ${barcode.valueType}")
                when(barcode.valueType){
                    Barcode.TYPE_CONTACT_INFO->{
                        newObj.name = barcode.contactInfo.name.formattedName
                        // Only the first address is used, and each of its lines is appended onto
                        // newObj.address with no separator.
                        if (barcode.contactInfo.addresses.size > 0){
                            for (addressLine in  barcode.contactInfo.addresses[0].addressLines){
                                newObj.address += addressLine
                            }
                        }
                        newObj.title = barcode.contactInfo.title
                        newObj.organization = barcode.contactInfo.organization
                        // From each list, only the first email, phone and URL are kept.
                        if (barcode.contactInfo.emails.size > 0){
                            newObj.email = barcode.contactInfo.emails[0].address
                        }
                        if (barcode.contactInfo.phones.size > 0){
                            newObj.phone = barcode.contactInfo.phones[0].number
                        }
                        if (barcode.contactInfo.urls.size > 0){
                            newObj.url =  barcode.contactInfo.urls[0]
                        }
                    }
                    Barcode.TYPE_EMAIL->{
                        newObj.email = barcode.email.address
                        newObj.body = barcode.email.body
                        newObj.subject = barcode.email.subject
                    }
                    Barcode.TYPE_PHONE->{
                        newObj.phone = barcode.phone.number
                    }
                    Barcode.TYPE_SMS->{
                        newObj.phone = barcode.sms.phoneNumber
                        newObj.message= barcode.sms.message
                    }
                    Barcode.TYPE_URL->{
                        newObj.url = barcode.url.url
                        newObj.title = barcode.url.title
                    }
                    Barcode.TYPE_WIFI->{
                        newObj.password = barcode.wifi.password
                        newObj.ssid =barcode.wifi.ssid
                    }
                    Barcode.TYPE_GEO->{
                        newObj.lat = barcode.geoPoint.lat.toString()
                        newObj.lng = barcode.geoPoint.lng.toString()
                    }
                    Barcode.TYPE_CALENDAR_EVENT->{
                        val startDate = Calendar.getInstance()
                        // Calendar months are zero-based, so a barcode month of 3 becomes 2; the
                        // seconds and milliseconds are not set and keep the values from
                        // getInstance.
                        startDate.set(barcode.calendarEvent.start.year,barcode.calendarEvent.start.month - 1,barcode.calendarEvent.start.day,
                            barcode.calendarEvent.start.hours,barcode.calendarEvent.start.minutes)
                        val endDate = Calendar.getInstance()
                        endDate.set(barcode.calendarEvent.end.year,barcode.calendarEvent.end.month - 1,barcode.calendarEvent.end.day,
                            barcode.calendarEvent.end.hours,barcode.calendarEvent.end.minutes)
                        // Start and end are stored as epoch milliseconds in string form.
                        newObj.start =  startDate.timeInMillis.toString()
                        newObj.end =  endDate.timeInMillis.toString()
                        newObj.description = barcode.calendarEvent.description
                        newObj.summary = barcode.calendarEvent.summary
                        newObj.organizer =  barcode.calendarEvent.organizer
                        newObj.location = barcode.calendarEvent.location
                    }
                    Barcode.TYPE_DRIVER_LICENSE->{
                        newObj.number =  barcode.driverLicense.licenseNumber
                        // The name is first, middle and last joined by single spaces.
                        newObj.name = "${barcode.driverLicense.firstName} ${barcode.driverLicense.middleName} ${barcode.driverLicense.lastName}"
                        // Issue and expiry dates are stored as the strings the licence gives,
                        // unlike the millisecond values used for calendar events.
                        newObj.start =  barcode.driverLicense.issueDate
                        newObj.end =  barcode.driverLicense.expiryDate
                        newObj.dob =  barcode.driverLicense.birthDate
                        newObj.gender = barcode.driverLicense.gender
                        // Joins street, city, state, zip and issuing country with single spaces.
                        newObj.address = "${barcode.driverLicense.addressStreet} ${barcode.driverLicense.addressCity} ${barcode.driverLicense.addressState} ${barcode.driverLicense.addressZip} ${barcode.driverLicense.issuingCountry}"
                    }
                }
                newObj
            }
            // Saving also happens only for a non-null barcode, so code is non-null inside this
            // block.
            barcode?.let {
                // The whole Code, including its type-specific fields, is stored as one JSON string
                // in the scan.
                val codeDetails =Gson().toJson(code)
                // Arguments in order: the current time in milliseconds, the value type, the
                // display value, the JSON details, the scan list's date, then the literals "R" and
                // "".
                val scan = Scan(
                        System.currentTimeMillis(),
                        it.valueType,
                        it.displayValue,
                        codeDetails,
                        scanList!!.date,
                        "R",
                        ""
                )
                // The activity finishes right after the insert, so each launch saves at most one
                // detected code.
                viewModel.insert(scan)
                finish()
            }
        })
    }

    companion object {
        /**
         * Log tag used by this activity's error and debug messages.
         */
        private const val TAG = "ScannerActivity"
    }
}
