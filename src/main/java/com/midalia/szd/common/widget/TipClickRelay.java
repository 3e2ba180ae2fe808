/*
 * Forwards a click on the overlay to the TeachTip's TipClickListener, adding the tip's current
 * position.
 */
package com.midalia.szd.common.widget;

import android.view.View;

/**
 *
 * 点击事件的中继站
 */
class TipClickRelay implements View.OnClickListener {

  final TeachTip tip;

  TipClickRelay(TeachTip tip){
    this.tip = tip;
  }

  @Override
  public void onClick(View v) {
    tip.clickListener.onClick(v, tip.position);
  }
}
