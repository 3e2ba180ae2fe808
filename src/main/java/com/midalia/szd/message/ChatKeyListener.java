/*
 * Back key handler for Chat's input: while the soft input state is visible or the face panel is
 * shown, back closes the face panel and the event is consumed; otherwise the event passes on.
 */
package com.midalia.szd.message;

import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

class ChatKeyListener implements View.OnKeyListener {
    final Chat chat;

    ChatKeyListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {
            if (chat.windowParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    || chat.faceShown) {
                chat.faceLayout.setVisibility(View.GONE);
                chat.faceShown = false;
                return true;
            }
        }
        return false;
    }
}
