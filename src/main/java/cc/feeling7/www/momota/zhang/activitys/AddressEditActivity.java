/*
 * Lets the user add a shipping address, or edit or delete one passed in as the "address" extra,
 * and reports the outcome to the calling screen through setResult. When an address is given,
 * read-only TextViews show its fields and open edit dialogs or a city picker, and the toolbar's
 * right button saves through checkAddressModify and isModifyData. Without one, EditTexts and an
 * add button validated by checkAddress are used instead. Add, update and delete requests go out
 * through ActionHelper.request with this activity as listener, and the three callbacks either
 * finish the screen or replace the result with RESULT_CANCELED. The field address is set once in
 * otherEvent and picks the mode everywhere else, so otherEvent must run before initEvent.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.city.CityPicker_three;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.ChineseOrEnglishTextWatcher;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.beans.Address;
import cc.feeling7.www.momota.zhang.utils.ZhangUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

/**
 * Implements OnActionListener so that replies to its own ActionHelper requests come back into
 * onActionSuccess, onActionFailed and onActionException.
 */
public class AddressEditActivity extends BaseActivity implements OnActionListener {

    MyToolBar toolBar;
    /**
     * Address read from the intent. Non-null means modify mode and null means add mode. It is
     * assigned only in otherEvent, and every choice between add and modify behaviour tests it.
     */
    private Address address;
    private LinearLayout mDelete, mNameLayout, mPhooneLayout, mAreaLayout, mDetailLayout;
    private EditText mName, mPhone, mArea, mAddressDetail;
    private LinearLayout mAdd;
    private AlertDialog cityDialog;
    private TextView mShowAddress, mShowName, mShowDetail, mShowPhone;
    /**
     * Address built by the last checkAddress or checkAddressModify call that passed validation. It
     * is assigned before the add request is sent, which is what lets onActionSuccess case 1 call
     * setAddressId on it.
     */
    private Address newAddress;
    /**
     * Value of the "count" int extra, or -1 when the intent does not carry it.
     */
    private int addressNum = -1;
    /**
     * Result codes handed back with setResult; a refused or failed request replaces them with
     * RESULT_CANCELED.
     */
    public static final int MODIFY_ADDRESS = 11;
    public static final int ADD_ADDRESS = 13;
    public static final int DELETE_ADDRESS = 14;
    /**
     * dialog is the discard prompt, which showDialog builds once and then reuses. The other three
     * hold the most recent edit dialog for each field, so that their button listeners can find the
     * EditText inside it and dismiss it.
     */
    AlertDialog dialog, nameDialog, phoneDialog, detailDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is built before setContentView because requestView takes it as an argument
        // to build the content view.
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "", "修改地址", -1, "");
        setContentView(requestView(R.layout.zhang_activity_address_edit, toolBar, 0));

        // Order matters in the calls below: initView must find the views before otherEvent writes
        // into them, and otherEvent must set address before initEvent reads it to pick the title,
        // the buttons and the listeners.
        changeSimpleLayout(1);
        // 初始化控件
        initView();
        //设置数据
        otherEvent();
        // 初始化事件
        initEvent();
    }

    /**
     * @Description:设置初始化参数
     */
    private void otherEvent() {
        // If the intent has no extras bundle, address stays null and viewToggle is never called
        // here, so both sets of views keep the visibility the layout gives them.
        Intent intent = getIntent();// 获取意图
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // 得到基本Address
                address = (Address) bundle.getSerializable("address");
                // A Serializable "address" extra switches the screen into modify mode; a missing
                // or null extra leaves it in add mode.
                if (address != null) {
                    // 进入此界面时，显示出地址控件，隐藏编辑控件
                    viewToggle(0);
                    //修改右键标题
                    toolBar.setRightBtn("保存");
                    // 设置数据到控件
                    mShowName.setText(address.getLinkman());
                    mShowPhone.setText(address.getPhone());
                    // The area line shows the province field, which is the same field that the
                    // city picker's text is saved into when the address is sent.
                    mShowAddress.setText(address.getProvince());
                    mShowDetail.setText(address.getDetailAddress());
                } else {
                    // 显示出编辑框，隐藏要显示的控件
                    viewToggle(1);
                }
            }
            // Read whether or not the extras bundle exists, so an intent without "count" leaves
            // -1.
            addressNum = intent.getIntExtra("count", -1);
        }
    }

    /**
     * @Description:初始化控件
     */
    private void initView() {
        mDelete = (LinearLayout) findViewById(R.id.ll_address_delete);
        mNameLayout = (LinearLayout) findViewById(R.id.ll_address_name);
        mPhooneLayout = (LinearLayout) findViewById(R.id.ll_address_phone);
        mAreaLayout = (LinearLayout) findViewById(R.id.ll_address_area);
        mDetailLayout = (LinearLayout) findViewById(R.id.ll_address_detail);
        mName = (EditText) findViewById(R.id.et_address_name);
        mPhone = (EditText) findViewById(R.id.et_address_phone);
        mArea = (EditText) findViewById(R.id.et_address_area);
        mAddressDetail = (EditText) findViewById(R.id.et_address_detail_address);
        mAdd = (LinearLayout) findViewById(R.id.ll_address_add);
        mShowAddress = (TextView) findViewById(R.id.tv_address_show_area);
        mShowName = (TextView) findViewById(R.id.tv_address_show_name);
        mShowDetail = (TextView) findViewById(R.id.tv_address_show_detail);
        mShowPhone = (TextView) findViewById(R.id.tv_address_show_phone);

    }

    /**
     * @param mode 0：显示地址控件，隐藏编辑框；1：显示编辑框，隐藏地址控件
     * @Description:切换编辑框与显示控件
     */
    private void viewToggle(int mode) {
        // Mode 0 hides the four EditTexts and shows the four display rows; mode 1 does the
        // reverse. Any other value, such as 2, changes nothing.
        switch (mode) {
            case 0:
                mName.setVisibility(View.GONE);
                mAddressDetail.setVisibility(View.GONE);
                mPhone.setVisibility(View.GONE);
                mArea.setVisibility(View.GONE);
                mNameLayout.setVisibility(View.VISIBLE);
                mPhooneLayout.setVisibility(View.VISIBLE);
                mAreaLayout.setVisibility(View.VISIBLE);
                mDetailLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                mName.setVisibility(View.VISIBLE);
                mAddressDetail.setVisibility(View.VISIBLE);
                mPhone.setVisibility(View.VISIBLE);
                mArea.setVisibility(View.VISIBLE);
                mNameLayout.setVisibility(View.GONE);
                mPhooneLayout.setVisibility(View.GONE);
                mAreaLayout.setVisibility(View.GONE);
                mDetailLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * @Description:初始化事件
     */
    private void initEvent() {
        // Replaces the "修改地址" title that the toolbar was constructed with.
        if (address == null) {
            toolBar.setTitle("新增地址");
        } else {
            toolBar.setTitle("编辑地址");
        }
        // Add-mode area field. A click opens a city dialog whose confirm button copies the
        // picker's text into mArea.
        mArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出城市编辑对话框
                cityDialog = DialogUtils.SimpleDialog.SimpleDialog22(v,
                        AddressEditActivity.this, "请选择地址", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // cityDialog is read when the confirm button is pressed, so it
                                // refers to the dialog that this click just created.
                                CityPicker_three view = (CityPicker_three) cityDialog.findViewById(R.id.citypicker);
                                String city_string = view.getInfo();
                                mArea.setText(city_string);// 设置到控件
                                cityDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cityDialog.dismiss();
                            }
                        }, "确定", "取消", 1, 1);
            }
        });
        // Modify-mode counterpart of the mArea listener; it writes the picked city into the
        // displayed area text instead.
        mShowAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出城市编辑对话框
                cityDialog = DialogUtils.SimpleDialog.SimpleDialog22(v,
                        AddressEditActivity.this, "请选择地址", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CityPicker_three view = (CityPicker_three) cityDialog.findViewById(R.id.citypicker);
                                String city_string = view.getInfo();
                                mShowAddress.setText(city_string);// 设置到控件
                                cityDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cityDialog.dismiss();
                            }
                        }, "确定", "取消", 1, 1);

            }
        });
        // 判断按钮显示方式
        if (address != null) {// 若匹配过地址
            // Only one of delete and add is visible: delete in modify mode, add in add mode.
            mDelete.setVisibility(View.VISIBLE);// 删除按钮显示
            mAdd.setVisibility(View.GONE);
        } else {
            mAdd.setVisibility(View.VISIBLE);
            mDelete.setVisibility(View.GONE);
        }
        // 删除地址按钮事件
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This intent carries no extras; only the result code set with it tells the caller
                // what happened.
                Intent addressIntent = new Intent(AddressEditActivity.this, AddressActivity.class);
                if (address != null) {
                    // 访问服务器删除地址
                    HashMap<String, String> paramz = new HashMap<String, String>();
                    // The id is turned into a string by concatenating it with an empty string,
                    // because the parameter map holds only strings.
                    paramz.put("id", "" + address.getAddressId());
                    // The result is set before the request is sent, so the finish() in
                    // onActionSuccess case 2 carries DELETE_ADDRESS. If the request fails, the
                    // result is taken back and the screen stays open.
                    AddressEditActivity.this.setResult(DELETE_ADDRESS, addressIntent);
                    Log.d("Debug:", "删除请求");
                    // onActionSuccess handles this reply in case 2, the same number as the second
                    // argument here.
                    ActionHelper.request(1, 2, "/user/delShippingAddress", paramz, AddressEditActivity.this);

                }
            }
        });
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the device is offline, only a toast is shown; nothing is validated or sent.
                if (ZhangUtils.isNetworkConnected(getBaseContext())) {
                    // checkAddressModify reads the displayed TextViews. A null result means it has
                    // already shown a toast, and the screen stays open.
                    newAddress = checkAddressModify();
                    if (newAddress != null) {
                        Intent addressIntent = new Intent(AddressEditActivity.this, AddressActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("address", newAddress);
                        addressIntent.putExtras(bundle);
                        if (address != null) {// 若匹配过修改的地址
                            // The result is set before the change check, so even a save with
                            // nothing changed returns MODIFY_ADDRESS together with the rebuilt
                            // address.
                            AddressEditActivity.this.setResult(MODIFY_ADDRESS, addressIntent);
                            // A request goes out only when at least one displayed field differs
                            // from the original address.
                            if (isModifyData(address)) {
                                // 访问服务器更新地址
                                HashMap<String, String> paramz = new HashMap<String, String>();
                                paramz.put("detailAddress", newAddress.getDetailAddress());
                                paramz.put("phone", newAddress.getPhone());
                                paramz.put("province", newAddress.getProvince());
                                paramz.put("linkMan", newAddress.getLinkman());
                                paramz.put("userId", "" + ToolUtils.SimpleUserInfo.UserId);
                                paramz.put("id", "" + newAddress.getAddressId());
                                // onActionSuccess has no case for 0, so a reply to this request
                                // only matters when its status is not 1. The finish() below runs
                                // right away and does not wait for the reply.
                                ActionHelper.request(1, 0, "/user/updateShippingAddress", paramz, AddressEditActivity.this);
                            }
                            finish();
                        }
                    }
                } else {
                    ToastUtils.MyToast(AddressEditActivity.this, "网络不给力哦~");
                }

            }
        });
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ZhangUtils.isNetworkConnected(getBaseContext())) {
                    // checkAddress validates the EditTexts. In add mode it builds the new address
                    // from them and marks it as the default address.
                    newAddress = checkAddress();
                    if (newAddress != null) {
                        Intent addressIntent = new Intent(AddressEditActivity.this, AddressActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("address", newAddress);
                        addressIntent.putExtras(bundle);
                        // 访问服务器添加地址
                        HashMap<String, String> addParamz = new HashMap<String, String>();
                        addParamz.put("detailAddress", newAddress.getDetailAddress());
                        addParamz.put("phone", newAddress.getPhone());
                        addParamz.put("province", newAddress.getProvince());
                        addParamz.put("linkMan", newAddress.getLinkman());
                        addParamz.put("userId", "" + ToolUtils.SimpleUserInfo.UserId);
                        // Unlike the update path, this screen stays open here; onActionSuccess
                        // case 1 calls finish only when the server answers with status 1.
                        ActionHelper.request(1, 1, "/user/addShippingAddress", addParamz, AddressEditActivity.this);
                        // 添加意图
                        AddressEditActivity.this.setResult(ADD_ADDRESS, addressIntent);
                    }
                } else {
                    ToastUtils.MyToast(AddressEditActivity.this, "网络不给力哦~");
                }

            }
        });

        // The name field is capped at 12 and the detail field at 500, passed to
        // ChineseOrEnglishTextWatcher.
        mName.addTextChangedListener(new ChineseOrEnglishTextWatcher(mName, 12, this));
        mAddressDetail.addTextChangedListener(new ChineseOrEnglishTextWatcher(mAddressDetail, 500, this));
        // 为Simple标题的监听器---进行判断，是否进行修改
        toolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改
                if (address != null) {
                    if (isModifyData(address)) {
                        showDialog(v);
                    } else {
                        finish();
                    }
                } else {
                    // 新添加
                    if (isAddData()) {// 进行判断是否有数据输入
                        showDialog(v);
                    } else {
                        finish();
                    }
                }
            }

        });
        // 联系人对话框
        mShowName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given address.getLinkman(), the original value, rather than the
                // current mShowName text. The phone and detail dialogs below do the same with
                // their own fields.
                nameDialog = DialogUtils.SimpleDialog.SimpleEditDialog22(v,
                        AddressEditActivity.this, "联系人", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText edit = (EditText) nameDialog.findViewById(R.id.simple_simpleEdit);
                                String incomeString = edit.getText().toString().trim();
                                // An entry that is blank after trimming is rejected with a toast
                                // and the dialog stays open. Otherwise the untrimmed text is
                                // shown, and later comparisons trim it again.
                                if (TextUtils.isEmpty(incomeString)) {
                                    ToastUtils.MyToast(AddressEditActivity.this, "联系人不能为空");
                                } else {
                                    // 设置到视图
                                    mShowName.setText(edit.getText().toString());
                                    if (nameDialog != null) {
                                        nameDialog.dismiss();
                                    }
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (nameDialog != null) {
                                    nameDialog.dismiss();
                                }
                            }
                        }, "确定", "取消", 0, 12, "", address.getLinkman(), 3, true);
            }
        });
        // 手机对话框
        mShowPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneDialog = DialogUtils.SimpleDialog.SimpleEditDialog22(v,
                        AddressEditActivity.this, "手机号", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText edit = (EditText) phoneDialog.findViewById(R.id.simple_simpleEdit);
                                String incomeString = edit.getText().toString().trim();
                                if (TextUtils.isEmpty(incomeString)) {
                                    // Only emptiness is checked here; the 11-character phone
                                    // length is enforced later, when checkAddressModify runs on
                                    // save.
                                    ToastUtils.MyToast(AddressEditActivity.this, "手机号不能为空");
                                } else {
                                    // 设置到视图
                                    mShowPhone.setText(edit.getText().toString());
                                    if (phoneDialog != null) {
                                        phoneDialog.dismiss();
                                    }
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (phoneDialog != null) {
                                    phoneDialog.dismiss();
                                }
                            }
                        }, "确定", "取消", 0, 11, "", address.getPhone(), 3, true);
            }
        });
        // 详细地址
        mShowDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailDialog = DialogUtils.SimpleDialog.SimpleEditDialog22(v,
                        AddressEditActivity.this, "详细地址", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditText edit = (EditText) detailDialog.findViewById(R.id.simple_simpleEdit);
                                String incomeString = edit.getText().toString().trim();
                                if (TextUtils.isEmpty(incomeString)) {
                                    ToastUtils.MyToast(AddressEditActivity.this, "详细地址不能为空");
                                } else {
                                    // 设置到视图
                                    mShowDetail.setText(edit.getText().toString());
                                    if (detailDialog != null) {
                                        detailDialog.dismiss();
                                    }
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (detailDialog != null) {
                                    detailDialog.dismiss();
                                }
                            }
                        }, "确定", "取消", 0, 100, "", address.getDetailAddress(), 3, true);
            }
        });
    }

    /**
     * @param v
     * @Description:放弃编辑确认对话框
     */
    private void showDialog(View v) {
        // The prompt is built on the first call only. In the two listeners, the first just
        // dismisses so the user keeps editing, and the second also finishes the activity.
        if (dialog == null) {
            // 弹出对话框
            dialog = DialogUtils.SimpleDialog.SimpleDialog22(v,
                    AddressEditActivity.this, "温馨提示", "要放弃对配送信息的编辑吗？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    }, "继续编辑", "放弃", 1, 0);
        } else {
            // On later calls the message text is set again before the same dialog is shown.
            TextView message = (TextView) dialog.findViewById(R.id.simple_message);
            message.setText("要放弃对配送信息的编辑吗？");
            dialog.show();
        }
    }

    /**
     * @return
     * @Description:是否已输入新增数据
     */
    private boolean isAddData() {
        // Any field that is non-empty after trimming counts as input. For example, a name of only
        // spaces with the other fields empty returns false, so the screen closes without a prompt.
        String name = mName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String area = mArea.getText().toString().trim();
        String detail = mAddressDetail.getText().toString().trim();
        if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(area)
                || !TextUtils.isEmpty(detail)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param address
     * @return
     * @Description: 判断是否有改变
     */
    private boolean isModify(Address address) {
        // Compares the trimmed EditText contents, rather than the displayed TextViews, with the
        // given address and returns true on the first difference.
        String name = mName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String area = mArea.getText().toString().trim();
        String detail = mAddressDetail.getText().toString().trim();
        if (!name.equals(address.getLinkman()) || !phone.equals(address.getPhone())
                || !area.equals(address.getProvince()) || !detail.equals(address.getDetailAddress())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param address
     * @return
     * @Description: 判断是否有改变
     */
    private boolean isModifyData(Address address) {
        // Drives the discard prompt and the save in modify mode by comparing what is shown with
        // the address passed in.
        String name = mShowName.getText().toString().trim();
        String phone = mShowPhone.getText().toString().trim();
        String area = mShowAddress.getText().toString().trim();
        String detail = mShowDetail.getText().toString().trim();
        // String.equals returns false for a null argument, so an address field that is null always
        // counts as changed, even when the displayed text is empty.
        if (!name.equals(address.getLinkman()) || !phone.equals(address.getPhone())
                || !area.equals(address.getProvince()) || !detail.equals(address.getDetailAddress())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cityDialog is null if the city picker was never opened, and it holds only the most
        // recently created picker dialog.
        recycleBaseDialog(cityDialog);
    }

    /**
     * @return
     * @Description:验证地址完整性
     */
    private Address checkAddress() {
        // Stays null and is returned as null whenever validation fails; each failure shows its own
        // toast first.
        Address newAddress = null;
        String name = mName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String area = mArea.getText().toString().trim();
        String detail = mAddressDetail.getText().toString().trim();

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(area)
                && !TextUtils.isEmpty(detail)) {// 内容均已填写
            // Only the length is checked. A 10-character entry such as 1234567890 is rejected,
            // while any 11 characters pass.
            if (phone.length() != 11) {
                ToastUtils.MyToast(this, "手机号码无效哦");
            } else {// 手机号码有效
                // In modify mode the completeness check reads the EditTexts, but the address is
                // built from the displayed TextViews. It keeps the original's default flag and id.
                if (address != null) {// 匹配过地址
                    newAddress = new Address(mShowName.getText().toString().trim(), mShowAddress.getText()
                            .toString().trim(), mShowDetail.getText().toString().trim(), mShowPhone
                            .getText().toString().trim(), address.isDefaultAddress());
                    newAddress.setAddressId(address.getAddressId());
                } else {
                    newAddress = new Address(name, area, detail, phone, true);// 设置默认地址
                }

            }
        } else {
            ToastUtils.MyToast(this, "内容都需要填写哦");
        }
        return newAddress;
    }

    /**
     * @return
     * @Description:验证地址完整性
     */
    private Address checkAddressModify() {
        Address newAddress = null;
        String name = mShowName.getText().toString().trim();// 联系人
        String phone = mShowPhone.getText().toString().trim();// 号码
        String area = mShowAddress.getText().toString().trim();// 地址
        String detail = mShowDetail.getText().toString().trim();// 详细
        // Logs all four displayed values before they are validated.
        Log.d("Debug", "name:" + name + ",phone:" + phone + ",area:" + area + ",detail:" + detail);
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(area)
                && !TextUtils.isEmpty(detail)) {// 内容均已填写
            if (phone.length() != 11) {
                ToastUtils.MyToast(this, "手机号码无效哦");
            } else {// 手机号码有效
                if (address != null) {// 匹配过地址
                    // The rebuilt address keeps the original id, so the update request names the
                    // same server record.
                    newAddress = new Address(name, area, detail, phone, address.isDefaultAddress());
                    newAddress.setAddressId(address.getAddressId());
                } else {
                    newAddress = new Address(name, area, detail, phone, true);// 设置默认地址
                }

            }
        } else {
            ToastUtils.MyToast(this, "内容都需要填写哦");
        }
        return newAddress;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rules as the toolbar's left button. Returning true when
        // the prompt is shown consumes the key, so the activity does not close underneath the
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (address != null) {
                if (isModifyData(address)) {
                    // No clicked view exists here, so a new View is made only to satisfy
                    // showDialog's parameter.
                    showDialog(new View(AddressEditActivity.this));
                    return true;
                }
            } else {
                // 新添加
                if (isAddData()) {// 进行判断是否有数据输入
                    showDialog(new View(AddressEditActivity.this));
                    return true;
                }
            }
            // Reached when there is nothing to discard; the event is then passed on to super as
            // well.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the exact pair 1001 and 1002 copies the returned "address" string into mArea; any
        // other pair is ignored.
        if (requestCode == 1001 && resultCode == 1002) {
            mArea.setText(data.getStringExtra("address"));
        }
    }

    @Override
    public void requestInit() {

    }

    @Override
    public void onActionSuccess(int actionId, String response) {
        // fastjson's getIntValue returns 0 for a missing key, so a reply without "status" is
        // treated the same as a refusal.
        JSONObject jsonObject = JSONObject.parseObject(response);
        int status = jsonObject.getIntValue("status");
        // An add or delete the server refused must not reach the list when the user leaves.
        if (status != 1) setResult(RESULT_CANCELED);
        switch (actionId) {
            case 1:
                // 新增地址
                if (status == 1) {
                    // On a successful add, the id issued by the server is written into newAddress
                    // before the screen closes with the ADD_ADDRESS result.
                    int id = jsonObject.getIntValue("id");
                    newAddress.setAddressId(id);
                    finish();
                }
                break;
            case 2:
                // 删除地址
                if (status == 1) {
                    // A refused delete does not finish the screen. Together with the
                    // RESULT_CANCELED set above, this keeps the user on the form and the list
                    // untouched.
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onActionFailed(int actionId, int httpStatus) {
        // A request that fails leaves the screen open, and the cancelled result means that leaving
        // later reports no add or delete.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onActionException(int actionId, String exception) {
        // Handled exactly like onActionFailed: the result becomes RESULT_CANCELED and the screen
        // stays open.
        setResult(RESULT_CANCELED);
    }


}
