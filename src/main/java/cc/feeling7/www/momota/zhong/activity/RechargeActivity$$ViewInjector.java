/*
 * Binds the views of RechargeActivity to its fields. inject finds each required view by id in
 * source, casts it and stores it in target. The two option rows and the commit text also get
 * listeners that pass every click to target.onClick, while the two images and the amount field are
 * only stored. reset clears all six fields to null and leaves the listeners attached.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class RechargeActivity$$ViewInjector
{
  /**
   * Runs in declaration order, so if an id is missing, the fields before it are already set when
   * the error is raised.
   */
  public static void inject(ButterKnife.Finder finder, final RechargeActivity target, Object source)
  {
    View weiximgView = finder.findRequiredView(source, R.id.recharge_weiximg, "field 'rechargeWeiximg'");
    target.rechargeWeiximg = ((ImageView)weiximgView);
    View weixView = finder.findRequiredView(source, R.id.recharge_weix, "field 'rechargeWeix' and method 'onClick'");
    target.rechargeWeix = ((LinearLayout)weixView);
    weixView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    View zhifuimgView = finder.findRequiredView(source, R.id.recharge_zhifuimg, "field 'rechargeZhifuimg'");
    target.rechargeZhifuimg = ((ImageView)zhifuimgView);
    View zhifuView = finder.findRequiredView(source, R.id.recharge_zhifu, "field 'rechargeZhifu' and method 'onClick'");
    target.rechargeZhifu = ((LinearLayout)zhifuView);
    zhifuView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    // The amount field takes no click; its text is read only when commit is tapped.
    View ammountView = finder.findRequiredView(source, R.id.recharge_ammount, "field 'rechargeAmmount'");
    target.rechargeAmmount = ((EditText)ammountView);
    View commitView = finder.findRequiredView(source, R.id.recharge_commit, "field 'rechargeCommit' and method 'onClick'");
    target.rechargeCommit = ((TextView)commitView);
    commitView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
  }
  
  public static void reset(RechargeActivity target)
  {
    target.rechargeWeiximg = null;
    target.rechargeWeix = null;
    target.rechargeZhifuimg = null;
    target.rechargeZhifu = null;
    target.rechargeAmmount = null;
    target.rechargeCommit = null;
  }
}
