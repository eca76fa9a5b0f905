/*
 * Binds IdAuthentication's view fields to the views of a source, found by id, and forwards clicks
 * on the commit button and both upload areas to the activity's single onClick. reset sets the same
 * nine fields back to null.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class IdAuthentication$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the given description when the id
   * is missing, so the layout must contain all nine ids.
   */
  public static void inject(ButterKnife.Finder finder, final IdAuthentication target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_authentication_name, "field 'idAuthenticationName'");
    // The cast relies on the layout's view type; a view of a different type throws
    // ClassCastException here.
    target.idAuthenticationName = (EditText) view;
    view = finder.findRequiredView(source, R.id.id_authentication_number, "field 'idAuthenticationNumber'");
    target.idAuthenticationNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.id_authentication_commit, "field 'idAuthenticationCommit' and method 'onClick'");
    target.idAuthenticationCommit = (TextView) view;
    // The listener passes the clicked View on, so onClick can tell the three clickable views apart
    // by id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_authentication_img1, "field 'idAuthenticationImg1'");
    target.idAuthenticationImg1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.id_authentication_img2, "field 'idAuthenticationImg2'");
    target.idAuthenticationImg2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.auth_first, "field 'authFirst'");
    target.authFirst = (TextView) view;
    view = finder.findRequiredView(source, R.id.auth_second, "field 'authSecond'");
    target.authSecond = (TextView) view;
    // Both upload areas and the commit button share one handler, so onClick's switch must list
    // each of their ids.
    view = finder.findRequiredView(source, R.id.id_authentication_shangchuan1, "field 'idAuthenticationShangchuan1' and method 'onClick'");
    target.idAuthenticationShangchuan1 = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_authentication_shangchuan2, "field 'idAuthenticationShangchuan2' and method 'onClick'");
    target.idAuthenticationShangchuan2 = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; click listeners already set on the views stay attached.
   */
  public static void reset(IdAuthentication target) {
    target.idAuthenticationName = null;
    target.idAuthenticationNumber = null;
    target.idAuthenticationCommit = null;
    target.idAuthenticationImg1 = null;
    target.idAuthenticationImg2 = null;
    target.authFirst = null;
    target.authSecond = null;
    target.idAuthenticationShangchuan1 = null;
    target.idAuthenticationShangchuan2 = null;
  }
}
