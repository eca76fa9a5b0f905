/*
 * Collects a name, an ID number and photos of both ID card sides, then uploads them together as a
 * multipart form. Each upload area opens a chooser that starts the camera or the gallery with
 * side-specific request codes. onActivityResult then decodes the returned image into frontBitmap
 * or backBitmap and shows it as a preview. The commit button checks the inputs in a fixed order;
 * when all pass, it posts the form on a worker thread while progressDialog is shown and closes the
 * activity on success. getPhotopath is a separate static helper that builds a cache file path
 * under the public Pictures folder.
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
 * The view fields are filled by ButterKnife.inject in onCreate and are null before that call.
 */
public class IdAuthentication extends BaseActivity {

    @InjectView(R.id.id_authentication_name)
    EditText idAuthenticationName;
    @InjectView(R.id.id_authentication_number)
    EditText idAuthenticationNumber;
    @InjectView(R.id.id_authentication_commit)
    TextView idAuthenticationCommit;

    @InjectView(R.id.id_authentication_img1)
    ImageView idAuthenticationImg1;
    @InjectView(R.id.id_authentication_img2)
    ImageView idAuthenticationImg2;
    @InjectView(R.id.auth_first)
    TextView authFirst;
    @InjectView(R.id.auth_second)
    TextView authSecond;
    @InjectView(R.id.id_authentication_shangchuan1)
    LinearLayout idAuthenticationShangchuan1;
    @InjectView(R.id.id_authentication_shangchuan2)
    LinearLayout idAuthenticationShangchuan2;
    private AlertDialog.Builder frontBuilder;
    /**
     * Front-side requests use 1 and 2, and back-side requests use 11 and 22. onActivityResult maps
     * each code to the bitmap, preview and label of its side, so the two sets must stay distinct.
     */
    private static final int ACTION_CAMERA = 1;
    private static final int ACTION_ALBUM = 2;
    private static final int CROP_RESULT = 3;
    /**
     * The chooser callbacks match these items by index: 0 starts camera capture and 1 opens the
     * gallery.
     */
    String[] photoOptions = {"拍照", "相册"};
    private static final int ACTION_CAMERA1 = 11;
    private static final int ACTION_ALBUM1 = 22;
    private static final int CROP_RESULT1 = 4;
    private AlertDialog.Builder backBuilder;
    /**
     * Created once in onCreate, shown just before the upload starts, and dismissed in every upload
     * outcome.
     */
    Dialog progressDialog;

    @Override
    public void requestInit() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "身份证认证", "");
        setContentView(requestView(R.layout.activity_id_authentication));
        progressDialog= ZhangDialog.showProgressDialog(IdAuthentication.this,"认证提交中,请稍后....",false);
        // Must run after setContentView so the ids resolve, and before the listeners below, which
        // would otherwise hit null fields.
        ButterKnife.inject(this);
        // The name field gets a limit of 10 and no pattern; the number field below gets 18 and the
        // pattern [^A-Za-z0-9].
        idAuthenticationName.addTextChangedListener(new Textwatch(idAuthenticationName, 10, this, null, "姓名最长不能超过5个汉字!"));
        idAuthenticationNumber.addTextChangedListener(new Textwatch(idAuthenticationNumber, 18, this, "[^A-Za-z0-9]", "身份证号不能超过18位"));
    }

    @OnClick({R.id.id_authentication_shangchuan1, R.id.id_authentication_shangchuan2, R.id.id_authentication_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_authentication_shangchuan1:
                // A new builder is made on each tap; its callback uses only the front-side request
                // codes.
                frontBuilder = new AlertDialog.Builder(IdAuthentication.this);
                frontBuilder.setItems(photoOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                //判断存储卡是否可以用，可用进行存储
                                if (ZhangUtils.hasSDCard()) {
                                    // Without an SD card no EXTRA_OUTPUT is set, and the
                                    // ACTION_CAMERA branch of onActivityResult also reads nothing,
                                    // so no front photo is stored.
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
                frontBuilder.show();

                break;
            case R.id.id_authentication_shangchuan2:
                // Mirrors the front-side chooser but uses ACTION_CAMERA1 and ACTION_ALBUM1, so the
                // result fills backBitmap.
                backBuilder = new AlertDialog.Builder(IdAuthentication.this);
                backBuilder.setItems(photoOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                //判断存储卡是否可以用，可用进行存储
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
                backBuilder.show();
                break;
            case R.id.id_authentication_commit:
                // The checks run in a fixed order and stop at the first failure, each with its own
                // toast: name present, number present, number length, front photo, back photo. For
                // example, a 17-character number fails the 15-or-18 test and never reaches the
                // photo checks.
                if(idAuthenticationName.getText().toString().length()>0){
                    if(idAuthenticationNumber.getText().toString().length()>0){
                        if(idAuthenticationNumber.getText().toString().length()==15||idAuthenticationNumber.getText().toString().length()==18){
                            if(frontBitmap!=null){
                                if(backBitmap!=null){
                                    // Shown on the UI thread before the worker starts, so it stays
                                    // visible during both the compression and the upload.
                                    progressDialog.show();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Both bitmaps are JPEG-encoded here on the worker
                                            // thread; the front becomes a.jpg and the back b.jpg
                                            // in the upload.
                                            FormFile[] list={BitmaotoFile(frontBitmap,"a"),BitmaotoFile(backBitmap,"b")};
                                            HashMap<String, String> params = new HashMap<String, String>();
                                            // Appending an empty string turns the user id into
                                            // text for the form map; type is always "0" on this
                                            // screen.
                                            params.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
                                            params.put("type","0");
                                            params.put("name",idAuthenticationName.getText().toString());
                                            params.put("num",idAuthenticationNumber.getText().toString());
                                            try {
                                                // The URL joins ActionBase.BASE_URL with
                                                // RequestParamsUtils.Otherrenzheng; the listener
                                                // receives success, a failure code, or exception
                                                // text.
                                                SocketHttpRequester.post(ActionBase.BASE_URL + RequestParamsUtils.Otherrenzheng, params, list, new SocketHttpRequester.onRequestLister() {
                                                    @Override
                                                    public void onActionSuccess(int code, ResponseParam responseParam) {
                                                        // Dismissing the dialog, showing the toast and
                                                        // finishing are UI work, so they are posted to the
                                                        // main thread.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                progressDialog.dismiss();
                                                                ToastUtils.MyToast(IdAuthentication.this, "提交成功");
                                                                // The flag is a static field, so it stays set after
                                                                // this activity finishes.
                                                                Mycertification.refresh=true;
                                                                finish();
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onActionFailed(int code, int errorCode) {
                                                        // On failure only the dialog closes; the activity
                                                        // keeps its inputs and photos, so commit can be
                                                        // tapped again.
                                                        progressDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onActionException(int code, String msg) {
                                                        progressDialog.dismiss();
                                                        ToastUtils.MyToast(IdAuthentication.this, "服务器异常");
                                                    }
                                                });
                                            } catch (Exception e) {
                                                // Any exception thrown while building the request or
                                                // calling post ends here, with the same toast as
                                                // onActionException.
                                                e.printStackTrace();
                                                progressDialog.dismiss();
                                                ToastUtils.MyToast(IdAuthentication.this, "服务器异常");
                                            }
                                        }
                                    }).start();

                                }else{
                                    ToastUtils.MyToast(this,"请上传身份证反面照");
                                }
                            }else{
                                ToastUtils.MyToast(this,"请上传身份证正面照");
                            }
                        }else{
                            ToastUtils.MyToast(this,"身份证位数有误，请重新输入");
                        }
                    }else{
                        ToastUtils.MyToast(this,"请输入身份证");
                    }
                }else{
                    ToastUtils.MyToast(this,"请输入姓名");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery leaves the earlier bitmaps, previews and labels as they
        // were.
        if (resultCode == RESULT_CANCELED) {
            return;
        } else {
            switch (requestCode) {
                case ACTION_CAMERA:
                    //判断sd卡是否可用
                    if (ZhangUtils.hasSDCard()) {
                        ContentResolver cr = this.getContentResolver();
                        // The camera wrote its picture to face.jpg through EXTRA_OUTPUT, so the
                        // file is read back instead of the result Intent; try-with-resources
                        // closes the stream.
                        try (InputStream in = cr.openInputStream(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "face.jpg")))) {
                            // The decoded image is passed through Yasuo.comp, and that result is
                            // both shown as the preview and uploaded on commit.
                            frontBitmap = Yasuo.comp(BitmapFactory.decodeStream(in));
                            idAuthenticationImg1.setImageBitmap(frontBitmap);
                            authFirst.setText("已提交");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ACTION_CAMERA1:
                    //判断sd卡是否可用
                    if (ZhangUtils.hasSDCard()) {
                        ContentResolver cr = this.getContentResolver();
                        // Both sides use the same face.jpg; each capture is decoded as soon as it
                        // returns, before another capture can overwrite the file.
                        try (InputStream in = cr.openInputStream(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "face.jpg")))) {
                            backBitmap = Yasuo.comp(BitmapFactory.decodeStream(in));
                            idAuthenticationImg2.setImageBitmap(backBitmap);
                            authSecond.setText("已提交");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ACTION_ALBUM:
                    //相册返回的数据
                    if (data != null && null != data.getData()) {
                        Uri uri = data.getData();
                        ContentResolver cr = this.getContentResolver();
                        try (InputStream in = cr.openInputStream(uri)) {
                            frontBitmap = Yasuo.comp(BitmapFactory.decodeStream(in));
                            idAuthenticationImg1.setImageBitmap(frontBitmap);
                            authFirst.setText("已提交");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ACTION_ALBUM1:
                    //相册返回的数据
                    if (data != null && null != data.getData()) {
                        Uri uri = data.getData();

                        ContentResolver cr = this.getContentResolver();
                        // The URI is opened through the ContentResolver, which accepts content and
                        // file URIs alike.
                        try (InputStream in = cr.openInputStream(uri)) {
                            backBitmap = Yasuo.comp(BitmapFactory.decodeStream(in));
                            idAuthenticationImg2.setImageBitmap(backBitmap);
                            authSecond.setText("已提交");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }

        }
    }
    /**
     * Hold the chosen photos: null until onActivityResult stores one, and checked for null on
     * commit before the upload reads them.
     */
    Bitmap frontBitmap;
    Bitmap backBitmap;

    /**
     * Encodes the bitmap as JPEG at quality 80 into memory and wraps the bytes in a FormFile named
     * name plus ".jpg", so "a" gives a.jpg.
     */
    private FormFile BitmaotoFile(Bitmap headimgBitmap,String name) {
        // 将bitmap压缩为上传用的文件
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        headimgBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

        byte[] buffer = baos.toByteArray();

        FormFile formFile = new FormFile(name+".jpg", buffer, "Content-Type:", "application/octet-stream;multipart/form-data");

        try {
            // Closing a ByteArrayOutputStream has no effect; the bytes already copied into buffer
            // stay valid.
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return formFile;
    }

    /**
     * 获取照片缓存路径
     *
     * @return 照片全路径，SD卡未挂载时为空字符串
     */
    public static String getPhotopath() {
        // 照片全路径
        String fileName;
        // 判断是否已插入SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 文件夹路径
            String pathUrl = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/";
            String imageName = "cache.jpg";
            File file = new File(pathUrl);
            // Creates the Pictures folder and any missing parents so a file can later be written
            // at the returned path; this method itself writes no file.
            file.mkdirs();
            fileName = pathUrl + imageName;
        } else {
            fileName = "";
        }
        return fileName;
    }

}
