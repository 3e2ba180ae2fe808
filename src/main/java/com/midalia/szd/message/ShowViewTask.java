/*
 * Runnable that makes one given view visible whenever it runs.
 */
package com.midalia.szd.message;

import android.view.View;

class ShowViewTask implements Runnable {
    final View view;
    final Chat chat;

    ShowViewTask(Chat chat, View view) {
        this.chat = chat;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
