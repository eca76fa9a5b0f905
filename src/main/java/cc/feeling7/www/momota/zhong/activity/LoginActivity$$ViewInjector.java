/*
 * Binds the login screen's two input fields and three text buttons by id into LoginActivity. All
 * three buttons point at its single onClick(View), which tells them apart by view id. reset clears
 * the five fields again.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class LoginActivity$$ViewInjector {
  /**
   * Each required lookup fails, naming the field, if the id is missing from source. Each button
   * gets its own listener that forwards the clicked view p0, so the id switch in onClick can work.
   */
  public static void inject(ButterKnife.Finder finder, final cc.feeling7.www.momota.zhong.activity.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_phone, "field 'loginPhone'");
    target.loginPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_password, "field 'loginPassword'");
    target.loginPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_gaotofind, "field 'loginGaotofind' and method 'onClick'");
    target.loginGaotofind = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_gaotoregister, "field 'loginGaotoregister' and method 'onClick'");
    target.loginGaotoregister = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.login_login, "field 'loginLogin' and method 'onClick'");
    target.loginLogin = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Drops the view references only; the listeners set by inject stay on the views.
   */
  public static void reset(cc.feeling7.www.momota.zhong.activity.LoginActivity target) {
    target.loginPhone = null;
    target.loginPassword = null;
    target.loginGaotofind = null;
    target.loginGaotoregister = null;
    target.loginLogin = null;
  }
}
