/*
 * Switches the face panel when a tab in the radio group is checked: each tab id maps to
 * chat.showFaceGroup with a message type and a face type. The sound tab passes 0 as the face type.
 * The backspace key is hidden only on the emoji tab.
 */
package com.midalia.szd.message;

import android.view.View;
import android.widget.RadioGroup;

import com.midalia.szd.R;
import com.midalia.szd.constants.MessageTypes;

/**
 * 选项卡选中改变监听器
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final Chat chat;

    TabCheckListener(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // INVISIBLE keeps the key's layout space, so switching tabs does not shift nearby views.
        if (checkedId == R.id.tab_emoji)
            chat.findViewById(R.id.backspace).setVisibility(View.INVISIBLE);
        else
            chat.findViewById(R.id.backspace).setVisibility(View.VISIBLE);

        // An id outside these cases opens no group and only changes backspace visibility.
        switch (checkedId) {
            case R.id.tab_emoji:
                chat.showFaceGroup(MessageTypes.MSG_TYPE_TEXT, MessageTypes.FACE_TYPE_TEXT_EMOJI);
                break;

            case R.id.tab_symbol:
                chat.showFaceGroup(MessageTypes.MSG_TYPE_TEXT, MessageTypes.FACE_TYPE_TEXT_SYMBOL);
                break;

            case R.id.tab_dabiaoqing:
                chat.showFaceGroup(MessageTypes.MSG_TYPE_FACE, MessageTypes.FACE_TYPE_DA_BIAO_QING);
                break;

            case R.id.tab_gongting:
                chat.showFaceGroup(MessageTypes.MSG_TYPE_FACE, MessageTypes.FACE_TYPE_GONG_TING);
                break;

            case R.id.tab_chaowen:
                chat.showFaceGroup(MessageTypes.MSG_TYPE_FACE, MessageTypes.FACE_TYPE_CHAO_WEN);
                break;

            case R.id.tab_dou:
                chat.showFaceGroup(MessageTypes.MSG_TYPE_SOUND, 0);
                break;
        }
    }
}
