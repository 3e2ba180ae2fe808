/*
 * Routes text into the editor through CommonUtils.stringToSpannable, both when text is set in code
 * and when it is pasted from the clipboard. The setText override converts any non-null text first.
 * The paste override takes over the context-menu paste action, converts the first clipboard item's
 * text and inserts it at the selection start.
 */
package com.midalia.szd.common.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.midalia.szd.common.util.CommonUtils;

public class FaceEditText extends EditText {

    public FaceEditText(Context context) {
        super(context);
    }

    public FaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null text skips conversion and goes to super.setText unchanged.
        if (text != null) {
            String src = text.toString();
            text = CommonUtils.stringToSpannable(getContext(), src, false);
        }

        super.setText(text, type);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only the paste action is intercepted. Every other menu id goes to the default handling.
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            if (clipboard.hasPrimaryClip()) {
                ClipData clipdata = clipboard.getPrimaryClip();
                if (clipdata.getItemCount() > 0) {
                    ClipData.Item first = clipdata.getItemAt(0);
                    String str = first.coerceToText(getContext()).toString();
                    getEditableText().insert(
                            getSelectionStart(),
                            CommonUtils.stringToSpannable(getContext(), str,
                                    false));
                }
            }
            // True is returned even when the clipboard is empty, so the default paste never runs
            // for this editor.
            return true;
        }

        return super.onTextContextMenuItem(id);
    }
}
