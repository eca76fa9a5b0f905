/*
 * Binds the certification screen's views to the activity's fields and wires its click handling.
 * inject looks each id up in source through the finder, casts the view to the field's widget type
 * and stores it on target. The commit button and both upload rows also get listeners that pass the
 * clicked view to target.onClick, which switches on the view id. reset clears the same thirteen
 * fields, so inject has to run after the layout is set, and reset undoes only the field part of
 * it.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class NetRedCertification$$ViewInjector {
  /**
   * Each cast after a lookup must match the field's declared type; if the layout gives one of
   * these ids to a different widget class, a ClassCastException is thrown here.
   */
  public static void inject(ButterKnife.Finder finder, final cc.feeling7.www.momota.zhong.activity.NetRedCertification target, Object source) {
    View view;
    // The text argument names the field, and the bound method where there is one, so the finder
    // can say which binding failed when the id is absent.
    view = finder.findRequiredView(source, R.id.netred_name, "field 'netredName'");
    target.netredName = (EditText) view;
    view = finder.findRequiredView(source, R.id.netred_star_name, "field 'netredStarName'");
    target.netredStarName = (EditText) view;
    view = finder.findRequiredView(source, R.id.netred_pingtainame1, "field 'netredPingtainame1'");
    target.netredPingtainame1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.netred_pingtailianjie1, "field 'netredPingtailianjie1'");
    target.netredPingtailianjie1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.netred_pingtainame2, "field 'netredPingtainame2'");
    target.netredPingtainame2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.netred_pingtailianjie2, "field 'netredPingtailianjie2'");
    target.netredPingtailianjie2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.netred_commit, "field 'netredCommit' and method 'onClick'");
    target.netredCommit = (TextView) view;
    // The anonymous listener captures the final target, so every click on this view reaches the
    // same activity instance that was injected.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_netred_img1, "field 'idNetredImg1'");
    target.idNetredImg1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.id_netred_img2, "field 'idNetredImg2'");
    target.idNetredImg2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.redstar_text1, "field 'redstarText1'");
    target.redstarText1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.redstar_text2, "field 'redstarText2'");
    target.redstarText2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.netred_shangchuan1, "field 'netredShangchuan1' and method 'onClick'");
    target.netredShangchuan1 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.netred_shangchuan2, "field 'netredShangchuan2' and method 'onClick'");
    target.netredShangchuan2 = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the listeners set in inject stay attached to the views and still
   * refer to target.
   */
  public static void reset(cc.feeling7.www.momota.zhong.activity.NetRedCertification target) {
    target.netredName = null;
    target.netredStarName = null;
    target.netredPingtainame1 = null;
    target.netredPingtailianjie1 = null;
    target.netredPingtainame2 = null;
    target.netredPingtailianjie2 = null;
    target.netredCommit = null;
    target.idNetredImg1 = null;
    target.idNetredImg2 = null;
    target.redstarText1 = null;
    target.redstarText2 = null;
    target.netredShangchuan1 = null;
    target.netredShangchuan2 = null;
  }
}
