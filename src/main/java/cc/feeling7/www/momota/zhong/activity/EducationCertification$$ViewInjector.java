/*
 * Binds the views of the education-certificate screen onto the activity's fields and routes their
 * clicks. inject looks up each view by resource id, casts it to the field's widget type and stores
 * it. Three of the views also get a listener that forwards the click to the target's single
 * onClick handler: the level picker, the upload area and the submit button. reset clears the same
 * eight fields.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class EducationCertification$$ViewInjector {
  /**
   * source is where views are looked up; when called through ButterKnife.inject(this) that is the
   * activity itself. Each lookup is independent, so their order does not matter.
   */
  public static void inject(ButterKnife.Finder finder, final cc.feeling7.www.momota.zhong.activity.EducationCertification target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // a missing view is reported by field name rather than as a later null dereference.
    view = finder.findRequiredView(source, R.id.education_name, "field 'educationName'");
    target.educationName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.education_xuexiao, "field 'educationXuexiao'");
    target.educationXuexiao = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.education_zhengshu, "field 'educationZhengshu'");
    target.educationZhengshu = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.education_xueli, "field 'educationXueli' and method 'onClick'");
    target.educationXueli = (android.widget.TextView) view;
    // Each of the three listeners passes the clicked view on, so the target's onClick tells them
    // apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_education_img, "field 'idEducationImg'");
    target.idEducationImg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.eduaction_firsttext, "field 'eduactionFirsttext'");
    target.eduactionFirsttext = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.education_shangchuan, "field 'educationShangchuan' and method 'onClick'");
    target.educationShangchuan = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.education_commit, "field 'educationCommit' and method 'onClick'");
    target.educationCommit = (android.widget.TextView) view;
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
   * Nulls every injected field, including those with listeners; the listeners themselves stay
   * attached to the views.
   */
  public static void reset(cc.feeling7.www.momota.zhong.activity.EducationCertification target) {
    target.educationName = null;
    target.educationXuexiao = null;
    target.educationZhengshu = null;
    target.educationXueli = null;
    target.idEducationImg = null;
    target.eduactionFirsttext = null;
    target.educationShangchuan = null;
    target.educationCommit = null;
  }
}
