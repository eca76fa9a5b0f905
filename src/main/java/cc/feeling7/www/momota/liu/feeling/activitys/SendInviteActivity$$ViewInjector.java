/*
 * Binds the eight views of SendInviteActivity's layout to its fields and wires four of them to its
 * onClick handler. The activity calls inject through ButterKnife.inject right after setting its
 * content view, and reset clears the same eight fields.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.library.FlowTagLayout;
import cc.feeling7.www.momota.liu.feeling.views.StringEditText;

public class SendInviteActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, whose description string names the field and the
     * method for the error raised when the id is absent from source. The returned view is then
     * cast to the field's declared type, so a layout element of another type fails here.
     */
    public static void inject(ButterKnife.Finder finder, final SendInviteActivity target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.sendInviteFlowTag, "field 'sendInviteFlowTag'");
    target.sendInviteFlowTag = (FlowTagLayout) view;
    view = finder.findRequiredView(source, R.id.sendInviteCommit, "field 'mCommit' and method 'onClick'");
    target.mCommit = (TextView) view;
    // Clicks are forwarded to target.onClick, which dispatches on the view id; the start time, end
    // time and agreement views get the same forwarding listener.
    view.setOnClickListener(
        new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });

    target.mGiftRecycler = (RecyclerView) finder.findRequiredView(source, R.id.sendInviteGiftRecycler, "field 'mGiftRecycler'");
    view = finder.findRequiredView(source, R.id.sendInviteStartTime, "field 'mStartTime' and method 'onClick'");
    target.mStartTime = (EditText) view;
    view.setOnClickListener(
        new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });

    view = finder.findRequiredView(source, R.id.sendInviteEndTime, "field 'mEndTime' and method 'onClick'");
    target.mEndTime = (EditText) view;
    view.setOnClickListener(
        new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });

    target.mCheckBox = (CheckBox) finder.findRequiredView(source, R.id.personalCheckBox, "field 'mCheckBox'");
    target.mAddress = (StringEditText) finder.findRequiredView(source, R.id.personalAddress, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.jiaoyouxieyi, "field 'jiaoyouxieyi' and method 'onClick'");
    target.jiaoyouxieyi = (TextView) view;
    view.setOnClickListener(
        new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });

}

/**
 * Nulls exactly the fields that inject assigned; the listeners set on the views themselves are
 * left in place.
 */
public static void reset(SendInviteActivity target) {
    target.sendInviteFlowTag = null;
	target.mCommit = null;
	target.mGiftRecycler = null;
	target.mStartTime = null;
	target.mEndTime = null;
	target.mCheckBox = null;
	target.mAddress = null;
	target.jiaoyouxieyi = null;

}

}
