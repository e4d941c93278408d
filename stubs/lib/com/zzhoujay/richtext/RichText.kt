// Stand-in for RichText (com.zzhoujay.richtext): RichText.from(html).into(textView) shows the HTML through Html.fromHtml
// (HtmlCompat, legacy mode).
package com.zzhoujay.richtext

import android.widget.TextView
import androidx.core.text.HtmlCompat

class RichText private constructor(private val source: String?) {

    fun into(textView: TextView): RichText {
        textView.text = HtmlCompat.fromHtml(source.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        return this
    }

    companion object {
        @JvmStatic
        fun from(source: String?): RichText = RichText(source)
    }
}
