/*
 * Wires the five views of a DetailFragment from an inflated hierarchy into its fields, and clears
 * them again. bind looks up each id with findRequiredView, which makes Butter Knife fail with the
 * given field description if the view is absent. It then casts the three typed views, and unbind
 * nulls every field so the fragment keeps no views after its view is gone.
 */
package com.midalia.szd.verity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midalia.szd.R;

// Generated code from Butter Knife. Do not modify!
public class DetailFragment$$ViewBinder<T extends com.midalia.szd.verity.DetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.pic, "field 'picView'");
    target.picView = finder.castView(view, R.id.pic, "field 'picView'");
    view = finder.findRequiredView(source, R.id.desc, "field 'descView'");
    target.descView = finder.castView(view, R.id.desc, "field 'descView'");
    // cameraView and albumView are declared as plain View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.camera, "field 'cameraView'");
    target.cameraView = view;
    view = finder.findRequiredView(source, R.id.album, "field 'albumView'");
    target.albumView = view;
  }

  @Override public void unbind(T target) {
    target.nameView = null;
    target.picView = null;
    target.descView = null;
    target.cameraView = null;
    target.albumView = null;
  }
}
