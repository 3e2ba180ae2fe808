package com.midalia.szd.message;

import android.view.View;
import android.widget.RadioGroup;

import com.midalia.szd.R;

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
        // The backspace key is hidden only on the emoji tab.
        if (checkedId == R.id.tab_emoji)
            chat.findViewById(R.id.backspace).setVisibility(View.INVISIBLE);
        else
            chat.findViewById(R.id.backspace).setVisibility(View.VISIBLE);

        // Each tab passes a fixed group/index pair to showFaceGroup. An id not listed here changes
        // only the backspace visibility.
        switch (checkedId) {
            case R.id.tab_emoji:
                chat.showFaceGroup(1, 3);
                break;

            case R.id.tab_symbol:
                chat.showFaceGroup(1, 4);
                break;

            case R.id.tab_dabiaoqing:
                chat.showFaceGroup(2, 0);
                break;

            case R.id.tab_gongting:
                chat.showFaceGroup(2, 1);
                break;

            case R.id.tab_chaowen:
                chat.showFaceGroup(2, 2);
                break;

            case R.id.tab_dou:
                chat.showFaceGroup(3, 0);
                break;
        }
    }
}
