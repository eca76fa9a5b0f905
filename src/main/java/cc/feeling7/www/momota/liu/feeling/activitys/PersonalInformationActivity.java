/*
 * Shows and edits the signed-in user's profile. onCreate sends a profile load (action 1), and
 * setData fills every label from the reply. Each clickable row opens an edit dialog, list, picker
 * or another screen. A confirmed edit stores its value in a pending field and sends an update
 * tagged with an action id; onActionSuccess matches that id and, on status 1, copies the pending
 * field into the row's label. A new avatar goes from the camera or album into the system crop,
 * then setImage shows it and uploads it on a background thread. Interest and signature are edited
 * in XiugaiXinxiActivity and come back through onActivityResult with request code 0.
 */
package cc.feeling7.www.momota.liu.feeling.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.city.CityPicker_three;
import cc.feeling7.www.momota.city.ScrollerNumberPicker;
import cc.feeling7.www.momota.liu.feeling.bean.Bean_json;
import cc.feeling7.www.momota.liu.feeling.bean.PersonalInfo;
import cc.feeling7.www.momota.liu.feeling.enums.Education;
import cc.feeling7.www.momota.liu.feeling.enums.Horoscope;
import cc.feeling7.www.momota.liu.feeling.enums.Marriage;
import cc.feeling7.www.momota.liu.feeling.enums.Sex;
import cc.feeling7.www.momota.liu.feeling.enums.VIPColors;
import cc.feeling7.www.momota.liu.feeling.fragments.Main_Me;
import cc.feeling7.www.momota.liu.feeling.tools.CheckStateUtils;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.activitys.AddressActivity;
import cc.feeling7.www.momota.zhang.activitys.UserinfoActivity;
import cc.feeling7.www.momota.zhang.utils.ZhangUtils;
import cc.feeling7.www.momota.zhang.views.RoundImageViewByXfermode;
import cc.feeling7.www.momota.zhong.Class.Yasuo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.belvevex.sdk.base.ActionBase;
import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.FormFile;
import org.belvevex.sdk.utils.OnActionListener;
import org.belvevex.sdk.utils.ResponseParam;
import org.belvevex.sdk.utils.SocketHttpRequester;

/**
 * 个人信息页面
 */
public class PersonalInformationActivity extends BaseActivity implements OnActionListener {

    // 个人信息的各个条目
    @InjectView(R.id.personalInfoImage)
    RoundImageViewByXfermode mImage;
    @InjectView(R.id.personalInfoName)
    TextView mName;
    @InjectView(R.id.personalInfoSex)
    TextView mSex;
    @InjectView(R.id.personalInfoArea)
    TextView mArea;
    @InjectView(R.id.personalInfoHeight)
    TextView mHeight;
    @InjectView(R.id.personalInfoWeight)
    TextView mWeight;
    @InjectView(R.id.personalInfoBWH)
    TextView mBWH;
    @InjectView(R.id.personalInfoCup)
    TextView mCup;
    @InjectView(R.id.personalInfoDegree)
    TextView mDegree;
    @InjectView(R.id.personalInfoIncom)
    TextView mIncom;
    @InjectView(R.id.personalInfoMaritalStatus)
    TextView mMaritalStatus;
    @InjectView(R.id.personalInfoInterest)
    TextView mInterest;
    @InjectView(R.id.personalInfoAutograph)
    TextView mAutograph;


    //个人信息的各个布局

    //头像
    @InjectView(R.id.ll_headimg)
    LinearLayout mHeadimgLayout;
    //地址
    @InjectView(R.id.ll_address)
    LinearLayout mAddress;
    //名字
    @InjectView(R.id.personalInfoNameLayout)
    LinearLayout mInfoNameLayout;
    //地区
    @InjectView(R.id.personalInfoAreaLayout)
    LinearLayout mInfoAreaLayout;
    //身高
    @InjectView(R.id.personalInfoHeightLayout)
    LinearLayout mInfoHeightLayout;
    //三围
    @InjectView(R.id.personalInfoBWHLayout)
    LinearLayout mInfoBWHLayout;
    //罩杯
    @InjectView(R.id.personalInfoCupLayout)
    LinearLayout mInfoCupLayout;
    //体重
    @InjectView(R.id.personalInfoWeightLayout)
    LinearLayout mInfoWeightLayout;
    //学历
    @InjectView(R.id.personalInfoDegreeLayout)
    LinearLayout mInfoDegreeLayout;
    //年薪
    @InjectView(R.id.personalInfoIncomLayout)
    LinearLayout mInfoIncomLayout;
    //婚姻状况
    @InjectView(R.id.personalInfoMaritalStatusLayout)
    LinearLayout mInfoMaritalStatusLayout;
    //兴趣爱好
    @InjectView(R.id.personalInfoInterestLayout)
    LinearLayout mInfoInterestLayout;
    //个性签名
    @InjectView(R.id.personalInfoAutographLayout)
    LinearLayout mInfoAutographLayout;
    //年龄
    @InjectView(R.id.personalInfoNianling)
    TextView mNianling;
    /**
     * The age row opens a numeric edit dialog, and an accepted value is sent with action id 11.
     */
    @InjectView(R.id.personalInfoNianlingLayout)
    LinearLayout mNianlingLayout;
    /**
     * This separator belongs to the measurements row; setData makes both visible together when sex
     * is non-zero.
     */
    @InjectView(R.id.sanweiLine)
    View sanweiLine;
    /**
     * This separator belongs to the cup row and is shown under the same non-zero sex condition.
     */
    @InjectView(R.id.zhaobeiLine)
    View zhaobeiLine;

    /**
     * Holds the constellation text, set from the profile in setData and from currentXingzuo after
     * a successful action 12.
     */
    @InjectView(R.id.personalInfoXingzuo)
    TextView mXingzuo;
    @InjectView(R.id.personalInfoXingzuoLayout)
    LinearLayout mXingzuoLayout;

    /**
     * The icon is shown only when the user's vip level is above zero and the constellation is
     * non-empty; otherwise it is hidden.
     */
    @InjectView(R.id.xingzuoIcon)
    ImageView xingzuoIcon;


    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The interest
     * and signature editors use 0, which equals none of these three.
     */
    private static final int ACTION_CAMERA = 1;
    private static final int ACTION_ALBUM = 2;
    private static final int CROP_RESULT = 3;
    /**
     * Pending values: each edit dialog writes its value here before sending the update, and
     * onActionSuccess reads the same field to refresh the label. The label therefore shows what
     * was sent, not anything the server returns.
     */
    private String name = "";
    private String city = "";
    private int height = 0;
    private int weight = 0;
    private String BWHString = "";
    private String mCupString = "";
    /**
     * currentDegree and currMarryStatus are list positions, not labels. The position chosen in the
     * Education or Marriage list is sent as that number.
     */
    private int currentDegree = 0;  //学历
    private int currMarryStatus = 0;  //婚姻
    private int currIncome = 0;  //年薪
    private int age = 0;
    private String currentXingzuo = "";
    /**
     * Rebuilt on each avatar tap; it is only used between building and showing the chooser.
     */
    private AlertDialog.Builder builder;
    /**
     * Order matters here: the avatar chooser treats index 0 as the camera and index 1 as the
     * album.
     */
    String[] photoOptions = new String[]{"拍照", "相册"};
    /**
     * setImage assigns this from the crop result before it starts UploadHeadRunnable, which reads
     * it on its own thread.
     */
    private android.graphics.Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolBar is a base-class field; its right-hand button is the preview action wired below.
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "个人信息", "预览");
        // ButterKnife.inject needs the content view set first because it looks the ids up in it.
        // init comes after inject so the fields are filled before any profile response can write
        // into them.
        setContentView(requestView(R.layout.activity_personal_information, 1));
        ButterKnife.inject(this);
        init();

        // Preview opens UserinfoActivity for the current user, taking the id from the static
        // SimpleUserInfo holder.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalInformationActivity.this, UserinfoActivity.class);
                intent.putExtra("userId", ToolUtils.SimpleUserInfo.UserId);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the profile as action 1. With no network, nothing is requested and the views keep the
     * layout's contents.
     */
    private void init() {
        if (CheckStateUtils.isNetworkConnected(this)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", "" + ToolUtils.SimpleUserInfo.UserId);
            ActionHelper.request(1, 1, RequestParamsUtils.findUserInfo, params, this);
        }
    }

    /**
     * Left empty; the profile request is sent from init instead.
     */
    @Override
    public void requestInit() {
    }

    /**
     * One handler serves every clickable row. The id list must match the listeners installed by
     * the view injector, and an id needs a case below or tapping it does nothing.
     */
    @OnClick({R.id.ll_headimg, R.id.ll_address, R.id.personalInfoNameLayout, R.id.personalInfoWeightLayout, R.id.personalInfoDegreeLayout, R.id.personalInfoIncomLayout, R.id.personalInfoMaritalStatusLayout, R.id.personalInfoNianlingLayout, R.id.personalInfoAreaLayout, R.id.personalInfoHeightLayout, R.id.personalInfoBWHLayout, R.id.personalInfoCupLayout, R.id.personalInfoInterestLayout, R.id.personalInfoAutographLayout, R.id.personalInfoXingzuoLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            // 更换头像
            case R.id.ll_headimg:
                // The chooser's selected index decides which request code, and so which branch of
                // onActivityResult, handles the result.
                builder = new AlertDialog.Builder(this);
                builder.setItems(photoOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera gets a target file only when external storage is
                                // present. The ACTION_CAMERA branch reads back the same face.jpg
                                // path, so the two paths must stay in step.
                                if (ZhangUtils.hasSDCard()) {
                                    it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                            "face.jpg")));
                                }
                                startActivityForResult(it, ACTION_CAMERA);
                                break;
                            case 1:
                                // GET_CONTENT with an image type lets the user pick from any image
                                // provider; the chosen item returns as data.getData().
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intent, ACTION_ALBUM);
                                break;
                        }
                    }
                });
                builder.show();
                break;
            case R.id.personalInfoNameLayout: //昵称
                // Nickname edit. The confirm listener reads the EditText through the shared dialog
                // field, so that field must still hold this dialog when the button is tapped.
                dialog = DialogUtils.SimpleDialog.SimpleEditDialog22(view, PersonalInformationActivity.this, "修改昵称", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText edit = (EditText) dialog.findViewById(R.id.simple_simpleEdit);
                        // name is stored before the request so that the success branch of action 2
                        // can show it and copy it into SimpleUserInfo.nickName. An empty or
                        // all-blank entry is rejected after trimming, and the dialog stays open.
                        name = edit.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.MyToast(PersonalInformationActivity.this, "请输入昵称");
                            return;
                        } else {
                            HashMap<String, String> pama = new HashMap<>();
                            pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                            pama.put("nickName", name + "");
                            // The dialog closes right after sending. A server rejection appears as
                            // a toast in onActionSuccess, and the label stays as it was.
                            ActionHelper.request(1, 2, RequestParamsUtils.upUserInfo, pama, PersonalInformationActivity.this);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, "确定", "取消", 0, 6, "请输入昵称", "", 3, true);
                break;
            case R.id.personalInfoNianlingLayout: //年龄
                // Age edit, sent as action id 11.
                dialog = DialogUtils.SimpleDialog.SimpleEditDialog22(view, PersonalInformationActivity.this, "修改年龄", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText edit = (EditText) dialog.findViewById(R.id.simple_simpleEdit);
                        String contact = edit.getText().toString().trim();
                        if (TextUtils.isEmpty(contact)) {
                            ToastUtils.MyToast(PersonalInformationActivity.this, "请输入年龄");
                            return;
                        } else {
                            // age holds the typed number. Values below 18 produce a toast and keep
                            // the dialog open: for example, 17 is refused, while 18 is sent as
                            // "18".
                            age = Integer.parseInt(contact);

                            if (age < 18) {
                                ToastUtils.MyToast(PersonalInformationActivity.this, "请输入有效年龄(18~99)");
                            } else {
                                HashMap<String, String> pama = new HashMap<>();
                                pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                                pama.put("age", age + "");
                                ActionHelper.request(1, 11, RequestParamsUtils.upUserInfo, pama, PersonalInformationActivity.this);

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, "确定", "取消", 0, 2, "请输入年龄", "", 4, false);
                break;
            case R.id.personalInfoXingzuoLayout: //星座
                // Constellation picker. The picker's selected text, not an index, is sent as
                // constellation and is later used to look up the icon drawable.
                dialog = DialogUtils.SimpleDialog.SimpleDialog22(view, PersonalInformationActivity.this, "选择星座",
                        "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ScrollerNumberPicker xingzuo = (ScrollerNumberPicker) dialog.findViewById(R.id.simple_xingzuo);
                                currentXingzuo = xingzuo.getSelectedText();
                                HashMap<String, String> pama = new HashMap<>();
                                pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                                pama.put("constellation", currentXingzuo + "");
                                ActionHelper.request(1, 12, RequestParamsUtils.upUserInfo, pama, PersonalInformationActivity.this);
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, "确定", "取消", 0, 5, 10, "", "", 1, false);
                break;
            case R.id.personalInfoAreaLayout: //地区
                // Region picker. The stored value joins province and city with a middle dot, so
                // province P and city C become "P·C", which is what the area label shows on
                // success.
                dialog = DialogUtils.SimpleDialog.SimpleDialog22(view, PersonalInformationActivity.this, "选择地区",
                        "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CityPicker_three cityPicker_three = (CityPicker_three) dialog.findViewById(R.id.citypicker);
                                city = cityPicker_three.getProvince_string() + "·" + cityPicker_three.getCity_string();
                                HashMap<String, String> pama = new HashMap<>();
                                pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                                pama.put("region", city + "");
                                ActionHelper.request(1, 3, RequestParamsUtils.upUserInfo, pama, PersonalInformationActivity.this);
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, "确定", "取消", 0, 2);
                break;
            // The address row opens AddressActivity without waiting for a result.
            case R.id.ll_address:
                startActivity(new Intent(this, AddressActivity.class));
                break;
            case R.id.personalInfoHeightLayout: //身高
                // Height edit, action 4. Zero or negative values are refused, and a value of 170
                // is shown as "170cm" on success.
                dialog = DialogUtils.SimpleDialog.SimpleEditDialog22(view, PersonalInformationActivity.this, "修改身高(cm)", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText edit = (EditText) dialog.findViewById(R.id.simple_simpleEdit);
                        String contact = edit.getText().toString().trim();
                        if (TextUtils.isEmpty(contact)) {
                            ToastUtils.MyToast(PersonalInformationActivity.this, "请输入身高");
                            return;
                        } else {
                            height = Integer.parseInt(contact);

                            if (height <= 0) {
                                ToastUtils.MyToast(PersonalInformationActivity.this, "请输入有效身高");
                            } else {
                                HashMap<String, String> pama = new HashMap<>();
                                pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                                pama.put("height", height + "");
                                ActionHelper.request(1, 4, RequestParamsUtils.upUserInfo, pama, PersonalInformationActivity.this);

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, "确定", "取消", 0, 3, "请输入身高(cm)", "", 4, false);
                break;
            case R.id.personalInfoWeightLayout: //体重
                // Weight edit, action 5. It follows the same checks as height, and a value of 60
                // is shown as "60kg" on success.
                dialog = DialogUtils.SimpleDialog.SimpleEditDialog22(view, PersonalInformationActivity.this, "修改体重(kg)", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText edit = (EditText) dialog.findViewById(R.id.simple_simpleEdit);
                        String contact = edit.getText().toString().trim();
                        if (TextUtils.isEmpty(contact)) {
                            ToastUtils.MyToast(PersonalInformationActivity.this, "请输入体重");
                            return;
                        } else {
                            weight = Integer.parseInt(contact);

                            if (weight <= 0) {
                                ToastUtils.MyToast(PersonalInformationActivity.this, "请输入有效体重");
                            } else {
                                HashMap<String, String> pama = new HashMap<>();
                                pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                                pama.put("weight", weight + "");
                                ActionHelper.request(1, 5, RequestParamsUtils.upUserInfo, pama, PersonalInformationActivity.this);

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, "确定", "取消", 0, 3, "请输入体重(kg)", "", 4, false);
                break;
            case R.id.personalInfoBWHLayout://三围
                // Measurements use a three-field dialog. All three entries must be non-empty, and
                // they are joined with hyphens: 85, 60 and 88 become "85-60-88", sent as measure
                // with action 6.
                dialog = DialogUtils.SimpleDialog.SimpleEditDialog23(view, PersonalInformationActivity.this, "修改三围", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        EditText edit1 = (EditText) dialog.findViewById(R.id.xiongwei);
                        EditText edit2 = (EditText) dialog.findViewById(R.id.yaowei);
                        EditText edit3 = (EditText) dialog.findViewById(R.id.tunwei);

                        String contact1 = edit1.getText().toString().trim();
                        String contact2 = edit2.getText().toString().trim();
                        String contact3 = edit3.getText().toString().trim();
                        if (!TextUtils.isEmpty(contact1) && !TextUtils.isEmpty(contact2) && !TextUtils.isEmpty(contact3)) {
                            BWHString = contact1 + "-" + contact2 + "-" + contact3;

                            HashMap<String, String> pama = new HashMap<>();
                            pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                            pama.put("measure", BWHString + "");
                            ActionHelper.request(1, 6, RequestParamsUtils.upUserInfo, pama, PersonalInformationActivity.this);

                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else {
                            ToastUtils.MyToast(PersonalInformationActivity.this, "请输入完整三围");
                        }

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, "确定", "取消", 0, 20, "请输入三围", "", 4, false);
                break;
            case R.id.personalInfoCupLayout: //罩杯
                // Cup edit, action 7. The value is free text, checked only for being non-empty
                // after trimming.
                dialog = DialogUtils.SimpleDialog.SimpleEditDialog22(view, PersonalInformationActivity.this, "修改罩杯", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText edit = (EditText) dialog.findViewById(R.id.simple_simpleEdit);
                        mCupString = edit.getText().toString().trim();
                        if (TextUtils.isEmpty(mCupString)) {
                            ToastUtils.MyToast(PersonalInformationActivity.this, "请输入罩杯");
                            return;
                        } else {
                            HashMap<String, String> pama = new HashMap<>();
                            pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                            pama.put("cups", mCupString + "");
                            ActionHelper.request(1, 7, RequestParamsUtils.upUserInfo, pama, PersonalInformationActivity.this);

                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, "确定", "取消", 0, 20, "请输入罩杯", "", 3, true);
                break;
            case R.id.personalInfoDegreeLayout: //学历
                // Education is chosen from a list dialog. Item i and listener i come from the same
                // enum position, and a cancel entry is appended to both lists last so their
                // indexes stay aligned.
                Education[] data = Education.values();
                List<String> items = new ArrayList<>();
                int i = 0;

                for (; i < data.length; i++) {
                    items.add(data[i].toString());
                }

                items.add("取消");

                ArrayList<View.OnClickListener> listeners = new ArrayList<>();
                for (i = 0; i < data.length; i++) {
                    // p is a final copy made in each iteration, because the anonymous listener
                    // cannot capture the changing loop variable i.
                    final int p = i;
                    listeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The position itself is the value sent. Choosing the third entry
                            // stores 2 and sends education "2", and on success the label is set
                            // from Education.getValus(2).
                            currentDegree = p;
                            updateEducation();
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                        }
                    });
                }

                listeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

                // The list dialog goes into the shared dialog field so the listeners above can
                // dismiss it.
                dialog = DialogUtils.ListAlertDialog.creatDialog(view, this, items, listeners, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case R.id.personalInfoIncomLayout:  //年薪
                // Income edit, action 9. Zero or negative values are refused, and an accepted
                // number is shown with the unit suffix on success.
                dialog = DialogUtils.SimpleDialog.SimpleEditDialog22(view, PersonalInformationActivity.this, "修改年薪(万)", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText edit = (EditText) dialog.findViewById(R.id.simple_simpleEdit);
                        String contact = edit.getText().toString().trim();
                        if (TextUtils.isEmpty(contact)) {
                            ToastUtils.MyToast(PersonalInformationActivity.this, "请输入年薪");
                            return;
                        } else {
                            currIncome = Integer.parseInt(contact);

                            if (currIncome <= 0) {
                                ToastUtils.MyToast(PersonalInformationActivity.this, "请输入有效年薪");
                            } else {
                                HashMap<String, String> pama = new HashMap<>();
                                pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                                pama.put("income", currIncome + "");
                                ActionHelper.request(1, 9, RequestParamsUtils.upUserInfo, pama, PersonalInformationActivity.this);

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, "确定", "取消", 0, 6, "请输入年薪(万)", "", 4, false);
                break;
            case R.id.personalInfoMaritalStatusLayout:  //婚姻状况
                // Marital status works like education: the enum position is sent as marriage with
                // action 10 and mapped back with Marriage.getValus on success. i is reused from
                // the education case because both cases share one switch scope.
                Marriage[] mData = Marriage.values();
                List<String> mItems = new ArrayList<>();
                i = 0;
                for (; i < mData.length; i++) {
                    mItems.add(mData[i].toString());
                }

                mItems.add("取消");

                ArrayList<View.OnClickListener> mListeners = new ArrayList<>();
                for (i = 0; i < mData.length; i++) {
                    final int p = i;
                    mListeners.add(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currMarryStatus = p;
                            updateMarryStatus();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                }

                mListeners.add(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

                dialog = DialogUtils.ListAlertDialog.creatDialog(view, this, mItems, mListeners, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case R.id.personalInfoInterestLayout: //兴趣爱好
                // Interest and signature open the same editor, told apart by the type extra (0 or
                // 1) and seeded with the current label text. Both use request code 0, so the
                // editor's result code decides which label onActivityResult updates.
                Intent interestIntent = new Intent(this, XiugaiXinxiActivity.class);
                interestIntent.putExtra("type", 0);
                interestIntent.putExtra("data", mInterest.getText().toString().trim());
                startActivityForResult(interestIntent, 0);
                break;
            case R.id.personalInfoAutographLayout: //个性签名
                Intent autographIntent = new Intent(this, XiugaiXinxiActivity.class);
                autographIntent.putExtra("type", 1);
                autographIntent.putExtra("data", mAutograph.getText().toString().trim());
                startActivityForResult(autographIntent, 0);
                break;
        }
    }

    /**
     * Sends the marital status position; the reply arrives as action 10.
     */
    private void updateMarryStatus() {
        HashMap<String, String> pama = new HashMap<>();
        pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
        pama.put("marriage", currMarryStatus + "");
        ActionHelper.request(1, 10, RequestParamsUtils.upUserInfo, pama, PersonalInformationActivity.this);
    }

    /**
     * Sends the education position; the reply arrives as action 8.
     */
    private void updateEducation() {
        HashMap<String, String> pama = new HashMap<>();
        pama.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
        pama.put("education", currentDegree + "");
        ActionHelper.request(1, 8, RequestParamsUtils.upUserInfo, pama, PersonalInformationActivity.this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 carries text back from the editor in the "result" extra. Result code 0
        // updates interest, and 1 updates the signature; this screen does not send the text
        // anywhere.
        if (requestCode == 0 && data != null) {
            String result = data.getStringExtra("result");
            switch (resultCode) {
                // Result code 0 is the same value as RESULT_CANCELED, so an interest result skips
                // the avatar switch below. It would not match any case there anyway, since request
                // code 0 is none of the three.
                case 0:
                    mInterest.setText(result);
                    break;
                case 1:
                    mAutograph.setText(result);
                    break;
            }
        }
        //结果码不等于取消时候
        if (resultCode != RESULT_CANCELED) {

            // Avatar flow: album and camera results both go on to the crop step, and the crop
            // comes back as CROP_RESULT.
            switch (requestCode) {
                //如果是直接从相册获取
                case ACTION_ALBUM:
                    // Album: the picked item's Uri goes straight to cropping; a result without
                    // data is ignored.
                    if (data != null && data.getData() != null) {
                        startPhotZoom(data.getData());
                    }
                    break;
                //拍照获取
                case ACTION_CAMERA:
                    // Camera: the capture intent wrote the photo to face.jpg, so its Uri is built
                    // from that path rather than from data. Without external storage, nothing is
                    // cropped.
                    if (ZhangUtils.hasSDCard()) {
                        //用来保存显示头像图片的文件
                        File tempFile = new File(Environment.getExternalStorageDirectory() + "/face.jpg");
                        startPhotZoom(Uri.fromFile(tempFile));
                    }
                    break;
                // Crop: because return-data is set, the cropped bitmap travels in the Intent's
                // extras, where setImage picks it up.
                case CROP_RESULT:
                    if (data != null) {
                        setImage(data);
                    }
                    // The crop result Intent is also stored in Main_Me's static headPath.
                    Main_Me.headPath = data;
                    break;
            }
        }
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param data
     */
    private void setImage(Intent data) {
        // Called with the crop result. A missing Intent or extras bundle leaves the avatar
        // unchanged and uploads nothing.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            // The "data" extra is where the crop activity places the bitmap when return-data is
            // true. The bitmap then passes through Yasuo.comp, and that result replaces the field
            // the upload thread reads.
            bitmap = bundle.getParcelable("data");
            bitmap = Yasuo.comp(bitmap);//压缩图片
            mImage.setImageBitmap(bitmap);
            //将头像上传至服务器
            new Thread(new UploadHeadRunnable()).start();
        }

    }

    /**
     * 显示时头像图片大小的裁剪
     *
     * @param uri
     */
    private void startPhotZoom(Uri uri) {
        // Starts the system crop action on the image at uri with a 1:1 aspect, 320 by 320 output
        // and scaling allowed. return-data makes the bitmap come back in the result extras rather
        // than in a file, and the result returns under CROP_RESULT.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_RESULT);

    }

    /**
     * One callback serves every request sent with this activity as listener. actionId matches the
     * second argument of ActionHelper.request: 1 is the profile load, and 2 to 12 are field
     * updates. When the status is 1, each update case shows a success toast and refreshes its
     * label from the pending field; otherwise it shows the server's message.
     */
    @Override
    public void onActionSuccess(int actionId, String response) {
        // Parsed once for the update cases; the profile load reparses the same response as
        // PersonalInfo.
        Bean_json bean_json = ToolUtils.string2Model(Bean_json.class, response);
        switch (actionId) {
            case 1: //个人资料查看
                PersonalInfo info = ToolUtils.string2Model(PersonalInfo.class, response);
                // Status 1 means success throughout this screen; any other status shows msg.
                if (info.getStatus() == 1) {
                    setData(info.getResult());
                } else {
                    ToastUtils.MyToast(PersonalInformationActivity.this, info.getMsg());
                }

                break;
            case 2: // 昵称修改成功
                if (bean_json.getStatus() == 1) {
                    ToastUtils.MyToast(this, "修改成功");
                    // The new nickname also goes into the static SimpleUserInfo, so later reads of
                    // nickName see the change.
                    ToolUtils.SimpleUserInfo.nickName = name;
                    mName.setText(name);
                } else {
                    ToastUtils.MyToast(this, bean_json.getMsg());
                }
                break;
            case 3: //  修改地区成功
                if (bean_json.getStatus() == 1) {
                    ToastUtils.MyToast(this, "修改成功");
                    mArea.setText(city);
                } else {
                    ToastUtils.MyToast(this, bean_json.getMsg());
                }
                break;
            case 4: // 修改身高成功
                if (bean_json.getStatus() == 1) {
                    ToastUtils.MyToast(this, "修改成功");
                    mHeight.setText(height + "cm");
                } else {
                    ToastUtils.MyToast(this, bean_json.getMsg());
                }
                break;
            case 5: //  修改体重成功
                if (bean_json.getStatus() == 1) {
                    ToastUtils.MyToast(this, "修改成功");
                    mWeight.setText(weight + "kg");
                } else {
                    ToastUtils.MyToast(this, bean_json.getMsg());
                }
                break;
            case 6: //  修改三围成功
                if (bean_json.getStatus() == 1) {
                    ToastUtils.MyToast(this, "修改成功");
                    mBWH.setText(BWHString);
                } else {
                    ToastUtils.MyToast(this, bean_json.getMsg());
                }
                break;
            case 7: //  修改罩杯成功
                if (bean_json.getStatus() == 1) {
                    ToastUtils.MyToast(this, "修改成功");
                    mCup.setText(mCupString);
                } else {
                    ToastUtils.MyToast(this, bean_json.getMsg());
                }
                break;
            case 8: // 学历
                if (bean_json.getStatus() == 1) {
                    ToastUtils.MyToast(this, "修改成功");
                    // Maps the sent position back to its label, reversing the choice made in the
                    // list.
                    mDegree.setText(Education.getValus(currentDegree));
                } else {
                    ToastUtils.MyToast(this, bean_json.getMsg());
                }
                break;
            case 9: // 年薪
                if (bean_json.getStatus() == 1) {
                    ToastUtils.MyToast(this, "修改成功");
                    // setData shows a privacy label for an income of 0, but 0 never reaches this
                    // branch because the dialog refuses values of 0 or less.
                    mIncom.setText(currIncome + "万");
                } else {
                    ToastUtils.MyToast(this, bean_json.getMsg());
                }
                break;
            case 10: // 婚姻状况
                if (bean_json.getStatus() == 1) {
                    ToastUtils.MyToast(this, "修改成功");
                    mMaritalStatus.setText(Marriage.getValus(currMarryStatus));
                } else {
                    ToastUtils.MyToast(this, bean_json.getMsg());
                }
                break;
            case 11: // 年龄
                if (bean_json.getStatus() == 1) {
                    ToastUtils.MyToast(this, "修改成功");
                    mNianling.setText(age + "");
                } else {
                    ToastUtils.MyToast(this, bean_json.getMsg());
                }
                break;
            case 12: //修改星座
                if (bean_json.getStatus() == 1) {
                    ToastUtils.MyToast(this, "修改成功");
                    mXingzuo.setText(currentXingzuo);
                    // The icon is looked up from the constellation text that was sent; this branch
                    // does not change the icon's visibility.
                    xingzuoIcon.setImageResource(Horoscope.getDrawableId(currentXingzuo));
                } else {
                    ToastUtils.MyToast(this, bean_json.getMsg());
                }
                break;
        }
    }

    /**
     * Fills every label from the loaded profile. The head image goes through ToolUtils.display,
     * sex, education and marriage are codes mapped to text by their enums, and height and weight
     * get cm and kg suffixes, so 165 becomes "165cm".
     */
    private void setData(PersonalInfo.ResultEntity info) {
        ToolUtils.display(this, mImage, info.getHeadImg());
        mName.setText(info.getNickName());
        mSex.setText(Sex.getValus(info.getSex()));
        // The measurements and cup rows, with their separators, are made visible only for non-zero
        // sex. For 0, they keep whatever visibility the layout gives them.
        if (0 != info.getSex()) {
            mInfoBWHLayout.setVisibility(View.VISIBLE);
            sanweiLine.setVisibility(View.VISIBLE);
            mInfoCupLayout.setVisibility(View.VISIBLE);
            zhaobeiLine.setVisibility(View.VISIBLE);
        }
        // The name color follows the current user's vip level from SimpleUserInfo, not a value in
        // the response.
        mName.setTextColor(VIPColors.getValus(ToolUtils.SimpleUserInfo.vip));
        mArea.setText(info.getRegion());
        mHeight.setText(info.getHeight() + "cm");
        mWeight.setText(info.getWeight() + "kg");
        mBWH.setText(info.getMeasure());
        mCup.setText(info.getCups());
        mXingzuo.setText(info.getConstellation());
        // The icon is set and shown only when vip is above 0 and the constellation is non-empty;
        // in every other case it is hidden.
        if (ToolUtils.SimpleUserInfo.vip > 0) {
            if (TextUtils.isEmpty(info.getConstellation())) {
                xingzuoIcon.setVisibility(View.GONE);
            } else {
                xingzuoIcon.setImageResource(Horoscope.getDrawableId(info.getConstellation()));
                xingzuoIcon.setVisibility(View.VISIBLE);
            }
        } else {
            xingzuoIcon.setVisibility(View.GONE);
        }
        mDegree.setText(Education.getValus(info.getEducation()));
        // An income of 0 is shown as a privacy label instead of a number with the unit.
        if (info.getIncome() == 0) {
            mIncom.setText("保密");
        } else {
            mIncom.setText(info.getIncome() + "万");
        }
        mMaritalStatus.setText(Marriage.getValus(info.getMarriage()));
        mInterest.setText(info.getHobbies());
        mAutograph.setText(info.getSignature());
        // Age is shown as a bare number, matching what action 11 writes after an edit.
        mNianling.setText(info.getAge() + "");
    }

    /**
     * Request failures and exceptions are ignored: no toast appears, and the pending value is
     * never shown.
     */
    @Override
    public void onActionFailed(int actionId, int httpStatus) {
    }

    @Override
    public void onActionException(int actionId, String exception) {
    }


    //将本地头像上传至服务器
    class UploadHeadRunnable implements Runnable {
        /**
         * Runs on a plain Thread started by setImage, off the main thread. It encodes the bitmap
         * field as JPEG at quality 80 into memory and posts it as a multipart form, together with
         * userId, to BASE_URL plus /user/updateUser.
         */
        @Override
        public void run() {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
            // A single file slot, filled only if encoding succeeds; an exception there is only
            // printed.
            FormFile[] formFiles = new FormFile[1];
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] bytes = baos.toByteArray();
                // The part is named head.jpg, and the two remaining strings are passed to FormFile
                // as given.
                FormFile file = new FormFile("head.jpg", bytes, "Content-Type:", "application/octet-stream;multipart/form-data");
                formFiles[0] = file;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                SocketHttpRequester.post(ActionBase.BASE_URL + "/user/updateUser", hashMap, formFiles,
                        new SocketHttpRequester.onRequestLister() {
                            @Override
                            public void onActionSuccess(int actionId, ResponseParam ret) {
                                // Only success is logged; the failure and exception callbacks do
                                // nothing, and the avatar view already shows the new image in
                                // every case.
                                Log.d("Debug:", "modify head image success");
                            }

                            @Override
                            public void onActionFailed(int actionId, int httpStatus) {

                            }

                            @Override
                            public void onActionException(int actionId, String exception) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
