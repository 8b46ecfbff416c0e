/*
 * Fills ErrorMsgActivity's webview field from the view with that ID when ButterKnife binds.
 * Binding fails if the view is absent, and unbind sets the field back to null.
 */
package com.telnenix.ggjz;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

public class ErrorMsgActivity$$ViewBinder<T extends ErrorMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
  }

  @Override public void unbind(T target) {
    target.webview = null;
  }
}
