/*
 * Binds YaoqingmaActivity's share trigger and its invited-count and invite-code text views by id,
 * routes clicks on the trigger to the activity's onClick, and nulls the three fields on reset.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;

public class YaoqingmaActivity$$ViewInjector {
    /**
     * target is final so the anonymous click listener can capture it; the listener passes the
     * clicked view on, so onClick can switch on its id.
     */
    public static void inject(ButterKnife.Finder finder, final YaoqingmaActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_aaaa, "field 'tvAaaa' and method 'onClick'");
        target.tvAaaa = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_my_invitation_man, "field 'tvMyInvitationMan'");
        target.tvMyInvitationMan = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_my_invitation_code, "field 'tvMyInvitationCode'");
        target.tvMyInvitationCode = (TextView) view;
    }

    public static void reset(YaoqingmaActivity target) {
        target.tvAaaa = null;
        target.tvMyInvitationMan = null;
        target.tvMyInvitationCode = null;
    }
}
