/*
 * Binds the impression screen's views by resource id into the activity's fields and wires up its
 * submit button. inject must run after the layout is set on source, because every lookup is
 * required. reset is its counterpart: it drops each view reference again so the activity no longer
 * holds them.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.library.FlowTagLayout;
import cc.feeling7.www.momota.liu.feeling.views.StringEditText;
import cc.feeling7.www.momota.zhang.views.RoundImageViewByXfermode;

public class Impressionevaluation$$ViewInjector {
  /**
   * Each findRequiredView call fails, naming the quoted field in its message, if the id is absent
   * from source. The cast that follows fails if the view found is of a different type than the
   * field.
   */
  public static void inject(ButterKnife.Finder finder, final cc.feeling7.www.momota.zhong.activity.Impressionevaluation target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.impression_head_img, "field 'mHeadImg'");
    target.mHeadImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.impression_img, "field 'mImg'");
    target.mImg = (RoundImageViewByXfermode) view;
    view = finder.findRequiredView(source, R.id.impression_name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.impression_age, "field 'mAge'");
    target.mAge = (TextView) view;
    view = finder.findRequiredView(source, R.id.impression_sex, "field 'mSex'");
    target.mSex = (ImageView) view;
    view = finder.findRequiredView(source, R.id.impression_vip, "field 'mVip'");
    target.mVip = (ImageView) view;
    view = finder.findRequiredView(source, R.id.impression_loaction, "field 'mLoaction'");
    target.mLoaction = (TextView) view;
    view = finder.findRequiredView(source, R.id.impression_last_login_time, "field 'mLastLoginTime'");
    target.mLastLoginTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.impression_charm, "field 'mCharm'");
    target.mCharm = (TextView) view;
    view = finder.findRequiredView(source, R.id.impression_attention, "field 'mAttention'");
    target.mAttention = (TextView) view;
    view = finder.findRequiredView(source, R.id.impression_flowtag, "field 'mFlowtag'");
    target.mFlowtag = (FlowTagLayout) view;
    view = finder.findRequiredView(source, R.id.yingxiangpingjia, "field 'mYingxiang'");
    target.mYingxiang = (StringEditText) view;
    // The submit view is both stored and given a listener. The clicked view is ignored and the
    // activity's no-argument onClick runs.
    view = finder.findRequiredView(source, R.id.pingjiaCommit, "field 'mCommit' and method 'onClick'");
    target.mCommit = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Nulls the same thirteen fields that inject sets. It does not remove the click listener from
   * the submit view.
   */
  public static void reset(cc.feeling7.www.momota.zhong.activity.Impressionevaluation target) {
    target.mHeadImg = null;
    target.mImg = null;
    target.mName = null;
    target.mAge = null;
    target.mSex = null;
    target.mVip = null;
    target.mLoaction = null;
    target.mLastLoginTime = null;
    target.mCharm = null;
    target.mAttention = null;
    target.mFlowtag = null;
    target.mYingxiang = null;
    target.mCommit = null;
  }
}
