/*
 * Shows a list of gift entries in a RecyclerView and lets the user pick one at a time.
 * onBindViewHolder fills each row from the goods list. It also attaches a click handler that
 * clears every entry's checked flag, checks the tapped one, stores its position and price in
 * currentPosition and currentMoney, and asks for a full rebind so each CheckBox matches its flag.
 * Callers read the choice back through the getters, which return -1 until a row is clicked or a
 * setter is used.
 */
package cc.feeling7.www.momota.liu.feeling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.bean.SendInvite_Bean;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;

import java.util.ArrayList;

public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<SendInvite_Bean.GoodLsEntity> goods;//存放礼物的list
    Context context;

    /**
     * Stays -1 until a row is clicked or setCurrentPosition is called, so -1 means no selection.
     */
    int currentPosition=-1;//当前点击事件的位置

    double currentMoney=-1;//当前点击事件的价钱
    /**
     * With this constructor goods stays null until setDa, and getItemCount reports 0 in the
     * meantime.
     */
    public GiftAdapter() {

    }

    public GiftAdapter(ArrayList<SendInvite_Bean.GoodLsEntity> goods, Context context) {
        this.goods = goods;
        this.context = context;
    }

    public double getCurrentMoney() {
        return currentMoney;
    }

    public void setCurrentMoney(double currentMoney) {
        this.currentMoney = currentMoney;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public ArrayList<SendInvite_Bean.GoodLsEntity> getDa() {
        return goods;
    }

    /**
     * Only swaps the list reference and sends no change notification, so rows already shown keep
     * their old content until the adapter is refreshed.
     */
    public void setDa(ArrayList<SendInvite_Bean.GoodLsEntity> goods) {
        this.goods = goods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.gift_item, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // Only one holder type is ever created, so every holder from onCreateViewHolder passes
        // this check.
        if (holder instanceof Holder) {

            final Holder viewHolder = (Holder) holder;

            ToolUtils.display(context, viewHolder.giftIcon, goods.get(position).getImgUrl());

            viewHolder.giftName.setText(goods.get(position).getName());

            // Appending an empty string turns the price into a String before it reaches setText.
            viewHolder.giftPrice.setText(goods.get(position).getPrice() + "");

            if (goods.get(position).isChecked()) {

            }

            viewHolder.giftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the position captured when the row was last bound; the full rebind
                    // below binds every visible row again and gives each listener a fresh
                    // position.
                    currentPosition = position;
                    // Clearing every flag first leaves exactly one entry checked after the click.
                    for (int j=0;j<getItemCount();j++) {
                        goods.get(j).setChecked(false);
                    }

                    goods.get(position).setChecked(true);
                    // Rebinds all visible rows so each CheckBox is reset from its entry's flag in
                    // the bind code.
                    notifyDataSetChanged();
                    currentMoney = goods.get(position).getPrice();

                }
            });

            // Runs on every bind because a recycled holder still shows the previous row's CheckBox
            // state.
            viewHolder.giftCheck.setChecked(goods.get(position).isChecked());

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty so the RecyclerView can lay out before data arrives.
        return goods == null ? 0 : goods.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView giftIcon;//礼物图标
        TextView giftName;//礼物名称
        TextView giftPrice;//礼物价钱
        CheckBox giftCheck;//礼物被点按的标记

        LinearLayout giftLayout;

        public Holder(View itemView) {
            super(itemView);

            giftIcon = (ImageView) itemView.findViewById(R.id.giftIcon);
            giftName = (TextView) itemView.findViewById(R.id.giftName);
            giftPrice = (TextView) itemView.findViewById(R.id.giftPrice);
            // Clicks are registered on this container only; the CheckBox gets no listener of its
            // own.
            giftLayout = (LinearLayout) itemView.findViewById(R.id.giftIconLayout);
            giftCheck = (CheckBox) itemView.findViewById(R.id.giftCheck);

        }
    }

}
