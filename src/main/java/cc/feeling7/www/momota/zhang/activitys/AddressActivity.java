/*
 * Lists the user's shipping addresses in a swipe list, loads them from the server and lets rows be
 * deleted, edited or added. initEvent starts the fetch and wires every listener, and
 * onActionSuccess fills the adapter or shows the empty page. A swipe-delete removes the row
 * locally and sends the delete request at the same time. Edit and add open AddressEditActivity,
 * and onActivityResult updates the adapter from the result code, using pos saved at the row click.
 * The add-new row stays visible only while fewer than five addresses are listed, and this is
 * rechecked whenever addresses are loaded, added or deleted.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.common.CommonAdapter;
import cc.feeling7.www.momota.common.ViewHolder;
import cc.feeling7.www.momota.liu.feeling.tools.DisplayUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.beans.Address;
import cc.feeling7.www.momota.zhang.utils.ZhangUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.HashMap;
import java.util.List;

import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.OnActionListener;

/**
 * 地址管理界面
 */
public class AddressActivity extends BaseActivity implements OnActionListener {
    private SwipeMenuListView mSwipeMenuListView;
    private int mAddressId = -1;
    private CommonAdapter<Address> mAdapter;
    private List<Address> mData;
    /**
     * Holds the address id of the row last sent for deletion, not its list index.
     */
    private int mDeletePos;
    private RelativeLayout mAddNewAddress;
    /**
     * Index of the row last opened in the editor; the modify and delete results replace or remove
     * the row at this index.
     */
    private int pos;
    //编辑符
    boolean isEditFlag;

    /**
     * 重写方法
     *
     * @param savedInstanceState 重写方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设头部数据
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "", "我的地址", -1, "编辑");
        setContentView(requestView(R.layout.zhang_activity_address, toolBar, 0));
        // initView has to run first, because initEvent attaches listeners to the views it looks
        // up.
        initView();
        initEvent();
    }

    private void firstRequest() {
        HashMap<String, String> paramz = new HashMap<>();
        paramz.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
        // The 0 in second place matches the fetch case (actionId 0) in onActionSuccess; the delete
        // request uses 1.
        ActionHelper.request(0, 0, "/user/getShippingAddress", paramz, this);
    }

    /**
     * 重写方法
     */
    @Override
    public void requestInit() {

    }

    /**
     * 初始化控件
     */
    private void initView() {
        //swipeMenuListView地址列表
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.smlv_address);
        //添加新地址的布局
        mAddNewAddress = (RelativeLayout) findViewById(R.id.rl_address_add_new);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        firstRequest();
        // The adapter starts with no data; setmDatas fills it once the fetch succeeds.
        mAdapter = new CommonAdapter<Address>(this, null, R.layout.zhang_item_address) {
            @Override
            public void convert(ViewHolder helper, Address item) {
                // The arrow shows only in edit mode; the toolbar toggle calls notifyDataSetChanged
                // so every row runs this again.
                if (isEditFlag) {
                    helper.getView(R.id.rl_address_right_arrow).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.rl_address_right_arrow).setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_address_content, item.getProvince() + item.getDetailAddress());
                helper.setText(R.id.tv_address_name, item.getLinkman());
                String phone = item.getPhone();
                // Groups numbers longer than 10 characters as 3-4-rest, for example "12345678901"
                // becomes "123 4567 8901"; shorter numbers are shown unchanged.
                if (phone.length() > 10) {
                    phone = phone.substring(0, 3) + " " + phone.substring(3, 7) + " " +
                            phone.substring(7);
                }
                helper.setText(R.id.tv_address_phone, phone);
            }
        };
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        AddressActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(251,
                        73, 73)));

                // set a icon
                deleteItem.setIcon(R.drawable.liu_shopcar_delitem);
                // Converts 85 dp to pixels for the screen's density.
                deleteItem.setWidth(DisplayUtils.dip2px(AddressActivity.this,85));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setAdapter(mAdapter);

        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, the delete button added by creator.
                switch (index) {
                    case 0:
                        if (ZhangUtils.isNetworkConnected(AddressActivity.this)) {
                            HashMap<String, String> paramz = new HashMap<>();
                            paramz.put("id", mAdapter.getmDatas().get(position).getAddressId() + "");
                            mDeletePos = mAdapter.getmDatas().get(position).getAddressId();
                            // The row is removed below without waiting for this reply;
                            // onActionSuccess case 1 only shows a toast.
                            ActionHelper.request(0, 1, "/user/delShippingAddress", paramz, AddressActivity.this);
                            mAdapter.removeData(position);
                            // Five is the cap. Deleting one of five leaves four, so the add row
                            // appears again.
                            if (mAdapter.getmDatas().size() >= 5) {
                                showAdd(false);
                            } else {
                                showAdd(true);
                            }
                        } else {
                            // When offline nothing is removed and the row stays in the list.
                            ToastUtils.MyToast(AddressActivity.this, "网络不给力哦~");
                        }

                        break;
                }
            }
        });
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Address oldAddress = mAdapter.getmDatas().get(position);
                // A row click does nothing outside edit mode.
                if (isEditFlag) {
                    Intent intent = new Intent(AddressActivity.this, AddressEditActivity.class);
                    // Saved so that onActivityResult knows which row the editor's result belongs
                    // to.
                    pos = position;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("address", oldAddress);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }
            }
        });
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips edit mode and sets the right button label to match the new state.
                isEditFlag = !isEditFlag;
                if (isEditFlag) {
                    isEditFlag = true;
                    toolBar.setRightBtn("完成");
                } else {
                    isEditFlag = false;
                    toolBar.setRightBtn("编辑");
                }
                // Redraws the rows so that convert shows or hides the arrows.
                mAdapter.notifyDataSetChanged();
            }
        });
        //添加新地址的监听
        mAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressActivity.this, AddressEditActivity.class);
                // Request code 15 is required: onActivityResult accepts ADD_ADDRESS only together
                // with it.
                startActivityForResult(intent, 15);

            }
        });
        toolBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The modify and delete branches check only resultCode, and rely on pos from the last
            // edit-mode row click.
            if (resultCode == AddressEditActivity.MODIFY_ADDRESS) {
                if (bundle != null) {
                    Address getAddress = (Address) bundle.getSerializable("address");
                    if(getAddress != null) {
                        // Removing and then inserting at the same index replaces the address in
                        // place and keeps the list order.
                        mAdapter.removeData(pos);
                        mAdapter.addmDatas(pos, getAddress);
                        // After a change the screen leaves edit mode, so the label goes back to
                        // its starting text.
                        isEditFlag = false;
                        toolBar.setRightBtn("编辑");
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else if (resultCode == AddressEditActivity.ADD_ADDRESS && requestCode == 15) {
                Address getAddress = (Address) bundle.getSerializable("address");
                mAdapter.addmDatas(getAddress);
                if (mAdapter.getmDatas().size() >= 5) {
                    showAdd(false);
                } else {
                    showAdd(true);
                }
                isEditFlag = false;
                toolBar.setRightBtn("编辑");
                mAdapter.notifyDataSetChanged();
                // Reverses what the empty page hid: the right toolbar button appears again and
                // changeSimpleLayout moves from 0 to 1.
                toolBar.showRightView();
                changeSimpleLayout(1);
            } else if (resultCode == AddressEditActivity.DELETE_ADDRESS) {
                isEditFlag = false;
                toolBar.setRightBtn("编辑");
                mAdapter.removeData(pos);
                if (mAdapter.getmDatas().size() >= 5) {
                    showAdd(false);
                } else {
                    showAdd(true);
                }
                // After the last address is deleted, the same placeholder content that
                // showEmptyPage uses is set, and the edit button is hidden.
                if (mAdapter.getCount() == 0) {
                    occupying.img.setImageResource(R.drawable.dizhi_zwt);
                    occupying.text.setText("添加第一个地址吧~");
                    occupying.commit.setVisibility(View.VISIBLE);
                    occupying.commit.setText("+ 新增地址");
                    toolBar.hideRightView();
                    changeSimpleLayout(0);
                }
            }
        }
    }

    /**
     * Fills the placeholder with image, text and a commit button that opens the editor with
     * request code 15, so the result takes the add branch. The edit button is hidden because there
     * is nothing to edit.
     */
    private void showEmptyPage() {
        occupying.img.setImageResource(R.drawable.dizhi_zwt);
        occupying.text.setText("添加第一个地址吧~");
        occupying.commit.setVisibility(View.VISIBLE);
        occupying.commit.setText("+ 新增地址");
        occupying.commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressActivity.this, AddressEditActivity.class);
                startActivityForResult(intent, 15);
            }
        });
        toolBar.hideRightView();
        changeSimpleLayout(0);

    }


    /**
     * true shows the add-new row and false hides it; the callers pass true while fewer than five
     * addresses are listed.
     */
    private void showAdd(boolean is) {
        if (is) {
            mAddNewAddress.setVisibility(View.VISIBLE);
        } else {
            mAddNewAddress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActionSuccess(int actionId, String response) {
        // The progress dialog is recycled first, for every reply.
        recyclerProgressDialog(progress);
        JSONObject jsonObject = JSONObject.parseObject(response);
        // Status 1 means success; a fetch with any other status goes to fuwuqi().
        int status = jsonObject.getIntValue("status");
        switch (actionId) {
            case 0:
                if (status == 1) {
                    JSONArray array = jsonObject.getJSONArray("User");
                    // fastjson turns the "User" array into Address objects.
                    mData = JSON.parseArray(array.toJSONString(), Address.class);
                    // A null or empty list shows the empty page with the add row visible.
                    if (mData != null && mData.size() > 0) {
                        mAdapter.setmDatas(mData);
                        if (mData.size() >= 5) {
                            showAdd(false);
                        } else {
                            showAdd(true);
                        }
                    } else {
                        showEmptyPage();
                        showAdd(true);
                    }
                } else {
                    fuwuqi();
                }
                break;
            case 1:
                // The row was already removed when the delete was sent, so a successful reply only
                // shows a toast.
                if (status == 1) {
                    ToastUtils.MyToast(this, "删除成功");
                }
                break;

        }

    }

    @Override
    public void onActionFailed(int actionId, int httpStatus) {
        // On an HTTP failure the dialog is only recycled, and the list stays as it is.
        recyclerProgressDialog(progress);
    }

    @Override
    public void onActionException(int actionId, String exception) {
        if(toolBar!=null){
            toolBar.hideRightView();
        }
        // The dialog is recycled after 10000 ms (10 seconds), not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerProgressDialog(progress);
            }
        }, 10000);
        // Both known requests, the fetch and the delete, show the offline toast.
        if (actionId == 0 || actionId == 1) {
            ToastUtils.MyToast(this, "网络不给力哦~");
        }


    }


}
