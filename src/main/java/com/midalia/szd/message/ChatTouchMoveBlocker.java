/*
 * Consumes only move events, so the view's own touch handling never sees them; down, up and all
 * other actions pass through.
 */
package com.midalia.szd.message;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchMoveBlocker implements View.OnTouchListener {
    final Chat chat;

    ChatTouchMoveBlocker(Chat chat) {
        this.chat = chat;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return MotionEvent.ACTION_MOVE == event.getAction();
    }
}
