/*
 * Submits an education certificate. The user fills in name, school and certificate number, picks a
 * level from a fixed list and supplies a photo from the camera or the gallery, then everything is
 * sent as a multipart upload. onCreate builds the layout, the progress dialog and the input
 * watchers, and onClick handles the three clickable views. A chosen image comes back through
 * onActivityResult, which decodes it, passes it through Yasuo.comp and stores it in the shared
 * bitmap field. Submitting requires that bitmap, encodes it with BitmaotoFile and posts it from a
 * background thread, closing the screen on success.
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

public class EducationCertification extends BaseActivity {

    @InjectView(R.id.education_name)
    EditText educationName;
    @InjectView(R.id.education_xuexiao)
    EditText educationXuexiao;
    @InjectView(R.id.education_zhengshu)
    EditText educationZhengshu;
    @InjectView(R.id.education_xueli)
    TextView educationXueli;
    @InjectView(R.id.id_education_img)
    ImageView idEducationImg;
    @InjectView(R.id.eduaction_firsttext)
    TextView eduactionFirsttext;
    @InjectView(R.id.education_shangchuan)
    LinearLayout educationShangchuan;
    @InjectView(R.id.education_commit)
    TextView educationCommit;
    private String xueli;
    String[] photoOptions = {"拍照", "相册"};
    String[] xueliItems = {"初中", "高中", "大专", "本科", "硕士", "博士"};
    private AlertDialog.Builder builder;
    Dialog dia1;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera result from a gallery result.
     */
    private static final int ACTION_CAMERA = 1;// 拍照功能
    private static final int ACTION_ALBUM = 2;// 相册功能
    private static final int CROP_RESULT = 3;// 裁剪功能
    /**
     * Set by onActivityResult and read by the submit path on a worker thread; it stays null until
     * an image is decoded, and submitting is refused while it is null.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "学历认证", "");
        setContentView(requestView(R.layout.activity_education_certification));
        // Created once here and reused, shown and dismissed, by every submit attempt.
        dia1= ZhangDialog.showProgressDialog(this,"认证提交中,请稍后....",false);
        // Injection has to follow setContentView so the ids resolve, and precede the listeners
        // below, which use the injected fields.
        ButterKnife.inject(this);
        educationName.addTextChangedListener(new Textwatch(educationName, 10, this, null, "姓名最长不能超过5个汉字!"));
        educationXuexiao.addTextChangedListener(new Textwatch(educationXuexiao, 30, this, null, "学校名称最长不能超过15个汉字!"));
        // Each field gets a Textwatch with a numeric limit and a warning message. The certificate
        // number also gets the pattern [^A-Za-z0-9], which matches any character other than an
        // ASCII letter or digit.
        educationZhengshu.addTextChangedListener(new Textwatch(educationZhengshu, 18, this, "[^A-Za-z0-9]", "证书编号最长不能超过18位"));
    }

    @Override
    public void requestInit() {
    }

    @OnClick({R.id.education_xueli, R.id.education_shangchuan, R.id.education_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.education_xueli:
                // A new builder per click; the chosen index sets both the shown level and xueli,
                // e.g. which = 3 shows the fourth entry of xueliItems.
                builder = new AlertDialog.Builder(this);
                builder.setItems(xueliItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        educationXueli.setText(xueliItems[which]);
                        xueli = xueliItems[which];
                    }
                });
                builder.show();
                break;
            case R.id.education_shangchuan:
                builder = new AlertDialog.Builder(this);
                builder.setItems(photoOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:// 拍照功能
                                // 调用系统相机
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// android.media.action.IMAGE_CAPTURE
                                // 如果有SD卡就
                                if (ZhangUtils.hasSDCard()) {
                                    // Only when external storage is present is the camera told to
                                    // write face.jpg in the storage root. onActivityResult reads
                                    // that same path under the same check, so without storage the
                                    // captured photo is not picked up.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            // 设置存储路径
                                            Uri.fromFile(new File(
                                                    Environment.getExternalStorageDirectory(), "face.jpg")));
                                }
                                // 6.启动Activity startActivityForResult(Intent
                                // intent, int
                                // requestCode);
                                startActivityForResult(intent, ACTION_CAMERA);
                                break;
                            case 1:// 相册功能
                                // Asks for any image MIME type via ACTION_GET_CONTENT; the choice
                                // comes back as a Uri in the returned intent's data.
                                Intent photoIntent = new Intent();
                                // 1.设置条件
                                // action 设置完以后,直接跳转到系统相册选择图片 了
                                photoIntent.setType("image/*");
                                photoIntent.setAction(Intent.ACTION_GET_CONTENT); // android.intent.action.GET_CONTENT
                                // 2.通过指定界面 获取 图形对象
                                // 3.意图 Intent
                                // 3.通过startActivityForResult 挑转
                                startActivityForResult(photoIntent, ACTION_ALBUM);
                            default:
                                break;
                        }
                    }
                });
                builder.show();
                break;
            case R.id.education_commit:
                // Checks run in the order name, school, certificate number, photo, and the first
                // empty one gets its own toast. The level is not checked, so remark carries
                // whatever text educationXueli shows at that time.
                if (educationName.getText().toString().length()>0){
                    if (educationXuexiao.getText().toString().length()>0){
                        if (educationZhengshu.getText().toString().length()>0){
                            if (bitmap!=null){
                                //提交上传图片
                                dia1.show();
                                // The upload runs off the UI thread, and the field texts are read
                                // inside the worker when it runs.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FormFile[] list={BitmaotoFile(bitmap)};
                                        HashMap<String,String> ma=new HashMap<String,String>();
                                        // Concatenation turns the user id into text; type is fixed
                                        // at 4 for this form.
                                        ma.put("userId",""+ToolUtils.SimpleUserInfo.UserId);
                                        ma.put("type","4");
                                        ma.put("name",educationName.getText().toString());
                                        ma.put("num",educationZhengshu.getText().toString());
                                        ma.put("mech_name",educationXuexiao.getText().toString());
                                        ma.put("remark",educationXueli.getText().toString());
                                        try {
                                            // The URL is the base URL joined with the
                                            // Otherrenzheng path. The listener reports either
                                            // success, an HTTP failure with its status, or an
                                            // exception message.
                                            SocketHttpRequester.post(ActionBase.BASE_URL + RequestParamsUtils.Otherrenzheng, ma, list, new SocketHttpRequester.onRequestLister() {
                                                @Override
                                                public void onActionSuccess(int actionId, ResponseParam responseParam) {
                                                    // Dismissal and toast are posted to the UI thread.
                                                    // The Mycertification refresh flag and finish() run
                                                    // directly in the callback.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dia1.dismiss();
                                                            ToastUtils.MyToast(EducationCertification.this,"提交成功");
                                                        }
                                                    });
                                                    Mycertification.refresh=true;
                                                    finish();
                                                }

                                                @Override
                                                public void onActionFailed(int actionId, int httpStatus) {
                                                    dia1.dismiss();
                                                }

                                                @Override
                                                public void onActionException(int actionId, String msg) {
                                                    dia1.dismiss();
                                                    ToastUtils.MyToast(EducationCertification.this,"服务器异常");
                                                }
                                            });
                                        } catch (Exception e) {
                                            // An exception thrown by post itself lands here, with
                                            // the same dismissal and message as onActionException.
                                            e.printStackTrace();
                                            dia1.dismiss();
                                            ToastUtils.MyToast(EducationCertification.this, "服务器异常");
                                        }
                                    }
                                }).start();
                            }else {
                                ToastUtils.MyToast(this,"请上传证书照片");
                            }
                        }else {
                            ToastUtils.MyToast(this,"请输入证书编号");
                        }
                    }else{
                        ToastUtils.MyToast(this,"请输入学校名称");
                    }
                }else {
                    ToastUtils.MyToast(this,"请输入姓名");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1.重写 onActivityResult()
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case ACTION_CAMERA:
                    // The camera result is read from face.jpg rather than from data, because
                    // EXTRA_OUTPUT pointed the camera there.
                    if (ZhangUtils.hasSDCard()) {
                        ContentResolver cr = getContentResolver();
                        // try-with-resources closes the stream even if decoding throws; an
                        // IOException is only logged, so the earlier bitmap stays in place.
                        try (InputStream in = cr.openInputStream(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "face.jpg")))) {
                            bitmap = Yasuo.comp(BitmapFactory.decodeStream(in));
                            idEducationImg.setImageBitmap(bitmap);
                            eduactionFirsttext.setText("已提交");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ACTION_ALBUM:
                    // Both the returned intent and its Uri must be non-null, or the gallery result
                    // is ignored.
                    if (data != null) {
                        if (data.getData() != null) {
                            Uri uri = data.getData();
                            ContentResolver cr = getContentResolver();
                            try (InputStream in = cr.openInputStream(uri)) {
                                bitmap = Yasuo.comp(BitmapFactory.decodeStream(in));
                                idEducationImg.setImageBitmap(bitmap);
                                eduactionFirsttext.setText("已提交");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 80 into memory and wraps the bytes as a FormFile named
     * a.jpg. Closing a ByteArrayOutputStream has no effect, so the catch only satisfies the
     * declared exception.
     */
    private FormFile BitmaotoFile(Bitmap bitmap){
        ByteArrayOutputStream boss = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, boss);
        byte[] buffer = boss.toByteArray();
        FormFile file= new FormFile("a.jpg",buffer,"Content-Type:","application/octet-stream;multipart/form-data");
        try {
            boss.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
