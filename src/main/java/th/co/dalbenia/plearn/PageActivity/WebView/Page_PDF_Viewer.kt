/*
 * Shows a local PDF file in a full-screen activity with a back button that closes it. onCreate
 * reads a title and a file path from the launching intent, then binds the toolbar and viewer
 * views. It then builds a PDFView configurator for that file: horizontal page swipes, double tap,
 * page fling, starting on the first page, a password from HttpServerURL and a default link
 * handler. The intent read and the view binding must run before the viewer is configured, because
 * the file path and pdfView come from the fields they set.
 */
package th.co.dalbenia.plearn.PageActivity.WebView

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler
import com.shiftright.co.th.plearn.R

import java.io.File
import java.net.MalformedURLException

import th.co.dalbenia.plearn.HttpService.HttpServerURL

class Page_PDF_Viewer : AppCompatActivity() {
    var imageView_logo_title: ImageView? = null
    var textView_toolbar_title: TextView? = null
    var btnBack: ImageView? = null

    var reportTitle = ""
    var currentUrl = ""
    var pdfView : PDFView? = null

    var progressBackground: RelativeLayout? = null

    val REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_STORAGE = 66

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.page_pdf_viewer)

        initialIntentData()
        initInstanceToolbar()
        initInstanceView()

        // currentUrl is filled by initialIntentData above, so this has to come after it; an absent
        // extra leaves the path empty.
        var file = File(currentUrl)
        var configurator: PDFView.Configurator? = null

        try {
            file.toURI().toURL()
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        val password = HttpServerURL().getDigixPDFPassword()
        configurator = pdfView?.fromFile(file)
        // If pdfView was not bound, the safe call above yields null, and the !! then throws
        // NullPointerException instead of quietly showing nothing.
        configurator!!
                .enableSwipe(true)
                .swipeHorizontal(true)
                .enableDoubletap(true)
                .pageFling(true)
                .defaultPage(0)
                .password("$password")
                .linkHandler(DefaultLinkHandler(pdfView))
                .load()
    }

    //Section Initial Data
    private fun initialIntentData() {
        // A missing extra returns null and becomes an empty string; the catch handles any other
        // failure to read the intent in the same way.
        try {
            reportTitle = intent.getStringExtra("reportTitle") ?: ""
        } catch (e: Exception) {
            reportTitle = ""
        }

        try {
            currentUrl = intent.getStringExtra("currentUrl") ?: ""
        } catch (e: Exception) {
            currentUrl = ""
        }

    }

    private fun initInstanceToolbar() {
        btnBack = findViewById(R.id.btnBack) as ImageView
        btnBack?.visibility = View.VISIBLE
        // Finishing is the only action, and no result is set for the caller.
        btnBack?.setOnClickListener {
            finish()
        }
    }

    private fun initInstanceView() {
        pdfView = findViewById(R.id.pdfView) as PDFView
        progressBackground = findViewById(R.id.progressBackground) as RelativeLayout
        // Consumes clicks so they do not reach the views underneath
        progressBackground?.setOnClickListener { }
    }

}
