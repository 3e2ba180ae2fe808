/*
 * Runs the recording light animations on the handler's thread. Codes 0, 1 and 2 each show one of
 * Chat's three light images and start the phonetic_record animation on it; code 3 stops and hides
 * the lights.
 */
package com.midalia.szd.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.midalia.szd.R;

class VoiceAnimationHandler extends Handler {
    final Chat chat;

    VoiceAnimationHandler(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Start codes act only while recording, so a message that arrives after recording
                // stops shows no light.
                if (chat.recordState == Chat.STATE_RECORDING) {
                    chat.voiceLightImage1.setVisibility(View.VISIBLE);
                    // A fresh animation is loaded each time and kept in voiceLightAnim1, so that
                    // code 3 can cancel it.
                    chat.voiceLightAnim1 = AnimationUtils.loadAnimation(chat,
                            R.anim.phonetic_record);
                    chat.voiceLightImage1.setAnimation(chat.voiceLightAnim1);
                    chat.voiceLightAnim1.startNow();
                }
                break;
            case 1:
                if (chat.recordState == Chat.STATE_RECORDING) {
                    chat.voiceLightImage2.setVisibility(View.VISIBLE);
                    chat.voiceLightAnim2 = AnimationUtils.loadAnimation(chat,
                            R.anim.phonetic_record);
                    chat.voiceLightImage2.setAnimation(chat.voiceLightAnim2);
                    chat.voiceLightAnim2.startNow();
                }
                break;
            case 2:
                if (chat.recordState == Chat.STATE_RECORDING) {
                    chat.voiceLightImage3.setVisibility(View.VISIBLE);
                    chat.voiceLightAnim3 = AnimationUtils.loadAnimation(chat,
                            R.anim.phonetic_record);
                    chat.voiceLightImage3.setAnimation(chat.voiceLightAnim3);
                    chat.voiceLightAnim3.startNow();
                }
                break;
            case 3:
                // Each light is cleared only if its animation field has been set, so code 3 before
                // any start code does nothing.
                if (chat.voiceLightAnim1 != null) {
                    // clearAnimation detaches the animation from the view and cancel stops it;
                    // hiding the image then removes the light.
                    chat.voiceLightImage1.clearAnimation();
                    chat.voiceLightAnim1.cancel();
                    chat.voiceLightImage1.setVisibility(View.GONE);
                }
                if (chat.voiceLightAnim2 != null) {
                    chat.voiceLightImage2.clearAnimation();
                    chat.voiceLightAnim2.cancel();
                    chat.voiceLightImage2.setVisibility(View.GONE);
                }
                if (chat.voiceLightAnim3 != null) {
                    chat.voiceLightImage3.clearAnimation();
                    chat.voiceLightAnim3.cancel();
                    chat.voiceLightImage3.setVisibility(View.GONE);
                }
                break;
        }
    }
}
