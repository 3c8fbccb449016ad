/*
 * Shows the scans that belong to one scan list and exports them as a PDF, as plain text or as an
 * .xls spreadsheet. The list arrives as Gson JSON in the "scanList" extra, and its date field is
 * the key for the view-model query. Each emission from that query refreshes the adapter and
 * replaces records, and every export reads records. Exports write a fixed file name under
 * filesDir, so each one overwrites the last, then hand the file to a chooser through the
 * FileProvider authority. Tapping the scan layout opens ScannerActivity with the same JSON unless
 * the free-flavor limit blocks it.
 */
package com.prilera.barcodescanner

import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.prilera.barcodescanner.adapter.ScanAdapter
import com.prilera.barcodescanner.database.Scan
import com.prilera.barcodescanner.database.ScanList
import com.prilera.barcodescanner.database.ScanViewModel
import com.prilera.barcodescanner.database.ScanViewModelFactory
import com.prilera.barcodescanner.databinding.ActivityScanRecordBinding
import com.prilera.barcodescanner.fragment.BarcodeFragment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.apache.poi.ss.usermodel.FillPatternType
import org.apache.poi.ss.usermodel.IndexedColors
import org.apache.poi.ss.util.WorkbookUtil

class ScanRecordActivity : AppCompatActivity(),View.OnClickListener {
    /**
     * Must be supplied through the "scanList" extra: onCreate, the exports and the scanner launch
     * all read it with !!.
     */
    private var scanList: ScanList? =null
    private lateinit var binding: ActivityScanRecordBinding
    /**
     * Created lazily on first access through the factory, which takes the repository held by
     * AppApplication.
     */
    private val viewModel: ScanViewModel by viewModels {
        ScanViewModelFactory((application as AppApplication).repository)
    }
    /**
     * Latest snapshot from the observer. It is null until the first emission; the exports treat
     * null like an empty list, and the free-limit check treats it as not over the limit.
     */
    private var records:List<Scan>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (intent.hasExtra("scanList")) {
            scanList = Gson().fromJson(intent.getStringExtra("scanList"), ScanList::class.java)
            supportActionBar!!.title = scanList!!.name
            supportActionBar!!.subtitle = scanList!!.desc
        }
        binding.layoutScan.setOnClickListener(this)
        // The row callback ::onClick refers to the private onClick(Scan) below, while
        // onClick(View) handles taps on the scan layout.
        val adapter = ScanAdapter(::onClick, ::onDelete)
        binding.recyclerView.adapter = adapter
        // The list's date acts as the key for its scans. Each emission resubmits the whole list
        // and keeps records in step, so the exports always use what is on screen.
        viewModel.getScansByList(scanList!!.date).observe(this) {
            adapter.submitList(it)
            records = it
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.scan_record, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_pdf -> {
                //generate pdf
                records.let {
                    if(!it.isNullOrEmpty()){
                        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm")
                        val date: Calendar = Calendar.getInstance()

                        val pdfDocument = PdfDocument()
                        var page = 0
                        // Rounds size/40 up. For example, 85 records give 85 % 40 = 5, so 85/40 +
                        // 1 = 3 pages; 80 records give exactly 2.
                        if(it.size % 40 != 0){
                            page = (it.size/40) +1
                        }else{
                            page = (it.size/40)
                        }
                        // 595 by 842 points is A4 portrait, and this one PageInfo is reused for
                        // every page.
                        val pageInfo = PdfDocument.PageInfo.Builder(595,842,page).create()
                        // start and end are the inclusive bounds of the current page's 40 records:
                        // page 1 covers indices 0..39, and page 2 covers 40..79.
                        var start = 0
                        var end = 39
                        for (i in 1..page){
                            Log.d("ScanRecord","current page : $i")
                            val pdfPage = pdfDocument.startPage(pageInfo)
                            val canvas = pdfPage.canvas
                            val paint = Paint()
                            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                            paint.textSize = 12F
                            paint.color = ContextCompat.getColor(this, android.R.color.black)

                            //draw the text
                            canvas.drawText("List Name : "+scanList!!.name, 10f, 20f, paint)
                            canvas.drawText("Description : "+scanList!!.desc, 10f, 38f, paint)
                            canvas.drawText("Date : "+ sdf.format(date.time), 10f, 56f, paint)
                            // Rows begin below the three header lines and step down 18 points. The
                            // 40th row lands at 76 + 39*18 = 778, inside the 842-point page
                            // height.
                            var y = 76f

                            for (index in start..end){
                                // Cuts the last page short. With 85 records, page 3 draws indices
                                // 80 to 84 and stops at 85.
                                if(index >= it.size){
                                    break
                                }
                                // Numbering is one-based and continues across pages, so page 2
                                // starts at "41)".
                                canvas.drawText("${(index+1)}) ${it[index].display}", 10f, y, paint)
                                y+=18f
                                if(index == end){
                                    break
                                }
                            }
                            start+=40
                            end+=40

                            pdfDocument.finishPage(pdfPage)
                            if(i == page)
                                break
                        }

                        // Because the name is fixed, each PDF export replaces the previous file.
                        val file = File(filesDir,"barcode.pdf")


                        // If the write fails, the partial file is deleted so that the exists check
                        // below skips sharing.
                        try {
                            FileOutputStream(file).use { pdfDocument.writeTo(it) }
                        } catch (e:IOException) {
                            e.printStackTrace()
                            file.delete()
                        }

                        // The document is closed only after writeTo, because it must stay open
                        // while it is being written.
                        pdfDocument.close()


                        if (file.exists()) {
                            // The authority must match the FileProvider declared for the app, and
                            // filesDir must be among its shared paths, or getUriForFile throws.
                            val pdfUri = FileProvider.getUriForFile(
                                this,
                                "com.prilera.barcodescanner.fileprovider",
                                file
                            )
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "application/pdf"
                            intent.putExtra(Intent.EXTRA_STREAM, pdfUri)
                            intent.putExtra(Intent.EXTRA_SUBJECT,"Scan List : ${scanList!!.name}")
                            // The chooser lets the user pick the receiving app, which reads the
                            // file through the content URI in EXTRA_STREAM.
                            startActivity(Intent.createChooser(intent, "Share List"))
                        }
                    }else
                        Toast.makeText(this, getString(R.string.empty_record),Toast.LENGTH_SHORT).show()
                }
            }
            R.id.action_share -> {
                //generate sharable format
                val data = getListData()
                if (data.isNotEmpty()){
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT,"Scan List : ${scanList!!.name}")
                        putExtra(Intent.EXTRA_TEXT, data)
                    }
                    startActivity(Intent.createChooser(intent, "Share List"))
                }
            }
            R.id.action_sheet -> {
                //generate spreadsheet
                records.let {
                    if(!it.isNullOrEmpty()){
                        val wb = HSSFWorkbook()
                        val style = wb.createCellStyle()
                        style.fillForegroundColor = IndexedColors.WHITE.index
                        style.setFillPattern(FillPatternType.SOLID_FOREGROUND)
                        // POI rejects names that are not valid sheet names, so the list name is made
                        // safe first: "a/b" becomes "a b".
                        val sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(scanList!!.name))
                        // Rows start at index 0 with no header row. There is one row per scan, in
                        // list order, all in column 0.
                        var i = 0
                        for (x in it){
                            val row = sheet.createRow(i)
                            val c = row.createCell(0)
                            c.setCellValue(x.display)
                            c.setCellStyle(style)
                            i++
                        }
                        // POI measures column width in 1/256 of a character, so 15000 is about 58
                        // characters wide.
                        sheet.setColumnWidth(0, 15000)
                        val file = File(filesDir,"barcode.xls")
                        // The stream is closed in finally so that it is released even if wb.write
                        // throws; errors raised while closing are ignored.
                        var fileOutputStream: FileOutputStream? = null
                        try {
                            fileOutputStream = FileOutputStream(file)
                            wb.write(fileOutputStream)
                            Log.w("FileUtils", "Writing file$file")
                        } catch (e: IOException) {
                            Log.w("FileUtils", "Error writing $file", e)
                        } finally {
                            try {
                                fileOutputStream?.close()
                            } catch (e: Exception) {
                            }
                        }
                        if (file.exists()) {
                            val excelUri = FileProvider.getUriForFile(this,
                                "com.prilera.barcodescanner.fileprovider",
                                file)
                            val intent = Intent(Intent.ACTION_SEND)
                            // The legacy Excel MIME type matches the .xls format that HSSFWorkbook
                            // writes.
                            intent.type = "application/vnd.ms-excel"
                            intent.putExtra(Intent.EXTRA_STREAM, excelUri)
                            intent.putExtra(Intent.EXTRA_SUBJECT,"Scan List : ${scanList!!.name}")
                            startActivity(Intent.createChooser(intent, "Share List"))
                        }

                    }else
                        Toast.makeText(this, getString(R.string.empty_record),Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_scan -> {
                // In the free flavor, a list that already holds 20 or more scans (size > 19)
                // blocks scanning and offers the paid app instead. A null records, before the
                // first emission, never blocks.
                if (BuildConfig.FLAVOR == "free"){
                    if (records != null && records!!.size > 19){
                        val build = AlertDialog.Builder(this)
                        build.setTitle(R.string.free_limit_exceeded)
                        build.setMessage(R.string.free_limit_exceeded_desc)
                        build.setPositiveButton(R.string.try_now) { dialog, i ->
                            val uri =
                                Uri.parse("market://details?id=com.prilera.barcodescanner.pro")
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(intent)
                            dialog.dismiss()
                        }
                        build.setNegativeButton(R.string.cancel) { dialog, i ->
                            dialog.dismiss()
                        }
                        val dialog = build.create()
                        // The dialog is not cancelable, so only its two buttons close it.
                        dialog.setCancelable(false)
                        dialog.show()
                        return
                    }
                }
                val intent = Intent(this, ScannerActivity::class.java)
                // The list is passed on in the same Gson JSON form that this activity received it
                // in.
                intent.putExtra("scanList", Gson().toJson(scanList))
                startActivity(intent)
            }
        }
    }

    /**
     * Builds the plain-text share: name, description and the current date and time, a blank line,
     * then one "n) display" line per scan. Empty or null records give "" plus a toast, and the
     * caller treats "" as nothing to share.
     */
    private fun getListData(): String{
        var str = ""
        records.let {
            if(!it.isNullOrEmpty()){
                val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm")
                val date: Calendar = Calendar.getInstance()
                str = "List Name : " + scanList!!.name + "\n" +
                        "Description : " + scanList!!.desc + "\n" +
                        "Date : "+ sdf.format(date.time) + "\n\n"

                // withIndex gives zero-based positions, so adding 1 matches the PDF numbering.
                for ((i, x) in it.withIndex()) {
                    str += (i + 1).toString() + ") " + x.display + "\n"
                }

            }else
                Toast.makeText(this, getString(R.string.empty_record),Toast.LENGTH_SHORT).show()
        }

        return str
    }

    private fun onClick(scan:Scan){
        // Opens BarcodeFragment with the tapped row's value.
        BarcodeFragment.show(supportFragmentManager, scan.value)
    }

    private fun onDelete(scan:Scan){
        // The scan is removed through the view model only after the user confirms. The dialog
        // cannot be cancelled, so one of the two buttons must be chosen.
        val build = AlertDialog.Builder(this)
        build.setTitle(R.string.delete_record)
        build.setMessage(R.string.delete_record_desc)
        build.setPositiveButton(R.string.yes) { dialog, i ->
            viewModel.delete(scan)
            dialog.dismiss()
        }
        build.setNegativeButton(R.string.no) { dialog, i ->
            dialog.dismiss()
        }
        val dialog = build.create()
        dialog.setCancelable(false)
        dialog.show()
    }
}
