/*
 * Binds the profile screen's views to the fields of a PersonalInformationActivity and connects its
 * tappable rows to that activity's single onClick handler. inject finds each view by id in the
 * given source through the ButterKnife Finder, casts it to the field's type and stores it on the
 * target. For every clickable LinearLayout it also installs a listener that forwards the tapped
 * view to target.onClick, which tells the rows apart by view id. reset clears the same fields.
 * inject has to run after the layout holding these ids is in place, and reset is its teardown.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.view.View;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

/**
 * Both methods are static and keep no state of their own. Every result is written into the target
 * that is passed in.
 */
public class PersonalInformationActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it. source is where the views are
   * searched (for an activity, the activity itself). findRequiredView throws if an id is absent,
   * and the text argument names the field in that error, so a layout that lacks any one of these
   * ids fails the whole injection.
   */
  public static void inject(ButterKnife.Finder finder, final cc.feeling7.www.momota.liu.feeling.activitys.PersonalInformationActivity target, Object source) {
    View view;
    // Each lookup is followed by a cast to the field's declared type. If the layout puts a
    // different view class under the id, the failure is a ClassCastException here rather than a
    // later error at use.
    view = finder.findRequiredView(source, R.id.personalInfoImage, "field 'mImage'");
    // The avatar field is the project's round image view type, so the cast is to that class rather
    // than to ImageView.
    target.mImage = (cc.feeling7.www.momota.zhang.views.RoundImageViewByXfermode) view;
    // Value labels get no listener of their own. Only the row layouts further down are wired to
    // onClick.
    view = finder.findRequiredView(source, R.id.personalInfoName, "field 'mName'");
    target.mName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.personalInfoSex, "field 'mSex'");
    target.mSex = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.personalInfoArea, "field 'mArea'");
    target.mArea = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.personalInfoHeight, "field 'mHeight'");
    target.mHeight = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.personalInfoWeight, "field 'mWeight'");
    target.mWeight = (android.widget.TextView) view;
    // mBWH and mCup are bound even though the activity shows their rows only for some sex values,
    // so the ids must be present in the layout regardless.
    view = finder.findRequiredView(source, R.id.personalInfoBWH, "field 'mBWH'");
    target.mBWH = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.personalInfoCup, "field 'mCup'");
    target.mCup = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.personalInfoDegree, "field 'mDegree'");
    target.mDegree = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.personalInfoIncom, "field 'mIncom'");
    target.mIncom = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.personalInfoMaritalStatus, "field 'mMaritalStatus'");
    target.mMaritalStatus = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.personalInfoInterest, "field 'mInterest'");
    target.mInterest = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.personalInfoAutograph, "field 'mAutograph'");
    target.mAutograph = (android.widget.TextView) view;
    // From here on, layouts that are both fields and click targets also get a listener. Their
    // description text mentions the method too, so a missing id is reported against both the field
    // and onClick.
    view = finder.findRequiredView(source, R.id.ll_headimg, "field 'mHeadimgLayout' and method 'onClick'");
    target.mHeadimgLayout = (android.widget.LinearLayout) view;
    // The listener holds the target and calls its onClick with the tapped view p0. The activity's
    // switch on p0.getId() then picks the action, so a row only needs its id to appear in that
    // switch.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_address, "field 'mAddress' and method 'onClick'");
    target.mAddress = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personalInfoNameLayout, "field 'mInfoNameLayout' and method 'onClick'");
    target.mInfoNameLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personalInfoAreaLayout, "field 'mInfoAreaLayout' and method 'onClick'");
    target.mInfoAreaLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personalInfoHeightLayout, "field 'mInfoHeightLayout' and method 'onClick'");
    target.mInfoHeightLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personalInfoBWHLayout, "field 'mInfoBWHLayout' and method 'onClick'");
    target.mInfoBWHLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personalInfoCupLayout, "field 'mInfoCupLayout' and method 'onClick'");
    target.mInfoCupLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personalInfoWeightLayout, "field 'mInfoWeightLayout' and method 'onClick'");
    target.mInfoWeightLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personalInfoDegreeLayout, "field 'mInfoDegreeLayout' and method 'onClick'");
    target.mInfoDegreeLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personalInfoIncomLayout, "field 'mInfoIncomLayout' and method 'onClick'");
    target.mInfoIncomLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personalInfoMaritalStatusLayout, "field 'mInfoMaritalStatusLayout' and method 'onClick'");
    target.mInfoMaritalStatusLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personalInfoInterestLayout, "field 'mInfoInterestLayout' and method 'onClick'");
    target.mInfoInterestLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personalInfoAutographLayout, "field 'mInfoAutographLayout' and method 'onClick'");
    target.mInfoAutographLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personalInfoNianling, "field 'mNianling'");
    target.mNianling = (android.widget.TextView) view;
    // The age row is wired the same way as the rows above. Its lookup is independent of the
    // others, so its position in this sequence does not change the outcome.
    view = finder.findRequiredView(source, R.id.personalInfoNianlingLayout, "field 'mNianlingLayout' and method 'onClick'");
    target.mNianlingLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The two separator lines are stored as plain View with no cast, because the activity only
    // changes their visibility.
    view = finder.findRequiredView(source, R.id.sanweiLine, "field 'sanweiLine'");
    target.sanweiLine = view;
    view = finder.findRequiredView(source, R.id.zhaobeiLine, "field 'zhaobeiLine'");
    target.zhaobeiLine = view;
    view = finder.findRequiredView(source, R.id.personalInfoXingzuo, "field 'mXingzuo'");
    target.mXingzuo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.personalInfoXingzuoLayout, "field 'mXingzuoLayout' and method 'onClick'");
    target.mXingzuoLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The constellation icon is an ImageView. The activity sets both its drawable and its
    // visibility from the constellation value.
    view = finder.findRequiredView(source, R.id.xingzuoIcon, "field 'xingzuoIcon'");
    target.xingzuoIcon = (android.widget.ImageView) view;
  }
  /**
   * Nulls all 33 fields that inject sets, so the activity no longer holds the view references. The
   * click listeners are not removed; they stay attached to the views themselves.
   */
  public static void reset(cc.feeling7.www.momota.liu.feeling.activitys.PersonalInformationActivity target) {
    target.mImage = null;
    target.mName = null;
    target.mSex = null;
    target.mArea = null;
    target.mHeight = null;
    target.mWeight = null;
    target.mBWH = null;
    target.mCup = null;
    target.mDegree = null;
    target.mIncom = null;
    target.mMaritalStatus = null;
    target.mInterest = null;
    target.mAutograph = null;
    target.mHeadimgLayout = null;
    target.mAddress = null;
    target.mInfoNameLayout = null;
    target.mInfoAreaLayout = null;
    target.mInfoHeightLayout = null;
    target.mInfoBWHLayout = null;
    target.mInfoCupLayout = null;
    target.mInfoWeightLayout = null;
    target.mInfoDegreeLayout = null;
    target.mInfoIncomLayout = null;
    target.mInfoMaritalStatusLayout = null;
    target.mInfoInterestLayout = null;
    target.mInfoAutographLayout = null;
    target.mNianling = null;
    target.mNianlingLayout = null;
    target.sanweiLine = null;
    target.zhaobeiLine = null;
    target.mXingzuo = null;
    target.mXingzuoLayout = null;
    target.xingzuoIcon = null;
  }
}
