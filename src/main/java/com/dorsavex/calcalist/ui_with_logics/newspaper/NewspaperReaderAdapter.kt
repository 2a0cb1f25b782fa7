/*
 * Pages through a single PDF file in a ViewPager, one page per item. Each item is a PDFView that
 * loads only its own page of the password-protected file. Items are inflated and added on demand
 * and removed on destroy, and the returned container serves as the item key.
 */
package com.dorsavex.calcalist.ui_with_logics.newspaper

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.github.barteksc.pdfviewer.PDFView
import com.dorsavex.calcalist.R
import java.io.File

class NewspaperReaderAdapter(private val file: File, private val numberOfPages: Int, private val date : String) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)

        val pdfContainer = inflater.inflate(R.layout.newspaper_pdf_item, container, false) as ViewGroup

        val pdfView = pdfContainer.findViewById<PDFView>(R.id.pdf_view)

        container.addView(pdfContainer)

        // pages are shown in reverse order
        val pageNumber = numberOfPages - position - 1

        // The mapping puts the last page first. For example, with 10 pages, position 0 loads page
        // 9 and position 9 loads page 0.
        try {
            // The password combines a fixed prefix with the date passed to the adapter, so every
            // page fails to open if that date string does not match the file.
            val pwd = "YOUR_PDF_PASSWORD_PREFIX_%s".format(date)

            // Swiping inside the PDFView is turned off, which leaves horizontal paging to the
            // ViewPager. Load errors arrive through onError and are only logged, so a failed page
            // stays blank.
            pdfView.fromFile(file)
                    .pages(pageNumber)
                    .password(pwd)
                    .enableSwipe(false)
                    .onError { t -> Log.e("NewspaperReaderAdapter", "Failed to load PDF page $pageNumber", t) }
                    .load()
        } catch (e: Exception){
            Log.e("NewspaperReaderAdapter", "Failed to load PDF page $pageNumber", e)
        }

        return pdfContainer
    }

    override fun getCount(): Int {
        return numberOfPages
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity comparison works because instantiateItem returns the same container it added to
        // the pager.
        return view === `object`
    }

}
