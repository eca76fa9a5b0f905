/*
 * Runs one form for four certification kinds, picked by the int extra "type" (1 student, 2
 * model/artist, 3 white-collar, 4 flight attendant). onCreate binds the views and calls hideview,
 * which retitles, relabels and hides rows for that type. Camera or album picks come back through
 * onActivityResult, which shrinks them into bitmap1 or bitmap2. On commit, onClick checks name,
 * second field and bitmap1 in turn. A background thread then posts the fields and the JPEG files
 * built by BitmaotoFile. On success it sets ProfessionalCertification.index and
 * Mycertification.refresh and finishes the screen.
 */
package cc.feeling7.www.momota.zhong.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.utils.ZhangDialog;
import cc.feeling7.www.momota.zhang.utils.ZhangUtils;
import cc.feeling7.www.momota.zhong.Class.Yasuo;
import cc.feeling7.www.momota.zhong.view.Textwatch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.belvevex.sdk.base.ActionBase;
import org.belvevex.sdk.utils.FormFile;
import org.belvevex.sdk.utils.ResponseParam;
import org.belvevex.sdk.utils.SocketHttpRequester;

/**
 * 1学生认证
 * 2模特艺人
 * 3白领认证
 * 4空姐
 *
 */
public class OtherCertification extends BaseActivity {
    /**
     * These request codes fill the first image slot, bitmap1. The variants 11 and 22 below fill
     * the second slot, bitmap2, so onActivityResult knows which slot a result belongs to.
     */
    private static final int ACTION_CAMERA = 1;
    private static final int ACTION_ALBUM = 2;
    private static final int ACTION_CAMERA1 = 11;
    private static final int ACTION_ALBUM1 = 22;
    @InjectView(R.id.other_lianjie_text)
    EditText otherLianjieText;
    @InjectView(R.id.other_commit)
    TextView otherCommit;
    @InjectView(R.id.id_other_img1)
    ImageView idOtherImg1;
    @InjectView(R.id.other_content_text)
    TextView otherContentText;
    /**
     * The picker lists its items in this order. Index 0 (take a photo) launches the camera and
     * index 1 (album) opens the gallery, matching the which values handled in onClick.
     */
    String[] photoOptions = {
            "拍照", "相册"
    };
    /**
     * Progress dialog that is created in onCreate, shown just before the submission thread starts,
     * and dismissed by the request callbacks.
     */
    Dialog dia1;
    private AlertDialog.Builder builder;
    private AlertDialog.Builder builder1;
    private static final int CROP_RESULT = 3;
    private static final int CROP_RESULT1 = 4;
    /**
     * Shrunk images picked by the user. bitmap1 is required for every commit. bitmap2 is sent only
     * for types 1 and 2, and only when it has been picked.
     */
    Bitmap bitmap1;
    Bitmap bitmap2;
    @InjectView(R.id.student_first)
    TextView studentFirst;
    @InjectView(R.id.student_second)
    TextView studentSecond;
    @InjectView(R.id.id_other_img2)
    ImageView idOtherImg2;
    @InjectView(R.id.other_qitazhengjian)
    LinearLayout otherQitazhengjian;
    @InjectView(R.id.other_lianjie_top)
    LinearLayout otherLianjieTop;
    @InjectView(R.id.other_lianjie)
    LinearLayout otherLianjie;
    @InjectView(R.id.other_lianjie_bttom)
    LinearLayout otherLianjieBttom;
    @InjectView(R.id.other_lin)
    LinearLayout otherLin;
    @InjectView(R.id.other_img)
    ImageView otherImg;
    @InjectView(R.id.other_content)
    TextView otherContent;
    @InjectView(R.id.other_firstlin_text)
    TextView otherFirstlinText;
    @InjectView(R.id.other_firstlin_edit)
    EditText otherFirstlinEdit;
    @InjectView(R.id.other_secondlin_text)
    TextView otherSecondlinText;
    @InjectView(R.id.other_secondlin_edit)
    EditText otherSecondlinEdit;
    @InjectView(R.id.other_threelin_text)
    TextView otherThreelinText;
    @InjectView(R.id.other_fourlin_text)
    TextView otherFourlinText;
    @InjectView(R.id.other_shangchuan1)
    LinearLayout otherShangchuan1;
    /**
     * Launch intent and the type read from it. type stays 0 when the extra is absent, which
     * matches no numbered case, so the layout keeps its defaults.
     */
    Intent typeintent;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.inject must come after setContentView so the ids resolve. hideview must come
        // after inject because it uses the injected views. The progress dialog is only built here
        // and is shown later, on commit.
        super.onCreate(savedInstanceState);
        // Starts with the student title. hideview replaces it for types 1 to 4.
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "学生认证", "");
        setContentView(requestView(R.layout.activity_student_certification));
        dia1 = ZhangDialog.showProgressDialog(this, "认证提交中,请稍后....", false);
        ButterKnife.inject(this);
        typeintent = getIntent();
        hideview();
        // Text watchers on the name and second fields. The limits 10 and 30 are passed alongside
        // messages about 5 and 15 Chinese characters.
        otherFirstlinEdit.addTextChangedListener(new Textwatch(otherFirstlinEdit, 10, this, null, "姓名最长不能超过5个汉字!"));
        otherSecondlinEdit.addTextChangedListener(new Textwatch(otherSecondlinEdit, 30, this, null, "最长不能超过15个中文字符"));

    }

    /**
     * Adapts the shared layout to the requested type. Types 1, 3 and 4 hide the three link rows,
     * and type 2 keeps them. Types 3 and 4 also hide the second image and the other-document row,
     * which matches the commit path sending only bitmap1 for them. Types 1 and 2 keep the second
     * image slot.
     */
    private void hideview() {
        if (typeintent != null) {
            type = typeintent.getIntExtra("type", 0);
            switch (type) {
                // Student: the first image shows a student-card sample with instructions. The
                // second-field labels stay as the layout sets them.
                case 1:
                    toolBar.setTitle("学生认证");
                    otherLianjie.setVisibility(View.GONE);
                    otherLianjieBttom.setVisibility(View.GONE);
                    otherLianjieTop.setVisibility(View.GONE);
                    idOtherImg1.setImageResource(R.drawable.renzheng_student);
                    otherContentText.setText("认证上传学生证照时，保证学生证消息属实，拍摄时要拍到学生证正面和里面重要信息的一页面，不得做任何修改，否则无效");
                    break;
                // Model/artist: relabels the second field as certificate name and the third row as
                // certificate proof. All rows stay visible.
                case 2:
                    toolBar.setTitle("模特艺人认证");
                    otherImg.setImageResource(R.drawable.zhong_model);
                    otherContent.setText("点亮模特艺人认证图标");
                    otherSecondlinText.setText("证书名称");
                    otherSecondlinEdit.setHint("请输入证书全名");
                    otherThreelinText.setText("证书证明");
                    otherContentText.setText("工作证或证书的信息确保清晰，照片内容真实不可修改");
                    break;
                case 3:
                    toolBar.setTitle("白领认证");
                    idOtherImg2.setVisibility(View.GONE);
                    otherLianjie.setVisibility(View.GONE);
                    otherLianjieBttom.setVisibility(View.GONE);
                    otherLianjieTop.setVisibility(View.GONE);
                    otherImg.setImageResource(R.drawable.zhong_bl);
                    otherContent.setText("点亮白领认证图标");
                    otherSecondlinText.setText("公司名称");
                    otherSecondlinEdit.setHint("请输正确的公司全名");
                    otherThreelinText.setText("工作证照");
                    otherQitazhengjian.setVisibility(View.GONE);
                    otherLin.setVisibility(View.GONE);
                    break;
                case 4:
                    otherLianjie.setVisibility(View.GONE);
                    idOtherImg2.setVisibility(View.GONE);
                    toolBar.setTitle("空姐认证");
                    otherLianjieBttom.setVisibility(View.GONE);
                    otherLianjieTop.setVisibility(View.GONE);
                    otherImg.setImageResource(R.drawable.icon_kj);
                    otherContent.setText("点亮空姐认证图标");
                    otherSecondlinText.setText("航空公司名称");
                    otherSecondlinEdit.setHint("请输正确航空公司名称");
                    otherThreelinText.setText("工作证照");
                    otherQitazhengjian.setVisibility(View.GONE);
                    otherLin.setVisibility(View.GONE);
                    break;

            }
        }
    }

    /**
     * Left empty. This screen sends its only request from onClick.
     */
    @Override
    public void requestInit() {

    }

    /**
     * Handles the three click-bound views. Both upload rows open the same two-item picker but use
     * different request codes. The commit view validates the form and then submits.
     */
    @OnClick({R.id.other_commit, R.id.other_shangchuan1, R.id.other_qitazhengjian})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.other_shangchuan1:
                builder = new AlertDialog.Builder(this);
                builder.setItems(photoOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0://调用照相机
                                // When an SD card is present, the camera writes its output to
                                // face.jpg in external storage, and onActivityResult reads that
                                // file back. Without a card, no output path is set, and the result
                                // handler then reads nothing.
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                //判断sd卡是否可以用
                                if (ZhangUtils.hasSDCard()) {
                                    //储存在路径中
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                                            Environment.getExternalStorageDirectory(), "face.jpg")));
                                }
                                startActivityForResult(intent, ACTION_CAMERA);
                                break;
                            case 1://调用系统相册
                                Intent photoIntent = new Intent();
                                photoIntent.setType("image/*");
                                photoIntent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(photoIntent, ACTION_ALBUM);
                                break;
                        }
                    }
                });
                builder.show();
                break;
            case R.id.other_qitazhengjian:
                builder1 = new AlertDialog.Builder(this);
                builder1.setItems(photoOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0://调用照相机
                                // Same flow as the first picker, but codes 11 and 22 send the
                                // result into bitmap2. Both camera paths use face.jpg, so each
                                // capture overwrites the previous file.
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                //判断sd卡是否可以用
                                if (ZhangUtils.hasSDCard()) {
                                    //储存在路径中
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                                            Environment.getExternalStorageDirectory(), "face.jpg")));
                                }
                                startActivityForResult(intent, ACTION_CAMERA1);
                                break;
                            case 1://调用系统相册
                                Intent photoIntent = new Intent();
                                photoIntent.setType("image/*");
                                photoIntent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(photoIntent, ACTION_ALBUM1);
                                break;
                        }
                    }
                });
                builder1.show();
                break;
            case R.id.other_commit:
                // Checks run in the order name, second field, first image. The first failure shows
                // a type-specific toast and stops. Only when all three pass is the dialog shown
                // and the thread started.
                if(otherFirstlinEdit.getText().toString().length()>0) {
                    if (otherSecondlinEdit.getText().toString().length() > 0) {
                        if(bitmap1!=null) {
                            dia1.show();
                            // The JPEG encoding and the request run on a new thread, not the UI
                            // thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Starts empty. A type with no case below, such as 0, leaves
                                    // it empty and puts no type parameter.
                                    FormFile[] files = {};
                                    HashMap<String, String> params = new HashMap<>();
                                    // Maps the screen type to the server's type value and the file
                                    // list: 1 gives "5", 2 gives "6", 3 gives "8", and 4 gives
                                    // "9". Types 1 and 2 add bitmap2 as b.jpg when it was picked.
                                    // Types 3 and 4 always send only a.jpg.
                                    switch (type) {
                                        case 1:
                                            if (bitmap2 != null) {
                                                files = new FormFile[]{BitmaotoFile(bitmap1, "a"), BitmaotoFile(bitmap2, "b")};
                                            } else {
                                                files = new FormFile[]{BitmaotoFile(bitmap1, "a")};
                                            }
                                            params.put("type", "5");
                                            break;
                                        case 2:
                                            if (bitmap2 != null) {
                                                files = new FormFile[]{BitmaotoFile(bitmap1, "a"), BitmaotoFile(bitmap2, "b")};
                                            } else {
                                                files = new FormFile[]{BitmaotoFile(bitmap1, "a")};
                                            }
                                            params.put("type", "6");
                                            break;
                                        case 3:
                                            files = new FormFile[]{BitmaotoFile(bitmap1, "a")};
                                            params.put("type", "8");
                                            break;
                                        case 4:
                                            files = new FormFile[]{BitmaotoFile(bitmap1, "a")};
                                            params.put("type", "9");
                                            break;
                                    }
                                    // The two text fields are read here at send time, after
                                    // validation has already run on the UI thread.
                                    params.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                                    params.put("name", otherFirstlinEdit.getText().toString());
                                    params.put("mech_name", otherSecondlinEdit.getText().toString());
                                    // remark is put into the request only when the link text is
                                    // not empty.
                                    if (!otherLianjieText.getText().toString().equals("")) {
                                        params.put("remark", otherLianjieText.getText().toString());
                                    }
                                    try {
                                        if (files != null)
                                            SocketHttpRequester.post(ActionBase.BASE_URL + RequestParamsUtils.Otherrenzheng, params, files, new SocketHttpRequester.onRequestLister() {
                                                @Override
                                                public void onActionSuccess(int actionId, ResponseParam response) {
                                                    // The dismissal and the success toast are posted to
                                                    // the UI thread. The flag updates and finish below
                                                    // run on the calling thread.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dia1.dismiss();
                                                            ToastUtils.MyToast(OtherCertification.this, "提交成功");
                                                        }
                                                    });
                                                    // Records which certification was just submitted in
                                                    // a static field: type 1 sets index 1, type 2 sets
                                                    // 2, type 3 sets 4, and type 4 sets 5.
                                                    switch (type) {
                                                        case 1:
                                                            ProfessionalCertification.index = 1;
                                                            break;
                                                        case 2:
                                                            ProfessionalCertification.index = 2;
                                                            break;
                                                        case 3:
                                                            ProfessionalCertification.index = 4;
                                                            break;
                                                        case 4:
                                                            ProfessionalCertification.index = 5;
                                                            break;
                                                    }
                                                    // Sets the static refresh flag on Mycertification
                                                    // before this screen closes.
                                                    Mycertification.refresh = true;
                                                    OtherCertification.this.finish();
                                                }

                                                @Override
                                                public void onActionFailed(int actionId, int failedCode) {
                                                    dia1.dismiss();
                                                }

                                                @Override
                                                public void onActionException(int actionId, String errorMsg) {
                                                    // A request exception closes the dialog and shows a
                                                    // server-error toast. The screen stays open.
                                                    dia1.dismiss();
                                                    ToastUtils.MyToast(OtherCertification.this, "服务器异常");
                                                }
                                            });
                                    } catch (Exception e) {
                                        // An exception thrown by post itself gets the same dialog
                                        // dismissal and toast as onActionException.
                                        e.printStackTrace();
                                        dia1.dismiss();
                                        ToastUtils.MyToast(OtherCertification.this, "服务器异常");
                                    }
                                }
                            }).start();
                        }else{
                            // Runs when bitmap1 is missing. The prompt names the document each
                            // type needs, and types 3 and 4 share the same work-card message.
                            switch (type) {
                                case 1:
                                    ToastUtils.MyToast(this, "请上传学生证");
                                    break;
                                case 2:
                                    ToastUtils.MyToast(this, "请上传证书证明");
                                    break;
                                case 3:
                                    ToastUtils.MyToast(this, "请上传工作证照");
                                    break;
                                case 4:
                                    ToastUtils.MyToast(this, "请上传工作证照");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }else{
                        // Runs when the second field is empty. The prompt uses that field's
                        // meaning for the type: school, certificate, company or airline.
                        switch (type) {
                            case 1:
                                ToastUtils.MyToast(this, "请输入学校名称");
                                break;
                            case 2:
                                ToastUtils.MyToast(this, "请输入证书全名");
                                break;
                            case 3:
                                ToastUtils.MyToast(this, "请输入公司全名");
                                break;
                            case 4:
                                ToastUtils.MyToast(this, "请输入航空公司名称");
                                break;
                        }
                    }
                }else{
                    // Runs when the name field is empty. This check comes first, so it applies
                    // whatever the type.
                    ToastUtils.MyToast(this,"请输入姓名");
                }
        }

    }
    /**
     * Fills one of two image slots from a camera or album result. A cancelled pick returns early
     * and keeps any earlier image. Each branch decodes the stream, shrinks it with Yasuo.comp,
     * shows it in the matching ImageView and marks the matching label as submitted. An
     * IOException, including failing to open the stream, leaves the earlier bitmap and label as
     * they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case ACTION_CAMERA://相机
                // Reads back the fixed face.jpg the camera wrote. This is skipped without an SD
                // card, matching the launch that set no output file in that case.
                if (ZhangUtils.hasSDCard()) {
                    File file = new File(Environment.getExternalStorageDirectory(), "face.jpg");
                    ContentResolver cr = this.getContentResolver();
                    try (InputStream in = cr.openInputStream(Uri.fromFile(file))) {
                        bitmap1 = Yasuo.comp(BitmapFactory.decodeStream(in));
                        idOtherImg1.setImageBitmap(bitmap1);
                        studentFirst.setText("已提交");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case ACTION_ALBUM:// 相册
                // The album returns the picked image as a Uri in data. A result without one is
                // ignored.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    ContentResolver cr = this.getContentResolver();
                    try (InputStream in = cr.openInputStream(uri)) {
                        bitmap1 = Yasuo.comp(BitmapFactory.decodeStream(in));
                        idOtherImg1.setImageBitmap(bitmap1);
                        studentFirst.setText("已提交");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Same as the first camera branch, but stores into bitmap2 and updates the second
            // image and its label.
            case ACTION_CAMERA1://相机
                if (ZhangUtils.hasSDCard()) {
                    File file = new File(Environment.getExternalStorageDirectory(), "face.jpg");
                    ContentResolver cr = this.getContentResolver();
                    try (InputStream in = cr.openInputStream(Uri.fromFile(file))) {
                        bitmap2 = Yasuo.comp(BitmapFactory.decodeStream(in));
                        idOtherImg2.setImageBitmap(bitmap2);
                        studentSecond.setText("已提交");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case ACTION_ALBUM1:// 相册
                // Same as the first album branch, but the picked image goes into bitmap2 and the
                // second image view.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    ContentResolver cr = this.getContentResolver();
                    try (InputStream in = cr.openInputStream(uri)) {
                        bitmap2 = Yasuo.comp(BitmapFactory.decodeStream(in));
                        idOtherImg2.setImageBitmap(bitmap2);
                        studentSecond.setText("已提交");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 80 into memory and wraps the bytes as a form file
     * named name plus ".jpg". For example, "a" becomes a.jpg and "b" becomes b.jpg, as used on
     * commit. The stream is closed after its bytes are copied out. A close failure is only logged,
     * and the file is still returned.
     */
    private FormFile BitmaotoFile(Bitmap bitmap, String name) {
        ByteArrayOutputStream boss = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, boss);
        byte[] b = boss.toByteArray();
        FormFile file = new FormFile(name + ".jpg", b, "Content-Type:", "application/octet-stream;multipart/form-data");
        try {
            boss.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

}
