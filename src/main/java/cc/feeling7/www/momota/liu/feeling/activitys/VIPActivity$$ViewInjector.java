/*
 * Binds VIPActivity's list field to the layout and releases it: inject finds the required vipList
 * view through the ButterKnife finder and casts it to SpreadListView, and reset sets the field
 * back to null.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.view.View;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.views.SpreadListView;

public class VIPActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final VIPActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vipList, "field 'mVipList'");
        target.mVipList = (SpreadListView) view;
    }

    public static void reset(VIPActivity target) {
        target.mVipList = null;
    }
}
