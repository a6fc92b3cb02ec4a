// Stand-in for the RichText library: only the members this app calls.
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

/** Renders HTML into a TextView through Html.fromHtml. */
public class RichText {

    private final String mText;

    private RichText(String text) {
        mText = text == null ? "" : text;
    }

    public static RichText fromHtml(String text) {
        return new RichText(text);
    }

    public void into(TextView textView) {
        textView.setText(Html.fromHtml(mText, Html.FROM_HTML_MODE_LEGACY));
    }
}
