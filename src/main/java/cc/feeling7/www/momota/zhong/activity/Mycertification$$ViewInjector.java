/*
 * Binds the views of a Mycertification screen to its fields and later clears them. inject looks up
 * nine layout ids through the Finder, casts each view to its field's widget type and stores it on
 * the target. reset sets the same nine fields back to null. inject has to run before the screen
 * reads any of these fields.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class Mycertification$$ViewInjector
{
  /**
   * Each lookup goes through findRequiredView, so a missing id fails at injection time rather than
   * leaving a null field; the quoted field name only labels that failure.
   */
  public static void inject(ButterKnife.Finder finder, Mycertification target, Object source)
  {
    // The cast must match the widget in the layout, otherwise a ClassCastException is thrown here.
    target.mycertificationShengfeng = ((LinearLayout)finder.findRequiredView(source, R.id.mycertification_shengfeng, "field 'mycertificationShengfeng'"));
    target.mycertificationShiping = ((LinearLayout)finder.findRequiredView(source, R.id.mycertification_shiping, "field 'mycertificationShiping'"));
    target.mycertificationZhiye = ((LinearLayout)finder.findRequiredView(source, R.id.mycertification_zhiye, "field 'mycertificationZhiye'"));
    target.mycertificationYuying = ((LinearLayout)finder.findRequiredView(source, R.id.mycertification_yuying, "field 'mycertificationYuying'"));
    target.mycertificationXueli = ((LinearLayout)finder.findRequiredView(source, R.id.mycertification_xueli, "field 'mycertificationXueli'"));
    target.mycertificationIdState = ((TextView)finder.findRequiredView(source, R.id.mycertification_id_state, "field 'mycertificationIdState'"));
    target.mycertificationShipState = ((TextView)finder.findRequiredView(source, R.id.mycertification_ship_state, "field 'mycertificationShipState'"));
    target.mycertificationYuyState = ((TextView)finder.findRequiredView(source, R.id.mycertification_yuy_state, "field 'mycertificationYuyState'"));
    target.mycertificationXuelState = ((TextView)finder.findRequiredView(source, R.id.mycertification_xuel_state, "field 'mycertificationXuelState'"));
  }
  
  /**
   * After this every bound field is null until inject runs again.
   */
  public static void reset(Mycertification target)
  {
    target.mycertificationShengfeng = null;
    target.mycertificationShiping = null;
    target.mycertificationZhiye = null;
    target.mycertificationYuying = null;
    target.mycertificationXueli = null;
    target.mycertificationIdState = null;
    target.mycertificationShipState = null;
    target.mycertificationYuyState = null;
    target.mycertificationXuelState = null;
  }
}
