/*
 * Runs the slow span building off the view's thread, then posts the result back to the view. The
 * result is applied only if the view is still meant to show the same text.
 */
package com.midalia.szd.common.util;

import android.text.SpannableString;
import android.util.SparseBooleanArray;

import com.midalia.szd.common.widget.ExpandableTextView;

/**
 * Builds the emoji spans of EmojiHelper.asyncSetSpanned and posts them back to the view.
 */
class SpanTask implements Runnable {
    final ExpandableTextView textView;
    final String val;
    final SparseBooleanArray expandStates;
    final int position;

    SpanTask(ExpandableTextView textView, String val, SparseBooleanArray expandStates, int position) {
        this.textView = textView;
        this.val = val;
        this.expandStates = expandStates;
        this.position = position;
    }

    @Override
    public void run() {
        final SpannableString spanned = EmojiHelper.toSpannable(textView.getContext(), val);
        textView.post(new Runnable() {
            @Override
            public void run() {
                // If a newer text was recorded for this view while the spans were built, this
                // check fails and the stale result is dropped. `val` must not be null, because
                // `equals` is called on it.
                if (val.equals(EmojiHelper.latestTexts.get(textView))) {
                    textView.setText(spanned, expandStates, position);
                }
            }
        });
    }
}
