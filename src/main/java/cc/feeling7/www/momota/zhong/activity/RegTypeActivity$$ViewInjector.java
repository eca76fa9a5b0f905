/*
 * Binds the three image buttons of RegTypeActivity and wires each one's clicks to target.onclick,
 * named in lower case as on the activity. reset nulls the three fields without removing the
 * listeners.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class RegTypeActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final RegTypeActivity target, Object source)
  {
    // Each lookup is required, and the quoted text names the field and method in the error raised
    // when the id is absent.
    View gyView = finder.findRequiredView(source, R.id.iv_type_gy, "field 'ivTypeGy' and method 'onclick'");
    target.ivTypeGy = ((ImageView)gyView);
    gyView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onclick(clickedView);
      }
    });
    View gjView = finder.findRequiredView(source, R.id.iv_type_gj, "field 'ivTypeGj' and method 'onclick'");
    target.ivTypeGj = ((ImageView)gjView);
    gjView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onclick(clickedView);
      }
    });
    // The login image goes to the same handler, and onclick tells the three apart by view id.
    View loginView = finder.findRequiredView(source, R.id.iv_type_login, "field 'ivTypeLogin' and method 'onclick'");
    target.ivTypeLogin = ((ImageView)loginView);
    loginView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onclick(clickedView);
      }
    });
  }
  
  public static void reset(RegTypeActivity target)
  {
    target.ivTypeGy = null;
    target.ivTypeGj = null;
    target.ivTypeLogin = null;
  }
}
