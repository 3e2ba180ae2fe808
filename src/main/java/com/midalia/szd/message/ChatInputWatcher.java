/*
 * Keeps the chat input's buttons in step with its text: non-blank text hides the image button and
 * shows and enables the send button, and blank text does the reverse. beforeTextChanged saves the
 * old length and cursor into fields on the shared Chat object. afterTextChanged reads them back
 * when the text has grown, re-renders it through CommonUtils.stringToSpannable and restores the
 * cursor.
 */
package com.midalia.szd.message;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.midalia.szd.app.SzdApplication;
import com.midalia.szd.common.util.CommonUtils;

/**
 * 编辑内容改变监听器
 */
class ChatInputWatcher implements TextWatcher {

    final Chat chat;

    ChatInputWatcher(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved on Chat so afterTextChanged can tell growth from deletion, since only growth
        // triggers conversion.
        chat.lengthBeforeEdit = s.length();
        chat.cursorBeforeEdit = chat.messageInput.getSelectionStart();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString().trim())) {
            chat.imageButton.setVisibility(View.GONE);
            chat.sendButton.setEnabled(true);
            chat.sendButton.setVisibility(View.VISIBLE);

            if (s.length() > chat.lengthBeforeEdit) {
                CharSequence temp = CommonUtils.stringToSpannable(
                        SzdApplication.getAppContext(), s.toString(), false);
                // setText notifies this watcher again, so it runs only when conversion actually
                // changed the string.
                if (!s.toString().equals(temp.toString())) {
                    chat.messageInput.setText(temp);
                    // setText resets the selection, so the cursor goes back to the offset held in
                    // chat.cursorBeforeEdit.
                    Selection.setSelection(chat.messageInput.getText(), chat.cursorBeforeEdit);
                }
            }
        } else {
            // Whitespace-only text lands here because of the trim above.
            chat.sendButton.setVisibility(View.GONE);
            chat.imageButton.setVisibility(View.VISIBLE);
            chat.sendButton.setEnabled(false);
        }
    }
}
