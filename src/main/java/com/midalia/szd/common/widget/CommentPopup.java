/*
 * Builds the popup menu in code on each `show()`: a translucent black row of text items placed
 * centred just above the anchor. This object is the click listener of every item, and it tells
 * copy from delete by comparing the clicked view with the remembered copy view. The position set
 * beforehand is handed back unchanged to the delete listener, so the caller can tell which item to
 * remove.
 */
package com.midalia.szd.common.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small menu over a long-pressed comment: copy its text, and with type 1 (the user's own comment)
 * also delete it through the listener.
 */
public class CommentPopup implements View.OnClickListener {
    private final View anchor;
    private final String text;
    private final int type;
    /**
     * Only passed on to `onDelete`; it stays 0 if `setPosition` is never called.
     */
    private int position;
    private OnDeleteListener deleteListener;
    /**
     * Created only in `show()`, and `onClick` dismisses it, so `show()` must have run before any
     * item can be clicked.
     */
    private PopupWindow popupWindow;
    private TextView copyView;

    public CommentPopup(View anchor, String text) {
        this(anchor, text, 0);
    }

    public CommentPopup(View anchor, String text, int type) {
        this.anchor = anchor;
        this.text = text;
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnDeleteCallBack(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void show() {
        Context context = anchor.getContext();
        LinearLayout menu = new LinearLayout(context);
        menu.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        copyView = addItem(menu, "复制");
        if (type == 1) {
            addItem(menu, "删除");
        }
        // Passing `true` makes the popup focusable. With the non-null background and
        // outside-touchable set below, a touch outside dismisses it.
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // The menu is measured before it is shown so its size can be used for placement; with
        // `UNSPECIFIED` specs this is its natural wrap size.
        menu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Offsets are from the anchor's bottom-left. For an anchor 300px wide and a menu 200px
        // wide, x is 50, which centres the menu. y moves up by the anchor height plus the menu
        // height, so the menu sits right above the anchor.
        popupWindow.showAsDropDown(anchor, (anchor.getWidth() - menu.getMeasuredWidth()) / 2,
                -anchor.getHeight() - menu.getMeasuredHeight(), Gravity.NO_GRAVITY);
    }

    private TextView addItem(LinearLayout menu, String label) {
        TextView item = new TextView(menu.getContext());
        // 10dp in pixels, for example 30 at density 3.0; the sides get twice this.
        int padding = (int) (10 * menu.getResources().getDisplayMetrics().density);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setTextColor(Color.WHITE);
        item.setText(label);
        item.setOnClickListener(this);
        menu.addView(item);
        return item;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        // Any item other than copy is delete, which is added only for type 1.
        if (v == copyView) {
            ClipboardManager clipboard = (ClipboardManager) anchor.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        } else if (deleteListener != null) {
            deleteListener.onDelete(anchor, position);
        }
    }

    public interface OnDeleteListener {
        void onDelete(View view, int position);
    }
}
