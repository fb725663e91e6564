/*
 * Stand-in for the com.text.spannable SpanBuilder library (no artifact known): text built from
 * parts, each part optionally styled with spans.
 */
package com.text.spannable;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class SpanBuilder extends SpannableStringBuilder {

    /** Appends the text with every given span over it. */
    public SpanBuilder appendSpans(CharSequence text, Object... spans) {
        int start = length();
        append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
