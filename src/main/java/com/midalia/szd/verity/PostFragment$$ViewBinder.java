/*
 * Wires the four views of a PostFragment from an inflated hierarchy into its fields, and clears
 * them again. bind uses findRequiredView, so a missing id makes Butter Knife fail with the field
 * description given here. It casts nameView, photoView and deleteView to their declared types, and
 * unbind nulls all four fields.
 */
package com.midalia.szd.verity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midalia.szd.R;

// Generated code from Butter Knife. Do not modify!
public class PostFragment$$ViewBinder<T extends com.midalia.szd.verity.PostFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.photo, "field 'photoView'");
    target.photoView = finder.castView(view, R.id.photo, "field 'photoView'");
    view = finder.findRequiredView(source, R.id.delete, "field 'deleteView'");
    target.deleteView = finder.castView(view, R.id.delete, "field 'deleteView'");
    // postView is a plain View, so no cast is applied.
    view = finder.findRequiredView(source, R.id.post, "field 'postView'");
    target.postView = view;
  }

  @Override public void unbind(T target) {
    target.nameView = null;
    target.photoView = null;
    target.deleteView = null;
    target.postView = null;
  }
}
