/*
 * Binds the views of the registration layout to RegisterActivity's fields, and later clears them.
 * inject looks up each id in source through the finder and casts the view it finds to the field's
 * type. It sets fourteen fields and attaches no listeners. reset sets the same fourteen fields
 * back to null. The activity calls ButterKnife.inject after setContentView, and that call runs
 * inject, so none of these fields can be used before it.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.zhong.timebutton.TimeButton;

public class RegisterActivity$$ViewInjector {
  /**
   * findRequiredView fails as soon as an id is missing from source, and the quoted text names the
   * field in the error. Injection therefore stops at the first absent id. Each cast assumes the
   * layout declares that id with a compatible class, for example TimeButton for
   * register_timebutton. A different class throws ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_phone, "field 'registerPhone'");
    target.registerPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.register_yanzheng, "field 'registerYanzheng'");
    target.registerYanzheng = (EditText) view;
    view = finder.findRequiredView(source, R.id.register_timebutton, "field 'registerTimebutton'");
    target.registerTimebutton = (TimeButton) view;
    view = finder.findRequiredView(source, R.id.register_password, "field 'registerPassword'");
    target.registerPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.register_password_sure, "field 'registerPasswordSure'");
    target.registerPasswordSure = (EditText) view;
    view = finder.findRequiredView(source, R.id.register_yangqingma, "field 'registerYangqingma'");
    target.registerYangqingma = (EditText) view;
    view = finder.findRequiredView(source, R.id.register_sex, "field 'registerSex'");
    target.registerSex = (TextView) view;
    view = finder.findRequiredView(source, R.id.register_commit, "field 'registerCommit'");
    target.registerCommit = (TextView) view;
    view = finder.findRequiredView(source, R.id.register_yanzhi, "field 'registerYanzhi'");
    target.registerYanzhi = (TextView) view;
    view = finder.findRequiredView(source, R.id.onandoff, "field 'onandoff'");
    target.onandoff = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.starttoweb, "field 'starttoweb'");
    target.starttoweb = (TextView) view;
    view = finder.findRequiredView(source, R.id.onandoffimg, "field 'onandoffimg'");
    target.onandoffimg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.yanzhitop, "field 'yanzhitop'");
    target.yanzhitop = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.yanzhilin, "field 'yanzhilin'");
    target.yanzhilin = (LinearLayout) view;
  }

  /**
   * Only drops the view references so the target no longer holds them. inject sets no listeners,
   * so nulling the fields is all there is to undo.
   */
  public static void reset(RegisterActivity target) {
    target.registerPhone = null;
    target.registerYanzheng = null;
    target.registerTimebutton = null;
    target.registerPassword = null;
    target.registerPasswordSure = null;
    target.registerYangqingma = null;
    target.registerSex = null;
    target.registerCommit = null;
    target.registerYanzhi = null;
    target.onandoff = null;
    target.starttoweb = null;
    target.onandoffimg = null;
    target.yanzhitop = null;
    target.yanzhilin = null;
  }
}
