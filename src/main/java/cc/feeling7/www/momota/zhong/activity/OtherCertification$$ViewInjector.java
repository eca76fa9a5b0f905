/*
 * Wires an OtherCertification screen to its layout. inject looks up each required view by id in
 * the given source, casts it to the field's widget type and stores it on the target. For the
 * commit, other-document and first-upload views it also attaches a click listener that forwards
 * the clicked view to the target's onClick. reset nulls the same 21 fields so the target stops
 * holding its views. inject needs the target's layout in place, because every lookup is required.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class OtherCertification$$ViewInjector {
  /**
   * Fields are bound in a fixed order. The description passed with each lookup names the field,
   * and the method where one is bound, so a failed required lookup can say which binding was
   * missing. Each cast assumes the layout uses the matching widget type for that id.
   */
  public static void inject(ButterKnife.Finder finder, final cc.feeling7.www.momota.zhong.activity.OtherCertification target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.other_lianjie_text, "field 'otherLianjieText'");
    target.otherLianjieText = (EditText) view;
    view = finder.findRequiredView(source, R.id.other_commit, "field 'otherCommit' and method 'onClick'");
    target.otherCommit = (TextView) view;
    // The listener captures target, which is why that parameter is final. All three listeners hand
    // the view to the same onClick, which tells them apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_other_img1, "field 'idOtherImg1'");
    target.idOtherImg1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.other_content_text, "field 'otherContentText'");
    target.otherContentText = (TextView) view;
    view = finder.findRequiredView(source, R.id.student_first, "field 'studentFirst'");
    target.studentFirst = (TextView) view;
    view = finder.findRequiredView(source, R.id.student_second, "field 'studentSecond'");
    target.studentSecond = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_other_img2, "field 'idOtherImg2'");
    target.idOtherImg2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.other_lin, "field 'otherLin'");
    target.otherLin = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.other_qitazhengjian, "field 'otherQitazhengjian' and method 'onClick'");
    target.otherQitazhengjian = (LinearLayout) view;
    // Second of the three click bindings. On the target, this id opens the photo picker that fills
    // the second image.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.other_lianjie_top, "field 'otherLianjieTop'");
    target.otherLianjieTop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.other_lianjie, "field 'otherLianjie'");
    target.otherLianjie = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.other_lianjie_bttom, "field 'otherLianjieBttom'");
    target.otherLianjieBttom = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.other_img, "field 'otherImg'");
    target.otherImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.other_content, "field 'otherContent'");
    target.otherContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.other_firstlin_text, "field 'otherFirstlinText'");
    target.otherFirstlinText = (TextView) view;
    view = finder.findRequiredView(source, R.id.other_firstlin_edit, "field 'otherFirstlinEdit'");
    target.otherFirstlinEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.other_secondlin_text, "field 'otherSecondlinText'");
    target.otherSecondlinText = (TextView) view;
    view = finder.findRequiredView(source, R.id.other_secondlin_edit, "field 'otherSecondlinEdit'");
    target.otherSecondlinEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.other_threelin_text, "field 'otherThreelinText'");
    target.otherThreelinText = (TextView) view;
    view = finder.findRequiredView(source, R.id.other_fourlin_text, "field 'otherFourlinText'");
    target.otherFourlinText = (TextView) view;
    view = finder.findRequiredView(source, R.id.other_shangchuan1, "field 'otherShangchuan1' and method 'onClick'");
    target.otherShangchuan1 = (LinearLayout) view;
    // Last binding. On the target, this id opens the photo picker that fills the first image.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  /**
   * Clears every field that inject set, including the three click-bound views. Nothing here
   * touches the listeners, which stay attached to the views themselves.
   */
  public static void reset(cc.feeling7.www.momota.zhong.activity.OtherCertification target) {
    target.otherLianjieText = null;
    target.otherCommit = null;
    target.idOtherImg1 = null;
    target.otherContentText = null;
    target.studentFirst = null;
    target.studentSecond = null;
    target.idOtherImg2 = null;
    target.otherLin = null;
    target.otherQitazhengjian = null;
    target.otherLianjieTop = null;
    target.otherLianjie = null;
    target.otherLianjieBttom = null;
    target.otherImg = null;
    target.otherContent = null;
    target.otherFirstlinText = null;
    target.otherFirstlinEdit = null;
    target.otherSecondlinText = null;
    target.otherSecondlinEdit = null;
    target.otherThreelinText = null;
    target.otherFourlinText = null;
    target.otherShangchuan1 = null;
  }
}
