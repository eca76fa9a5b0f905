/*
 * Binds the six views an AlbumFragment2 uses to its fields and later clears them. inject looks up
 * each id in the source through the ButterKnife finder and casts the view to the field's type.
 * reset nulls the same six fields, so the two calls bracket the lifetime of the fragment's view.
 */
package cc.feeling7.www.momota.liu.feeling.fragments;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.views.SpreadGridView;
import cc.feeling7.www.momota.zhang.views.RoundImageViewByXfermode;

public class AlbumFragment2$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * field null; the quoted text only names the field in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final AlbumFragment2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album2GridView, "field 'album2GridView'");
    target.album2GridView = (SpreadGridView) view;
    view = finder.findRequiredView(source, R.id.album2loading, "field 'album2loading'");
    target.album2loading = (TextView) view;
    view = finder.findRequiredView(source, R.id.album2ScrollView, "field 'album2ScrollView'");
    target.album2ScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = (RoundImageViewByXfermode) view;
    view = finder.findRequiredView(source, R.id.albumFragmentText, "field 'mText'");
    target.mText = (TextView) view;
    view = finder.findRequiredView(source, R.id.album2GridView1, "field 'album2GridView1'");
    target.album2GridView1 = (SpreadGridView) view;
  }

  /**
   * Leaves every injected field null, which the fragment's late callbacks check to tell that its
   * view is gone.
   */
  public static void reset(AlbumFragment2 target) {
    target.album2GridView = null;
    target.album2loading = null;
    target.album2ScrollView = null;
    target.image1 = null;
    target.mText = null;
    target.album2GridView1 = null;
  }
}
