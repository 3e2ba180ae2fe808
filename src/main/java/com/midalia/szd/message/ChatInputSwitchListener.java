/*
 * Toggles Chat between voice input and text input each time the switch icon is tapped.
 */
package com.midalia.szd.message;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;

class ChatInputSwitchListener implements View.OnClickListener {
    final Chat chat;
    final FrameLayout layout;
    final ImageView imageView;

    ChatInputSwitchListener(Chat chat, FrameLayout layout, ImageView imageView) {
        this.chat = chat;
        this.layout = layout;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // voiceInputShown holds the mode from before this tap; each branch sets up the other mode,
        // and the flag is flipped only at the end.
        if (chat.voiceInputShown) {
            // Voice to text: the voice and image buttons hide, the input frame shows, the icon
            // switches to the voice symbol and the keyboard opens on the message input.
            chat.voiceButton.setVisibility(View.GONE);
            chat.imageButton.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.chat_icon_voice);
            chat.messageInput.requestFocus();
            CommonUtils.showKeyboard(chat);
            chat.refreshInputButtons();
        } else {
            // Text to voice: the send button hides along with the input frame, and both the
            // keyboard and the face panel close.
            chat.voiceButton.setVisibility(View.VISIBLE);
            chat.imageButton.setVisibility(View.VISIBLE);
            chat.sendButton.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.chat_icon_keyboard);
            CommonUtils.hideKeyboard(chat);
            chat.hideFacePanel();
        }
        chat.voiceInputShown = !chat.voiceInputShown;
    }
}
