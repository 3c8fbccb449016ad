/*
 * Shows a bottom sheet describing one scanned barcode, decoded from a JSON string into a Code, and
 * offers actions that pass its fields to other apps through intents. The companion's show stores
 * the JSON under ARG_BARCODE. onCreateView parses it, fills up to six name/value rows through
 * setField according to the barcode type, and reveals the action rows that type supports. Clicks
 * on every action row arrive at onClick, which reads the same parsed code. On dismissal the
 * activity-scoped WorkflowModel is switched back to detecting, and the view binding only exists
 * between onCreateView and onDestroyView.
 */
package com.prilera.barcodescanner.fragment

import android.app.SearchManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.mlkit.vision.barcode.Barcode
import com.prilera.barcodescanner.R
import com.prilera.barcodescanner.barcode.Code
import com.prilera.barcodescanner.camera.WorkflowModel
import com.prilera.barcodescanner.databinding.FragmentBarcodeBinding

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Implements View.OnClickListener itself so a single onClick can serve every action row, telling
 * them apart by view id.
 */
class BarcodeFragment : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Nullable backing field for the view binding, set in onCreateView and cleared in
     * onDestroyView so the fragment does not keep views after they are destroyed.
     */
    private var _binding: FragmentBarcodeBinding? = null
    /**
     * Non-null accessor for the binding; it throws if used before onCreateView or after
     * onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!
    /**
     * Starts as a default Code so onClick always has an object to read, even when no JSON arrived.
     * It is replaced only after the arguments parse successfully.
     */
    private var code = Code()
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View {
        _binding = FragmentBarcodeBinding.inflate(inflater, container, false);

        // All twelve rows share this fragment as their listener. Rows other than share are
        // revealed only by the type branches below, so onClick normally receives only the actions
        // that fit the scanned type.
        binding.layoutShare.setOnClickListener(this)
        binding.layoutContact.setOnClickListener(this)
        binding.layoutEmail.setOnClickListener(this)
        binding.layoutSearch.setOnClickListener(this)
        binding.layoutSearchProduct.setOnClickListener(this)
        binding.layoutCall.setOnClickListener(this)
        binding.layoutMessage.setOnClickListener(this)
        binding.layoutLink.setOnClickListener(this)
        binding.layoutConnect.setOnClickListener(this)
        binding.layoutLocation.setOnClickListener(this)
        binding.layoutDirection.setOnClickListener(this)
        binding.layoutEvent.setOnClickListener(this)

        // A missing argument bundle or key only logs an error. json then stays empty, no field
        // rows are filled, and code keeps its default value.
        val args = arguments
        var json = "";
        if (args != null && args.containsKey(ARG_BARCODE)) {
            json = args.getString(ARG_BARCODE) ?: ""
        } else {
            Log.e(TAG, "No barcode field list passed in!");
        }
        if (json.isNotEmpty()) {
            // Gson maps the JSON onto Code by field name. Each branch below applies !! to the
            // fields it reads, so those fields must be non-null in the parsed object, though they
            // may be empty strings.
            code = Gson().fromJson(json, Code::class.java)

            // The when has no else branch, so a type not listed here fills no rows and reveals no
            // action row besides those visible from the layout.
            when (code.type) {
                Barcode.TYPE_UNKNOWN -> {
                    if(code.raw!!.isNotEmpty()) setField(binding.view, binding.textName, binding.textValue, getString(R.string.raw_value), code.raw!!)
                }
                Barcode.TYPE_CONTACT_INFO -> {
                    binding.layoutContact.visibility=View.VISIBLE
                    // Each field has a fixed slot (view..view5) rather than the next free one. For
                    // example, a contact with an empty name but an address leaves the first slot
                    // hidden and shows the address in the second slot.
                    if(code.name!!.isNotEmpty()){ setField(binding.view, binding.textName, binding.textValue, getString(R.string.name), code.name!!) }
                    if(code.address!!.isNotEmpty()){ setField(binding.view1, binding.textName1, binding.textValue1, getString(R.string.address), code.address!!) }
                    if(code.organization!!.isNotEmpty()){ setField(binding.view2, binding.textName2, binding.textValue2, getString(R.string.organization), code.organization!!) }
                    if(code.email!!.isNotEmpty()){ setField(binding.view3, binding.textName3, binding.textValue3, getString(R.string.email), code.email!!) }
                    if(code.phone!!.isNotEmpty()){ setField(binding.view4, binding.textName4, binding.textValue4, getString(R.string.phone), code.phone!!) }
                    if(code.url!!.isNotEmpty()){ setField(binding.view5, binding.textName5, binding.textValue5, getString(R.string.url), code.url!!) }
                }
                Barcode.TYPE_EMAIL -> {
                    binding.layoutEmail.visibility=View.VISIBLE
                    if(code.email!!.isNotEmpty()) setField(binding.view, binding.textName, binding.textValue, getString(R.string.email), code.email!!)
                }
                Barcode.TYPE_ISBN -> {
                    binding.layoutSearch.visibility=View.VISIBLE
                    // ISBN and product both display the raw value and reveal the web search row.
                    // Product also adds the shopping search row.
                    if(code.raw!!.isNotEmpty()) setField(binding.view, binding.textName, binding.textValue, getString(R.string.isbn), code.raw!!)
                }
                Barcode.TYPE_PHONE -> {
                    binding.layoutCall.visibility=View.VISIBLE
                    binding.layoutMessage.visibility=View.VISIBLE
                    if(code.phone!!.isNotEmpty()) setField(binding.view, binding.textName, binding.textValue, getString(R.string.phone), code.phone!!)
                }
                Barcode.TYPE_PRODUCT -> {
                    binding.layoutSearch.visibility=View.VISIBLE
                    binding.layoutSearchProduct.visibility=View.VISIBLE
                    if(code.raw!!.isNotEmpty()) setField(binding.view, binding.textName, binding.textValue, getString(R.string.product), code.raw!!)
                }
                Barcode.TYPE_SMS -> {
                    // SMS reveals the same call and message rows as the phone branch, plus a
                    // message slot.
                    binding.layoutCall.visibility=View.VISIBLE
                    binding.layoutMessage.visibility=View.VISIBLE
                    if(code.phone!!.isNotEmpty()) setField(binding.view, binding.textName, binding.textValue, getString(R.string.phone), code.phone!!)
                    if(code.message!!.isNotEmpty()) setField(binding.view1, binding.textName1, binding.textValue1, getString(R.string.message), code.message!!)
                }
                Barcode.TYPE_TEXT -> {
                    binding.layoutSearch.visibility=View.VISIBLE
                    if(code.raw!!.isNotEmpty()) setField(binding.view, binding.textName, binding.textValue, getString(R.string.text), code.raw!!)
                }
                Barcode.TYPE_URL -> {
                    binding.layoutLink.visibility=View.VISIBLE
                    if(code.url!!.isNotEmpty()) setField(binding.view, binding.textName, binding.textValue, getString(R.string.url), code.url!!)
                }
                Barcode.TYPE_WIFI -> {
                    binding.layoutConnect.visibility=View.VISIBLE
                    // The SSID and password are only displayed. The connect action opens system
                    // Wi-Fi settings and does not receive them.
                    if(code.ssid!!.isNotEmpty()) setField(binding.view, binding.textName, binding.textValue, getString(R.string.ssid), code.ssid!!)
                    if(code.password!!.isNotEmpty()) setField(binding.view1, binding.textName1, binding.textValue1, getString(R.string.password), code.password!!)
                }
                Barcode.TYPE_GEO -> {
                    binding.layoutLocation.visibility=View.VISIBLE
                    binding.layoutDirection.visibility=View.VISIBLE
                    if(code.lat!!.isNotEmpty()) setField(binding.view, binding.textName, binding.textValue, getString(R.string.latitude), code.lat!!)
                    if(code.lng!!.isNotEmpty()) setField(binding.view1, binding.textName1, binding.textValue1, getString(R.string.longitude), code.lng!!)
                }
                Barcode.TYPE_CALENDAR_EVENT -> {
                    binding.layoutEvent.visibility=View.VISIBLE
                    // SimpleDateFormat without a locale and Calendar.getInstance both use the
                    // device defaults. For example, a start of "0" epoch milliseconds appears as
                    // 01/01/1970 00:00 on a device set to UTC.
                    val formatter = SimpleDateFormat("dd/MM/yyyy HH:mm")
                    val calendar = Calendar.getInstance()
                    // start and end must hold epoch milliseconds as decimal digits, since toLong
                    // throws a NumberFormatException otherwise. One Calendar is reused, which
                    // works because start is formatted before end overwrites timeInMillis.
                    if(code.start!!.isNotEmpty()) { calendar.timeInMillis=code.start!!.toLong(); setField(binding.view, binding.textName, binding.textValue, getString(R.string.start), formatter.format(calendar.time)) }
                    if(code.end!!.isNotEmpty()) { calendar.timeInMillis=code.end!!.toLong(); setField(binding.view1, binding.textName1, binding.textValue1, getString(R.string.end), formatter.format(calendar.time)) }
                    if(code.summary!!.isNotEmpty()) setField(binding.view2, binding.textName2, binding.textValue2, getString(R.string.summary), code.summary!!)
                    if(code.description!!.isNotEmpty()) setField(binding.view3, binding.textName3, binding.textValue3, getString(R.string.description), code.description!!)
                    if(code.organizer!!.isNotEmpty()) setField(binding.view4, binding.textName4, binding.textValue4, getString(R.string.organizer), code.organizer!!)
                    if(code.location!!.isNotEmpty()) setField(binding.view5, binding.textName5, binding.textValue5, getString(R.string.location), code.location!!)
                }
                // No action row is revealed for this type, so only the share action applies.
                // Unlike the calendar event, start and end are shown exactly as stored.
                Barcode.TYPE_DRIVER_LICENSE -> {
                    if(code.number!!.isNotEmpty()) setField(binding.view, binding.textName, binding.textValue, getString(R.string.number), code.number!!)
                    if(code.name!!.isNotEmpty()) setField(binding.view1, binding.textName1, binding.textValue1, getString(R.string.name), code.name!!)
                    if(code.address!!.isNotEmpty()) setField(binding.view2, binding.textName2, binding.textValue2, getString(R.string.address), code.address!!)
                    if(code.start!!.isNotEmpty()) setField(binding.view3, binding.textName3, binding.textValue3, getString(R.string.issue_date), code.start!!)
                    if(code.end!!.isNotEmpty()) setField(binding.view4, binding.textName4, binding.textValue4, getString(R.string.valid_till), code.end!!)
                }
            }
        }
        return binding.root
    }

    /**
     * Reveals the FrameLayout for a slot and writes the label and value into its two TextViews.
     * Calling it twice with the same slot keeps only the later pair.
     */
    private fun setField(view: FrameLayout, textName: TextView, textValue: TextView, name: String, value: String) {
        view.visibility = View.VISIBLE
        textName.text = name
        textValue.text = value
    }

    /**
     * Dropping the binding here lets the views be garbage collected while the fragment instance
     * may still exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Puts the shared WorkflowModel back into DETECTING so scanning resumes after the sheet
     * closes. This is skipped when the fragment has no activity. The state is set before
     * super.onDismiss runs.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        activity?.let {
            ViewModelProviders.of(it).get(WorkflowModel::class.java).setWorkflowState(WorkflowModel.WorkflowState.DETECTING)
        }
        super.onDismiss(dialogInterface)
    }

    companion object {
        private const val TAG = "BarcodeFragment"
        private const val ARG_BARCODE = "arg_barcode"
        /**
         * value is expected to be the JSON form of a Code. It travels in the arguments Bundle so
         * the fragment can read it again when it is recreated. Showing under TAG is what lets
         * dismiss find it later.
         */
        fun show(fragmentManager: FragmentManager, value: String) {
            val barcodeFragment = BarcodeFragment()
            val bundle = Bundle()
            bundle.putString(ARG_BARCODE, value)
            barcodeFragment.setArguments(bundle)
            barcodeFragment.show(fragmentManager, TAG)
        }

        /**
         * Looks the sheet up by TAG. If none is attached, the nullable cast yields null and
         * nothing happens.
         */
        fun dismiss(fragmentManager: FragmentManager) {
            val barcodeFragment =
                fragmentManager.findFragmentByTag(TAG) as BarcodeFragment?
            barcodeFragment?.dismiss()
        }
    }

    /**
     * Every branch reads the code parsed in onCreateView. An unmatched id, or a null view, falls
     * through the when and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_share -> {
                // Sharing is a no-op when the raw value is empty.
                if (code.raw!!.isNotEmpty()){
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.type = "text/plain"
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Barcode Scanner")
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, code.raw)
                    startActivity(Intent.createChooser(sharingIntent, "Share Code"))
                }
            }
            R.id.layout_contact -> {
                // Opens the contacts insert screen prefilled with the parsed fields. Empty strings
                // are passed through as they are.
                val intent = Intent(ContactsContract.Intents.Insert.ACTION)
                intent.type = ContactsContract.RawContacts.CONTENT_TYPE
                intent.putExtra(ContactsContract.Intents.Insert.NAME, code.name)
                intent.putExtra(ContactsContract.Intents.Insert.POSTAL, code.address)
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, code.phone)
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, code.email)
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, code.organization)
                startActivity(intent)
            }
            R.id.layout_email -> {
                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.type = "message/rfc822"
                // EXTRA_EMAIL takes an array of recipients, so the single address is wrapped in a
                // one-element array.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(code.email))
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hello")
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Hello")
                startActivity(Intent.createChooser(emailIntent, "Send Email"))
            }
            R.id.layout_search -> {
                val intent = Intent(Intent.ACTION_WEB_SEARCH)
                // setPackage limits the intent to that one package. If it cannot be resolved,
                // startActivity throws ActivityNotFoundException.
                intent.setPackage("com.google.android.googlequicksearchbox")
                intent.putExtra(SearchManager.QUERY, code.raw)
                startActivity(intent)
            }
            R.id.layout_search_product -> {
                // Form-encodes the raw value for the query string. For example, "12 34&5" becomes
                // "12+34%265".
                val productUrl = URLEncoder.encode(code.raw, "UTF-8")
                val uri =Uri.parse("http://www.google.com/search?output=search&tbm=shop&q=$productUrl")
                startActivity(Intent(Intent.ACTION_VIEW, uri))

            }
            R.id.layout_call -> {
                val intent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                intent.data = Uri.parse("tel:" + code.phone)
                startActivity(intent)
            }
            R.id.layout_message -> {
                // Uri.fromParts encodes the phone number as the scheme-specific part of an sms
                // URI.
                val smsIntent = Intent(Intent.ACTION_VIEW,Uri.fromParts("sms",code.phone, null))
                startActivity(smsIntent)
            }
            R.id.layout_link -> {
                val intent = Intent(Intent.ACTION_VIEW)
                // The URL is parsed exactly as scanned, with no scheme added, so what opens it
                // depends on the scheme it already carries.
                intent.data = Uri.parse(code.url)
                startActivity(intent)
            }
            R.id.layout_connect -> startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            R.id.layout_location -> {
                // Builds a URI such as "geo:52.5,13.4" from the stored strings, limited to the
                // maps package.
                val gmmIntentUri = Uri.parse("geo:${code.lat},${code.lng}")
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                mapIntent.setPackage("com.google.android.apps.maps")
                startActivity(mapIntent)
            }
            R.id.layout_direction -> {
                // The coordinates become the daddr (destination) parameter, for example
                // "daddr=52.5,13.4". No package is set, so any handler for the URL may open it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + code.lat + "," + code.lng))
                startActivity(intent)
            }
            R.id.layout_event -> {
                val intent = Intent(Intent.ACTION_INSERT)
                intent.data = CalendarContract.Events.CONTENT_URI
                intent.putExtra(CalendarContract.Events.TITLE, code.summary)
                intent.putExtra(CalendarContract.Events.DESCRIPTION, code.description)
                intent.putExtra(CalendarContract.Events.ORGANIZER, code.organizer)
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, code.location)
                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
                // As in onCreateView, start and end must parse as epoch milliseconds. Here they
                // are read even when empty, and toLong throws on an empty string.
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, code.start!!.toLong())
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, code.end!!.toLong())
                // The prefilled event is marked private and its time as free rather than busy.
                intent.putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE)
                intent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_FREE)
                startActivity(intent)
            }


        }
    }
}
