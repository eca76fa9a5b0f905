/*
 * Binds each view field of PersonalAlbumActivity to the view found by its resource id in the
 * source, and sends clicks on the two tab layouts to the activity's onClick. inject must run after
 * the activity's layout is in place and before any of these fields is used. reset sets the same
 * seven fields back to null, which drops the activity's references to those views.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.views.SpreadGridView;

public class PersonalAlbumActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalAlbumActivity target, Object source) {
    View view;
    // The quoted description names the field in the error ButterKnife raises when the source has
    // no view with this id, so every binding here is required.
    view = finder.findRequiredView(source, R.id.albumItemGridView, "field 'personalAlbumListView'");
    target.personalAlbumListView = (SpreadGridView) view;
    view = finder.findRequiredView(source, R.id.albumBtnPt, "field 'mBtnPt'");
    target.mBtnPt = (ImageView) view;
    view = finder.findRequiredView(source, R.id.albumBtnSm, "field 'mBtnSm'");
    target.mBtnSm = (ImageView) view;
    view = finder.findRequiredView(source, R.id.albumBtnPtLayout, "field 'albumBtnPtLayout' and method 'onClick'");
    target.albumBtnPtLayout = (LinearLayout) view;
    // Both tab layouts get a listener that forwards to the same target.onClick, which tells them
    // apart by the clicked view's id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.albumBtnSmLayout, "field 'albumBtnSmLayout' and method 'onClick'");
    target.albumBtnSmLayout = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.personalAlbumScrollView, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.personalAlbumloading, "field 'mAlbumloading'");
    target.mAlbumloading = (TextView) view;
  }

  public static void reset(PersonalAlbumActivity target) {
    target.personalAlbumListView = null;
    target.mBtnPt = null;
    target.mBtnSm = null;
    target.albumBtnPtLayout = null;
    target.albumBtnSmLayout = null;
    target.mScrollView = null;
    target.mAlbumloading = null;
  }
}
