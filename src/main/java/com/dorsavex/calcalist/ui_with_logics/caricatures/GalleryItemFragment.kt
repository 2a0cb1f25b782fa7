/*
 * Shows one gallery page: it loads the image with Picasso, fills the title and credit, and prints
 * a "page / total" counter. newInstance packs every value into the fragment arguments.
 * onCreateView reads them back each time the view is created, so nothing depends on fields of the
 * fragment instance.
 */
package com.dorsavex.calcalist.ui_with_logics.caricatures

import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R

class GalleryItemFragment: Fragment() {

    companion object {
        const val IMAGE_URL_KEY = "imageUrl"
        const val TITLE_KEY = "title"
        const val CREDIT_KEY = "credit"
        const val PAGE_NUMBER_KEY = "pageNumber"
        const val PAGES_COUNT_KEY = "pagesCount"

        /**
         * pageNumber and pagesCount are shown exactly as given, so choosing zero-based or
         * one-based numbering is up to the caller.
         */
        fun newInstance(imageUrl: String?, title: String?,
                        credit: String?, pageNumber: Int, pagesCount: Int): Fragment {
            return GalleryItemFragment().apply {
                arguments = Bundle().apply {
                    putString(IMAGE_URL_KEY, imageUrl)
                    putString(TITLE_KEY, title)
                    putString(CREDIT_KEY, credit)
                    putInt(PAGE_NUMBER_KEY, pageNumber)
                    putInt(PAGES_COUNT_KEY, pagesCount)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_gallery_item, container, false) as ViewGroup

        val imageUrl = arguments?.getString(IMAGE_URL_KEY)
        val title = arguments?.getString(TITLE_KEY)
        val credit = arguments?.getString(CREDIT_KEY)

        Picasso.get().load(imageUrl).into(view.findViewById<ImageView>(R.id.gallery_item_image))

        // The title text is set even when it is null or blank; only the separator's visibility
        // depends on it.
        view.findViewById<TextView>(R.id.gallery_item_title).text = title
        // Trimming first means a title made only of whitespace also hides the separator.
        if (title?.trim().isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.gallery_item_separator).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.gallery_item_separator).visibility = View.VISIBLE
        }

        // Credit is not trimmed, so a credit made only of whitespace is still shown.
        if (credit.isNullOrEmpty()) {
            view.findViewById<TextView>(R.id.gallery_item_credit).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.gallery_item_credit).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.gallery_item_credit).text = credit
        }

        setPageNumberTextView(view.findViewById(R.id.gallery_item_page_number))

        return view
    }

    /**
     * Builds text such as "3 / 10", with the 3 enlarged 1.3 times and the 10 in gray. A missing
     * key reads as 0, and with no arguments at all both values are null and print as "null".
     */
    private fun setPageNumberTextView(pageNumberView: TextView) {
        val pageNumber = arguments?.getInt(PAGE_NUMBER_KEY)
        val pagesCount = arguments?.getInt(PAGES_COUNT_KEY)

        val pageNumberSs = SpannableString(pageNumber.toString())
        pageNumberSs.setSpan(RelativeSizeSpan(1.3f), 0, pageNumberSs.length, 0)

        val pagesSs = SpannableString(pagesCount.toString())
        // The gray span is applied only while the fragment has a context; otherwise the total
        // keeps the default text color.
        context?.let{ pagesSs.setSpan(ForegroundColorSpan(ContextCompat.getColor(it.applicationContext, R.color.gray500)), 0, pagesSs.length, 0) }

        pageNumberView.text = TextUtils.concat(pageNumberSs, " / ", pagesSs)
    }
}
