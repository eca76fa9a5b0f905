/*
 * Binds the views of ProfessionalCertification to its fields and wires their clicks. inject looks
 * up each view by id in source through the finder, casts it to the field's type and stores it in
 * target. The five LinearLayout rows also get a listener that forwards every click to
 * target.onClick, while the five TextViews are only stored. reset sets all ten fields back to
 * null. inject can only succeed once the layout holding these ids is in source, so it runs after
 * the content view is set.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class ProfessionalCertification$$ViewInjector
{
  /**
   * Each lookup is required. The quoted text names the field, and the method where a listener is
   * set, in the error raised when an id is not found, so a missing view stops injection at that
   * point.
   */
  public static void inject(ButterKnife.Finder finder, final ProfessionalCertification target, Object source)
  {
    View xueshengView = finder.findRequiredView(source, R.id.professional_xuesheng, "field 'professionalXuesheng' and method 'onClick'");
    target.professionalXuesheng = ((LinearLayout)xueshengView);
    // The listener captures target, so every click calls onClick on the same instance that was
    // passed to inject.
    xueshengView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    View moteView = finder.findRequiredView(source, R.id.professional_mote, "field 'professionalMote' and method 'onClick'");
    target.professionalMote = ((LinearLayout)moteView);
    moteView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    View netredView = finder.findRequiredView(source, R.id.professional_netred, "field 'professionalNetred' and method 'onClick'");
    target.professionalNetred = ((LinearLayout)netredView);
    netredView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    View bailingView = finder.findRequiredView(source, R.id.professional_bailing, "field 'professionalBailing' and method 'onClick'");
    target.professionalBailing = ((LinearLayout)bailingView);
    bailingView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    View kongjieView = finder.findRequiredView(source, R.id.professional_kongjie, "field 'professionalKongjie' and method 'onClick'");
    target.professionalKongjie = ((LinearLayout)kongjieView);
    kongjieView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    // Unlike the rows, the status labels take no clicks, so only the field is set.
    target.profession1 = ((TextView)finder.findRequiredView(source, R.id.profession_1, "field 'profession1'"));
    View profession2View = finder.findRequiredView(source, R.id.profession_2, "field 'profession2'");
    target.profession2 = ((TextView)profession2View);
    View profession3View = finder.findRequiredView(source, R.id.profession_3, "field 'profession3'");
    target.profession3 = ((TextView)profession3View);
    View profession4View = finder.findRequiredView(source, R.id.profession_4, "field 'profession4'");
    target.profession4 = ((TextView)profession4View);
    View profession5View = finder.findRequiredView(source, R.id.profession_5, "field 'profession5'");
    target.profession5 = ((TextView)profession5View);
  }
  
  /**
   * Listeners stay on the views; this only drops the references held by target.
   */
  public static void reset(ProfessionalCertification target)
  {
    target.professionalXuesheng = null;
    target.professionalMote = null;
    target.professionalNetred = null;
    target.professionalBailing = null;
    target.professionalKongjie = null;
    target.profession1 = null;
    target.profession2 = null;
    target.profession3 = null;
    target.profession4 = null;
    target.profession5 = null;
  }
}
