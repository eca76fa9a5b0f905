/*
 * Wires BlankFragment's two header labels and its container layout to views in source by id;
 * clicks on either label go to the fragment's onClick, and reset nulls the three fields.
 */
package cc.feeling7.www.momota.zhong.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class BlankFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final BlankFragment target, Object source) {
    View view;
    // Required lookup: the quoted text names the field and method for the error raised when the
    // view is absent.
    view = finder.findRequiredView(source, R.id.message_xit, "field 'messageXit' and method 'onClick'");
    target.messageXit = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.message_liant, "field 'messageLiant' and method 'onClick'");
    target.messageLiant = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.blankfrag_lin, "field 'blankfragLin'");
    target.blankfragLin = (android.widget.LinearLayout) view;
  }

  /**
   * Called from onDestroyView, so the fields let go of the destroyed views.
   */
  public static void reset(BlankFragment target) {
    target.messageXit = null;
    target.messageLiant = null;
    target.blankfragLin = null;
  }
}
