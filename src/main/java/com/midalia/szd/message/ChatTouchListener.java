/*
 * Touch listener that ends voice recording through finishVoiceRecord when the finger lifts;
 * returning false leaves the event to the view's own handling.
 */
package com.midalia.szd.message;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final Chat chat;

    ChatTouchListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                chat.finishVoiceRecord(event);
                break;
            default:
                break;
        }
        return false;
    }
}
