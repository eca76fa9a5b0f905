/*
 * Collects a certification request made of a person's name, a star's name, two platform name and
 * link pairs, and one or two photos, then posts it as a multipart form. onCreate sets the layout
 * and binds the views through ButterKnife. onClick either opens a camera or album chooser for one
 * of two photo slots, or validates the form and submits it. Each slot has its own request codes,
 * so onActivityResult knows whether to fill bitmap1 with idNetredImg1 or bitmap2 with
 * idNetredImg2. Submission runs on a worker thread and turns the bitmaps into form parts through
 * BitmaotoFile; on success it sets static state on two other screens and finishes.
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

public class NetRedCertification extends BaseActivity {

    @InjectView(R.id.netred_name)
    EditText netredName;
    @InjectView(R.id.netred_star_name)
    EditText netredStarName;
    @InjectView(R.id.netred_pingtainame1)
    EditText netredPingtainame1;
    @InjectView(R.id.netred_pingtailianjie1)
    EditText netredPingtailianjie1;
    @InjectView(R.id.netred_pingtainame2)
    EditText netredPingtainame2;
    @InjectView(R.id.netred_pingtailianjie2)
    EditText netredPingtailianjie2;
    @InjectView(R.id.netred_commit)
    TextView netredCommit;
    @InjectView(R.id.id_netred_img1)
    ImageView idNetredImg1;
    @InjectView(R.id.id_netred_img2)
    ImageView idNetredImg2;
    @InjectView(R.id.redstar_text1)
    TextView redstarText1;
    @InjectView(R.id.redstar_text2)
    TextView redstarText2;

    /**
     * Index 0 (camera) and index 1 (album) are the which values that both chooser dialogs switch
     * on, so reordering this array swaps the two actions.
     */
    String[] photoOptions = {"拍照", "相册"};
    @InjectView(R.id.netred_shangchuan1)
    LinearLayout netredShangchuan1;
    @InjectView(R.id.netred_shangchuan2)
    LinearLayout netredShangchuan2;
    private AlertDialog.Builder builder;
    private AlertDialog.Builder builder1;

    /**
     * The first slot uses codes 1 and 2 and the second slot uses 11 and 22; onActivityResult
     * routes only by these values, so they must stay distinct.
     */
    private final static int ACTION_CAMERA = 1;
    private final static int ACTION_ALBUM = 2;
    private final static int CROP_RESULT = 3;

    private final static int ACTION_CAMERA1 = 11;
    private final static int ACTION_ALBUM1 = 22;
    private final static int CROP_RESULT1 = 4;
    /**
     * Created once in onCreate, then shown before each submit and dismissed by the worker's result
     * paths.
     */
    Dialog dia1;
    /**
     * Compressed photos for the two slots. bitmap1 is required to submit and bitmap2 is optional;
     * each keeps its value until a later pick replaces it.
     */
    Bitmap bitmap1, bitmap2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this,
                R.drawable.liu_leftarrow,
                "网红明星认证",
                "");
        setContentView(requestView(R.layout.activity_net_red_certification));
        dia1 = ZhangDialog.showProgressDialog(NetRedCertification.this, "认证提交中,请稍后....", false);
        // This must come after setContentView, because the injector looks every bound view up in
        // the layout that is already set.
        ButterKnife.inject(this);

        // Each watcher gets its field, a numeric limit (10 for the two name fields, 30 for the two
        // platform names) and the message to report; the two link fields get no watcher.
        netredName.addTextChangedListener(new Textwatch(netredName, 10, this, null, "姓名最长不能超过5个汉字!"));
        netredStarName.addTextChangedListener(new Textwatch(netredStarName, 10, this, null, "明星名字最长不能超过5个汉字!"));
        netredPingtainame1.addTextChangedListener(new Textwatch(netredPingtainame1, 30,this,null,"平台名称仅显输入15个中文或30个英文字符"));
        netredPingtainame2.addTextChangedListener(new Textwatch(netredPingtainame2, 30,this,null,"平台名称仅显输入15个中文或30个英文字符"));
    }

    /**
     * Overrides the base hook with no work; all setup for this screen happens in onCreate.
     */
    @Override
    public void requestInit() {

    }


    /**
     * Both the annotation and the listeners that the injector attaches call this method; the id of
     * the clicked view picks the branch.
     */
    @OnClick({R.id.netred_shangchuan1, R.id.netred_shangchuan2, R.id.netred_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.netred_shangchuan1:
                builder = new AlertDialog.Builder(this);
                builder.setItems(photoOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                //拍照
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                // The camera is told to write its image to face.jpg at the
                                // external storage root only when storage is present; without
                                // storage no EXTRA_OUTPUT is set, and onActivityResult skips
                                // reading for the same condition.
                                if (ZhangUtils.hasSDCard()) {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(new File(Environment
                                                    .getExternalStorageDirectory(), "face.jpg")));
                                }
                                startActivityForResult(intent, ACTION_CAMERA);
                                break;
                            case 1:
                                //相册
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
            case R.id.netred_shangchuan2:
                // This is the same chooser as the first slot; it differs only in request codes 11
                // and 22, which send the result to bitmap2. Both camera branches write to the same
                // face.jpg.
                builder1 = new AlertDialog.Builder(this);
                builder1.setItems(photoOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                //拍照
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                if (ZhangUtils.hasSDCard()) {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(new File(Environment
                                                    .getExternalStorageDirectory(), "face.jpg")));
                                }
                                startActivityForResult(intent, ACTION_CAMERA1);
                                break;
                            case 1:
                                //相册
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
            case R.id.netred_commit:
                // The checks run in the order name, star name, first photo, and the first failure
                // shows a toast and sends nothing. For example, if both names are filled but no
                // photo was picked, the upload-proof message appears. A field holding only spaces
                // counts as filled.
                if (netredName.getText().toString().length() > 0) {
                    if (netredStarName.getText().toString().length() > 0) {
                        if (bitmap1 != null) {
                            // The dialog is shown on the UI thread before the worker starts; each
                            // listener callback and the catch block dismiss it.
                            dia1.show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FormFile[] file;
                                    // The parts are named a.jpg and b.jpg, and b.jpg is added only
                                    // when a second photo was chosen, so the request carries one
                                    // or two files.
                                    if (bitmap2 != null) {
                                        file = new FormFile[]{
                                                BitmaotoFile(bitmap1, "a"),
                                                BitmaotoFile(bitmap2, "b")
                                        };
                                    } else {
                                        file = new FormFile[]{
                                                BitmaotoFile(bitmap1, "a")
                                        };
                                    }
                                    HashMap<String, String> ma = new HashMap<String, String>();
                                    // The user id comes from static user info, and type is the
                                    // fixed value 7 sent with the two names.
                                    ma.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                                    ma.put("type", "7");
                                    ma.put("name", netredName.getText().toString());
                                    ma.put("mech_name", netredStarName.getText().toString());
                                    // The four platform fields are joined with commas in the fixed
                                    // order name1, link1, name2, link2, and empty fields still
                                    // keep their commas; for example, only name1 set to "A" gives
                                    // "A,,,".
                                    ma.put("remark", netredPingtainame1.getText().toString() + "," + netredPingtailianjie1.getText().toString() + "," +
                                            netredPingtainame2.getText().toString() + "," + netredPingtailianjie2.getText().toString());
                                    try {
                                        // Posts the text map and the file parts to the base URL
                                        // plus the Otherrenzheng path, and the outcome comes back
                                        // through the listener below.
                                        SocketHttpRequester.post(ActionBase.BASE_URL + RequestParamsUtils.Otherrenzheng, ma, file, new SocketHttpRequester.onRequestLister() {
                                                    @Override
                                                    public void onActionSuccess(int requestCode, ResponseParam responseParam) {
                                                        // The success work is posted to the main thread
                                                        // because it touches the dialog and the UI and then
                                                        // finishes the activity.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                dia1.dismiss();
                                                                ToastUtils.MyToast(NetRedCertification.this, "提交成功");
                                                                // Static state on ProfessionalCertification (index
                                                                // 3) and Mycertification (the refresh flag) is set
                                                                // before finish, so both are in place by the time
                                                                // this screen closes.
                                                                ProfessionalCertification.index = 3;
                                                                Mycertification.refresh=true;
                                                                finish();
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onActionFailed(int requestCode, int responseCode) {
                                                        // A failed response only dismisses the dialog; no
                                                        // message is shown to the user.
                                                        dia1.dismiss();
                                                    }

                                                    @Override
                                                    public void onActionException(int requestCode, String exceptionMsg) {
                                                        dia1.dismiss();
                                                        ToastUtils.MyToast(NetRedCertification.this, "服务器异常");
                                                    }
                                                }
                                        );
                                    } catch (Exception e) {
                                        // This catches exceptions thrown by post itself, as
                                        // opposed to the ones reported through onActionException.
                                        e.printStackTrace();
                                        dia1.dismiss();
                                        ToastUtils.MyToast(NetRedCertification.this, "服务器异常");
                                    }
                                }
                            }).start();
                        } else {
                            ToastUtils.MyToast(this, "请上传明星脸证明");
                        }
                    } else {
                        ToastUtils.MyToast(this, "请输入像的明星名字");
                    }
                } else {
                    ToastUtils.MyToast(this, "请输入姓名");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than a cancel is handled. The camera cases read face.jpg instead of
        // data because the camera intent named that file as its output.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case ACTION_CAMERA:
                    //拍照
                    if (ZhangUtils.hasSDCard()) {
                        ContentResolver cr = this.getContentResolver();
                        // try-with-resources closes the stream. The decoded bitmap goes through
                        // Yasuo.comp before it is stored, shown and the slot's label is changed.
                        try (InputStream in = cr.openInputStream(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "face.jpg")))) {
                            bitmap1 = Yasuo.comp(BitmapFactory.decodeStream(in));
                            idNetredImg1.setImageBitmap(bitmap1);
                            redstarText1.setText("已提交");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The second slot reads the same face.jpg; each capture overwrites that file, and
                // it is read right after the capture returns.
                case ACTION_CAMERA1:
                    //拍照
                    if (ZhangUtils.hasSDCard()) {
                        ContentResolver cr = this.getContentResolver();
                        try (InputStream in = cr.openInputStream(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "face.jpg")))) {
                            bitmap2 = Yasuo.comp(BitmapFactory.decodeStream(in));
                            idNetredImg2.setImageBitmap(bitmap2);
                            redstarText2.setText("已提交");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ACTION_ALBUM:
                    //相册
                    if (data == null || data.getData() == null) {
                        return;
                    } else {
                        Uri uri = data.getData();
                        ContentResolver cr = this.getContentResolver();
                        try (InputStream in = cr.openInputStream(uri)) {
                            bitmap1 = Yasuo.comp(BitmapFactory.decodeStream(in));
                            idNetredImg1.setImageBitmap(bitmap1);
                            redstarText1.setText("已提交");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ACTION_ALBUM1:
                    //相册
                    if (data == null || data.getData() == null) {
                        return;
                    } else {
                        Uri uri = data.getData();
                        ContentResolver cr = this.getContentResolver();
                        try (InputStream in = cr.openInputStream(uri)) {
                            bitmap2 = Yasuo.comp(BitmapFactory.decodeStream(in));
                            idNetredImg2.setImageBitmap(bitmap2);
                            redstarText2.setText("已提交");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Encodes the bitmap as a JPEG form part named name + ".jpg", so "a" becomes "a.jpg".
     */
    private FormFile BitmaotoFile(Bitmap bitmap, String name) {
        ByteArrayOutputStream boss = new ByteArrayOutputStream();
        // The JPEG at quality 80 is written into memory, and the whole byte array is then held by
        // the FormFile for the upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, boss);
        byte[] buffer = boss.toByteArray();
        FormFile image = new FormFile(name + ".jpg", buffer, "Content-Type:", "application/octet-stream;multipart/form-data");
        try {
            // Closing a ByteArrayOutputStream has no effect on the bytes, which toByteArray has
            // already copied out above.
            boss.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
