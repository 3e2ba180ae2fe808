package com.midalia.szd.common.widget;

/**
 * Runs after the collapsed layout: keeps the room below the text, which the expand animation
 * leaves out of the text's height.
 */
class CollapseRunnable implements Runnable {
    final ExpandableTextView view;

    CollapseRunnable(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.heightOffset = view.getHeight() - view.contentView.getHeight();
    }
}
