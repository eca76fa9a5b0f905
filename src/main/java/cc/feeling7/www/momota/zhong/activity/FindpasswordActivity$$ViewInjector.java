/*
 * Copies each of the six views that FindpasswordActivity needs out of a view source into that
 * activity's fields, and clears them again. The inject method must run after the layout exists,
 * and reset drops the view references.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.zhong.timebutton.TimeButton;

public class FindpasswordActivity$$ViewInjector {
  /**
   * Looks up each view by its resource id with findRequiredView and casts it to the field's
   * declared type. The quoted field name goes into the finder's message for a view that is absent.
   * A view of another type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final cc.feeling7.www.momota.zhong.activity.FindpasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.findpassword_phone, "field 'findpasswordPhone'");
    target.findpasswordPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.findpassword_yanzheng, "field 'findpasswordYanzheng'");
    target.findpasswordYanzheng = (EditText) view;
    view = finder.findRequiredView(source, R.id.findpassword_timebutton, "field 'findpasswordTimebutton'");
    target.findpasswordTimebutton = (TimeButton) view;
    view = finder.findRequiredView(source, R.id.findpassword, "field 'findpassword'");
    target.findpassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.findpassword_sure, "field 'findpasswordSure'");
    target.findpasswordSure = (EditText) view;
    view = finder.findRequiredView(source, R.id.findpassword_commit, "field 'findpasswordCommit'");
    target.findpasswordCommit = (TextView) view;
  }

  /**
   * Nulls every field that inject set, so the target no longer holds its views.
   */
  public static void reset(cc.feeling7.www.momota.zhong.activity.FindpasswordActivity target) {
    target.findpasswordPhone = null;
    target.findpasswordYanzheng = null;
    target.findpasswordTimebutton = null;
    target.findpassword = null;
    target.findpasswordSure = null;
    target.findpasswordCommit = null;
  }
}
