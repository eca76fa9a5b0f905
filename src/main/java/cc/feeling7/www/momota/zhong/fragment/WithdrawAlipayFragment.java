/*
 * A withdrawal form that takes a name, an account and an amount, then sends a withdrawal request
 * once the payment password checks out. On commit the checks run in order: name present, account
 * present, amount of at least 10, amount below Wallet.ammount, payment password set. Each failed
 * check stops at its own toast. With a password set, a dialog compares the MD5 of the entered text
 * with Wallet.payPwd before the request is sent. On success the amount is taken off the cached
 * balance and the host activity finishes.
 */
package cc.feeling7.www.momota.zhong.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.StringEditText;
import cc.feeling7.www.momota.mainUI.BaseFragment;
import cc.feeling7.www.momota.zhang.activitys.WebActivity;
import cc.feeling7.www.momota.zhang.utils.ZhangDialog;
import cc.feeling7.www.momota.zhong.activity.FindpasswordActivity;
import cc.feeling7.www.momota.zhong.activity.Wallet;

import java.util.HashMap;

import org.belvevex.sdk.base.ActionBase;
import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;
import org.xutils.common.util.MD5;

public class WithdrawAlipayFragment extends BaseFragment {

    @InjectView(R.id.alipay_name)
    StringEditText alipayName;
    @InjectView(R.id.alipay_card)
    EditText alipayCard;
    @InjectView(R.id.alipay_ammount)
    EditText alipayAmmount;
    @InjectView(R.id.alipay_commit)
    TextView alipayCommit;
    @InjectView(R.id.alipay_tixianxiey)
    TextView alipayTixianxiey;
    /**
     * Created once per view, shown when the request starts and dismissed in every request
     * callback.
     */
    private Dialog dia1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view=requestView(inflater, R.layout.fragment_withdraw_alipay);
        // Must run before setEveb, which attaches listeners to the injected fields.
        ButterKnife.inject(this,view);
        dia1 = ZhangDialog.showProgressDialog(getActivity(), "申请提交中....", false);
        setEveb();
        return view;
    }

    private void setEveb() {
        alipayTixianxiey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),WebActivity.class);
                // The agreement page is opened in WebActivity at BASE_URL plus the withdrawals
                // path.
                intent.putExtra("url", ActionBase.BASE_URL+"/web/withdrawals");
                intent.putExtra("title", "提现协议");
                startActivity(intent);
            }
        });
        alipayCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alipayName.getText().toString().length()>0){
                    if(alipayCard.getText().toString().length()>0){
                        // an amount without a digit (empty, or a lone point) counts as below the minimum
                        if(alipayAmmount.getText().toString().matches(".*\\d.*") && Double.parseDouble(alipayAmmount.getText().toString())>=10){
                            // The comparison is strict, so the whole balance cannot be withdrawn:
                            // with a balance of 50, entering 50 gives the insufficient-balance
                            // toast, while 49.99 passes.
                            if(Double.parseDouble(alipayAmmount.getText().toString())<Wallet.ammount){
                                // An empty payPwd means no payment password is set, so the user is
                                // sent to FindpasswordActivity with type 1 instead of being asked
                                // for one.
                                if (Wallet.payPwd.equals("")) {
                                    Intent intent = new Intent(getActivity(), FindpasswordActivity.class);
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                } else {
                                    dialog = DialogUtils.SimpleDialog.SimpleEditDialog22(v, getActivity(), "支付密码", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The password field is looked up inside the dialog's
                                            // own layout, not in the fragment's view.
                                            EditText t = (EditText) dialog.findViewById(R.id.simple_simpleEdit);
                                            String password = t.getText().toString().trim();
                                            // An empty entry closes the dialog. A wrong password
                                            // only shows a toast and leaves the dialog open for
                                            // another try.
                                            if (TextUtils.isEmpty(password)) {
                                                ToastUtils.MyToast(getActivity(), "请输入支付密码");
                                                dialog.dismiss();
                                            } else {
                                                // Wallet.payPwd must hold the MD5 digest form, since
                                                // the trimmed input is hashed before the comparison.
                                                if (MD5.md5(password).equals(Wallet.payPwd)) {
                                                    dia1.show();
                                                    HashMap<String,String> map=new HashMap<String, String>();
                                                    // The amount is sent in hundredths. For example,
                                                    // 12.34 times 100 may land slightly off 1234 in
                                                    // double arithmetic, and Math.round turns it into
                                                    // 1234; 10.5 gives 1050.
                                                    Double d=Double.parseDouble(alipayAmmount.getText().toString())*100;
                                                    map.put("amount",Math.round(d.doubleValue())+"");
                                                    map.put("type","6");
                                                    // The user id is read at send time, not cached in a
                                                    // field.
                                                    map.put("userId",ToolUtils.SimpleUserInfo.UserId+"");
                                                    // The entered name and account are sent only inside
                                                    // this labelled remark text, not as separate
                                                    // parameters.
                                                    map.put("remark","真实姓名"+alipayName.getText().toString()+",支付宝账号"+alipayCard.getText().toString());
                                                    ActionHelper.request(1,0, RequestParamsUtils.getMoney,map,new OnActionListener() {
                                                        @Override
                                                        public void onActionSuccess(int actionId, String response) {
                                                            dia1.dismiss();
                                                            // The amount is parsed again from the field, so the
                                                            // deduction matches what was entered when the
                                                            // response arrives.
                                                            Wallet.ammount=Wallet.ammount-Double.parseDouble(alipayAmmount.getText().toString());
                                                            ToastUtils.MyToast(getActivity(),"申请提交成功");
                                                            getActivity().finish();
                                                        }

                                                        @Override
                                                        public void onActionFailed(int actionId, int httpStatus) {
                                                            ToastUtils.MyToast(getActivity(),"请求发送失败");
                                                            dia1.dismiss();
                                                        }

                                                        @Override
                                                        public void onActionException(int actionId, String message) {
                                                            ToastUtils.MyToast(getActivity(),"网络异常，请重试");
                                                            dia1.dismiss();
                                                        }

                                                    });
                                                    // The password dialog closes right after sending,
                                                    // while dia1 stays up until a callback dismisses it.
                                                    dialog.dismiss();
                                                } else {
                                                    ToastUtils.MyToast(getActivity(), "支付密码错误");
                                                }
                                            }
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    }, "确定", "取消", 3, 6, "请输入支付密码", "", 5, false);
                                }
                            }else {
                                ToastUtils.MyToast(getActivity(),"账户余额不足,无法提现");
                            }

                        }else {
                            ToastUtils.MyToast(getActivity(),"提现金额不能小于10么币");
                        }

                    }else {
                        ToastUtils.MyToast(getActivity(),"请输入支付宝账号");

                    }
                }else {
                    ToastUtils.MyToast(getActivity(),"请输入姓名");

                }

            }
        });

    }

    @Override
    public void requestInit() {

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields through the injector's reset once the view is gone.
        ButterKnife.reset(this);
    }
}
