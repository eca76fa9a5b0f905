/*
 * Binds fourteen views of the MediaAuthActivity layout to the activity's fields, and clears those
 * fields again. inject looks up each view by its resource id through the given Finder and casts it
 * to the field's declared widget type. The quoted field description goes to the Finder, which uses
 * it in its error text when a required view is missing. reset is the counterpart of inject: it
 * nulls every field that inject set, so the activity no longer holds the views.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class MediaAuthActivity$$ViewInjector {
  /**
   * Reached through ButterKnife.inject(this) in onCreate after setContentView, so source must
   * already hold the inflated layout. Every lookup is required, so a missing id fails here instead
   * of leaving a null field behind.
   */
  public static void inject(ButterKnife.Finder finder, final MediaAuthActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_voice_mic, "field 'mVoice'");
    target.mVoice = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_auth_remark, "field 'mRemark'");
    target.mRemark = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_voice, "field 'mVoiceLayout'");
    target.mVoiceLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_video, "field 'mVideoLayout'");
    target.mVideoLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_item1, "field 'mJumpToRecord'");
    target.mJumpToRecord = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_auth_voice_mic, "field 'mRecordingStart'");
    target.mRecordingStart = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_play_voice, "field 'mPlay'");
    target.mPlay = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_delete_voice, "field 'mDeleteVoice'");
    target.mDeleteVoice = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_submit_auth, "field 'mSubmit'");
    target.mSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_video_image, "field 'mVideoImg'");
    target.mVideoImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_video_image, "field 'mVideoImgLayout'");
    target.mVideoImgLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_voice_account, "field 'mVoiceAccount'");
    target.mVoiceAccount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_shuoming, "field 'mShuoming'");
    target.mShuoming = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_video_shuoming, "field 'mVideoShuoming'");
    target.mVideoShuoming = (TextView) view;
  }

  /**
   * Nulls exactly the fields that inject assigns, so any binding added to inject needs a matching
   * line here.
   */
  public static void reset(MediaAuthActivity target) {
    target.mVoice = null;
    target.mRemark = null;
    target.mVoiceLayout = null;
    target.mVideoLayout = null;
    target.mJumpToRecord = null;
    target.mRecordingStart = null;
    target.mPlay = null;
    target.mDeleteVoice = null;
    target.mSubmit = null;
    target.mVideoImg = null;
    target.mVideoImgLayout = null;
    target.mVoiceAccount = null;
    target.mShuoming = null;
    target.mVideoShuoming = null;
  }
}
