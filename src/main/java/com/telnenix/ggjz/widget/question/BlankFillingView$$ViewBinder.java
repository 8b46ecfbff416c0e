/*
 * Copies the twelve views that BlankFillingView declares with @Bind from the inflated layout into
 * its fields, and clears them again on unbind. ButterKnife.bind finds this class by appending its
 * suffix to the target's class name, and its bind method is what fills the fields that initView
 * then uses. Each view is looked up by id and then cast to the type of its field.
 */
package com.telnenix.ggjz.widget.question;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.telnenix.ggjz.R;

public class BlankFillingView$$ViewBinder<T extends BlankFillingView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception whose message names the field when the layout lacks that
   * id, so a layout without any of these views fails during binding rather than later; castView
   * then casts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.etResult, "field 'etResult'");
    target.etResult = finder.castView(view, R.id.etResult, "field 'etResult'");
    view = finder.findRequiredView(source, R.id.llAnswer, "field 'llAnswer'");
    target.llAnswer = finder.castView(view, R.id.llAnswer, "field 'llAnswer'");
    view = finder.findRequiredView(source, R.id.llAttachFile, "field 'llAttachFile'");
    target.llAttachFile = finder.castView(view, R.id.llAttachFile, "field 'llAttachFile'");
    view = finder.findRequiredView(source, R.id.btnBrowser, "field 'btnBrowser'");
    target.btnBrowser = finder.castView(view, R.id.btnBrowser, "field 'btnBrowser'");
    view = finder.findRequiredView(source, R.id.btnPicture, "field 'btnPicture'");
    target.btnPicture = finder.castView(view, R.id.btnPicture, "field 'btnPicture'");
    view = finder.findRequiredView(source, R.id.btnSpeak, "field 'btnSpeak'");
    target.btnSpeak = finder.castView(view, R.id.btnSpeak, "field 'btnSpeak'");
    view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.imgContent, "field 'imgContent'");
    target.imgContent = finder.castView(view, R.id.imgContent, "field 'imgContent'");
    view = finder.findRequiredView(source, R.id.penFrame, "field 'penFrame'");
    target.penFrame = finder.castView(view, R.id.penFrame, "field 'penFrame'");
    view = finder.findRequiredView(source, R.id.llContentFile, "field 'llContentFile'");
    target.llContentFile = finder.castView(view, R.id.llContentFile, "field 'llContentFile'");
    view = finder.findRequiredView(source, R.id.imgContentFile, "field 'imgContentFile'");
    target.imgContentFile = finder.castView(view, R.id.imgContentFile, "field 'imgContentFile'");
  }

  /**
   * Nulling every field drops the target's references to the views once they are unbound.
   */
  @Override public void unbind(T target) {
    target.tvNumber = null;
    target.etResult = null;
    target.llAnswer = null;
    target.llAttachFile = null;
    target.btnBrowser = null;
    target.btnPicture = null;
    target.btnSpeak = null;
    target.llContent = null;
    target.imgContent = null;
    target.penFrame = null;
    target.llContentFile = null;
    target.imgContentFile = null;
  }
}
