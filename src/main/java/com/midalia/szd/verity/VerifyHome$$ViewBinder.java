/*
 * Binds the back TextView of a VerifyHome from the source into backView, letting Butter Knife fail
 * if the id is missing, and nulls the field on unbind.
 */
package com.midalia.szd.verity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midalia.szd.R;

// Generated code from Butter Knife. Do not modify!
public class VerifyHome$$ViewBinder<T extends com.midalia.szd.verity.VerifyHome> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'backView'");
    target.backView = finder.castView(view, R.id.back, "field 'backView'");
  }

  @Override public void unbind(T target) {
    target.backView = null;
  }
}
