/*
 * Drives the certification screens reached from the Me tab against the in-process server, one
 * account per test. Each flow logs in, opens Mycertification, follows each started activity with
 * open() or next(), fills fields and answers camera or gallery requests with generated JPEGs. It
 * then checks the outcome twice: on screen, and in what the server stored, read through reflection
 * on its authens list or fetched over HTTP. The list's controller is paused while a form is open
 * and resumed after the form finishes, because the resume is what makes the list show the new
 * state. Some tests point ActionBase.BASE_URL at port 1, where nothing answers, to force the
 * no-reply path.
 */
package cc.feeling7.www.momota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.belvevex.sdk.base.ActionBase;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import cc.feeling7.www.momota.mainUI.MainActivity;
import cc.feeling7.www.momota.zhang.activitys.MediaAuthActivity;
import cc.feeling7.www.momota.zhang.activitys.RecordActivity;
import cc.feeling7.www.momota.zhong.activity.EducationCertification;
import cc.feeling7.www.momota.zhong.activity.IdAuthentication;
import cc.feeling7.www.momota.zhong.activity.Mycertification;
import cc.feeling7.www.momota.zhong.activity.NetRedCertification;
import cc.feeling7.www.momota.zhong.activity.OtherCertification;
import cc.feeling7.www.momota.zhong.activity.ProfessionalCertification;
import momota.server.AppServer;

/** J23: certifications from the Me tab, each form posted to the server replacement. */
public class CertificationJobsTest extends AppTestBase {

    /**
     * These fields are static, so they are set back to their starting values before each test;
     * otherwise values left by an earlier test's submit could carry over.
     */
    @Before
    public void freshDevice() {
        Mycertification.refresh = false;
        ProfessionalCertification.index = 0;
    }

    /**
     * Type 0 is the ID certification. The account logged in with 13800000003 is stored as userId
     * 3, which stored(3, …) relies on.
     */
    @Test
    public void idCertificationFromTheMeTabGoesIntoReview() {
        ActivityController<Mycertification> list = certifications("13800000003");
        Mycertification my = list.get();
        assertEquals("未认证", text(my, R.id.mycertification_id_state));
        my.findViewById(R.id.mycertification_shengfeng).performClick();
        // Pausing the list here, as the host would when the form covers it, lets the later
        // list.resume() run the list's resume path and reload.
        list.pause();
        IdAuthentication id = next(my, IdAuthentication.class);
        type(id, R.id.id_authentication_name, "李娜");
        type(id, R.id.id_authentication_number, "1101011990010112");
        // With 16 digits the commit is refused and only the length toast appears. The 18-digit
        // number typed next passes that check.
        assertEquals("身份证位数有误，请重新输入", click(id, R.id.id_authentication_commit));
        type(id, R.id.id_authentication_number, "110101199001011234");
        pick(id, R.id.id_authentication_shangchuan1, 0, Color.RED);
        pick(id, R.id.id_authentication_shangchuan2, 1, Color.BLUE);
        // The second label reads 已提交 once both photos have come back. The first comes from the
        // camera (item 0), the second from the gallery (item 1).
        assertEquals("已提交", text(id, R.id.auth_second));
        id.findViewById(R.id.id_authentication_commit).performClick();
        waitForToast("提交成功");
        assertTrue(id.isFinishing());
        // State 0 is what the statesFrom test maps to 认证中: the row waits for review. Both picked
        // photos are stored as files.
        JSONObject a = stored(3, 0);
        assertEquals(0, a.getIntValue("state"));
        assertEquals("李娜", a.getString("name"));
        assertEquals("110101199001011234", a.getString("num"));
        assertEquals(2, a.getJSONArray("files").size());

        list.resume();
        // waitFor is needed because the reload reply arrives on a worker thread. The row is then
        // locked so it cannot be sent twice.
        waitFor(text(my, R.id.mycertification_id_state, "认证中"));
        assertFalse(my.findViewById(R.id.mycertification_shengfeng).isEnabled());
    }

    @Test
    public void educationCertificationGoesIntoReview() {
        ActivityController<Mycertification> list = certifications("13800000003");
        Mycertification my = list.get();
        my.findViewById(R.id.mycertification_xueli).performClick();
        list.pause();
        EducationCertification edu = next(my, EducationCertification.class);
        type(edu, R.id.education_name, "李娜");
        type(edu, R.id.education_xuexiao, "复旦大学");
        type(edu, R.id.education_zhengshu, "1024620150001");
        edu.findViewById(R.id.education_xueli).performClick();
        // Item 3 of the degree list is the fourth entry; the server keeps it in remark as 本科.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        pick(edu, R.id.education_shangchuan, 0, Color.GREEN);
        edu.findViewById(R.id.education_commit).performClick();
        waitForToast("提交成功");
        assertTrue(edu.isFinishing());
        JSONObject a = stored(3, 4);
        assertEquals(0, a.getIntValue("state"));
        assertEquals("复旦大学", a.getString("mech_name"));
        assertEquals("1024620150001", a.getString("num"));
        assertEquals("本科", a.getString("remark"));
        // the photo went through Yasuo: 1600 x 1200 taken, at most 1280 a side stored
        Bitmap sent = BitmapFactory.decodeByteArray(file(a, 0), 0, file(a, 0).length);
        // Only the width is checked: the 1600 px side of the 1600 x 1200 picture becomes 1280, a
        // scale of 0.8.
        assertEquals(1280, sent.getWidth());

        list.resume();
        waitFor(text(my, R.id.mycertification_xuel_state, "认证中"));
        assertFalse(my.findViewById(R.id.mycertification_xueli).isEnabled());
    }

    @Test
    public void whiteCollarCertificationIsPostedAsType8() {
        ActivityController<Mycertification> list = certifications("13800000003");
        // The professional screen is kept as a controller so it can be paused and resumed around
        // the white-collar form.
        ActivityController<ProfessionalCertification> pc = professional(list);
        ProfessionalCertification pro = pc.get();
        assertEquals("未认证", text(pro, R.id.profession_4));
        pro.findViewById(R.id.professional_bailing).performClick();
        pc.pause();
        OtherCertification other = next(pro, OtherCertification.class);
        // When opened from the 白领 row, the form hides the extra-document row, and only one photo
        // is sent.
        assertEquals(View.GONE, other.findViewById(R.id.other_qitazhengjian).getVisibility());
        type(other, R.id.other_firstlin_edit, "李娜");
        type(other, R.id.other_secondlin_edit, "星河科技有限公司");
        pick(other, R.id.other_shangchuan1, 1, Color.YELLOW);
        other.findViewById(R.id.other_commit).performClick();
        waitForToast("提交成功");
        assertTrue(other.isFinishing());
        // The white-collar form is posted as type 8, with the company kept in mech_name.
        JSONObject a = stored(3, 8);
        assertEquals(0, a.getIntValue("state"));
        assertEquals("星河科技有限公司", a.getString("mech_name"));
        assertEquals(1, a.getJSONArray("files").size());

        pc.resume();
        // There is no waitFor: the professional screen shows 认证中 as soon as it resumes, before any
        // new server reply.
        assertEquals("认证中", text(pro, R.id.profession_4));
        assertFalse(pro.findViewById(R.id.professional_bailing).isEnabled());
        // the list reloads, so the professional screen opened again shows the server's state
        list.resume();
        // Waits until the latest dialog is no longer showing, so the professional screen opened
        // next is built from the reloaded list.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // A new ProfessionalCertification, built from the list's fresh click, still shows 认证中. So
        // the state now comes from the server too, not only from the screen that saw the submit.
        ProfessionalCertification again = professional(list).get();
        assertEquals("认证中", text(again, R.id.profession_4));
    }

    @Test
    public void netRedCertificationIsPostedAsType7() {
        // Goes straight to the professional screen; the list controller is not kept because this
        // test never resumes it.
        ActivityController<ProfessionalCertification> pc = professional(certifications("13800000003"));
        ProfessionalCertification pro = pc.get();
        pro.findViewById(R.id.professional_netred).performClick();
        pc.pause();
        NetRedCertification red = next(pro, NetRedCertification.class);
        type(red, R.id.netred_name, "李娜");
        type(red, R.id.netred_star_name, "周迅");
        type(red, R.id.netred_pingtainame1, "微博");
        type(red, R.id.netred_pingtailianjie1, "weibo.com/lina");
        pick(red, R.id.netred_shangchuan1, 0, Color.CYAN);
        pick(red, R.id.netred_shangchuan2, 1, Color.MAGENTA);
        red.findViewById(R.id.netred_commit).performClick();
        waitForToast("提交成功");
        assertTrue(red.isFinishing());
        JSONObject a = stored(3, 7);
        assertEquals(0, a.getIntValue("state"));
        assertEquals("周迅", a.getString("mech_name"));
        // remark joins the platform name and link with commas. The two empty fields at the end are
        // left because only the first name and link were typed.
        assertEquals("微博,weibo.com/lina,,", a.getString("remark"));
        assertEquals(2, a.getJSONArray("files").size());
        pc.resume();
        // profession_3 is the net-red row, as the statesFrom test also maps it.
        assertEquals("认证中", text(pro, R.id.profession_3));
    }

    @Test
    public void voiceIsHeldToRecordPlayedBackAndUploaded() throws Exception {
        ActivityController<Mycertification> list = certifications("13800000003");
        Mycertification my = list.get();
        my.findViewById(R.id.mycertification_yuying).performClick();
        list.pause();
        MediaAuthActivity media = next(my, MediaAuthActivity.class);
        assertEquals(View.VISIBLE, media.findViewById(R.id.rl_voice).getVisibility());
        View mic = media.findViewById(R.id.iv_auth_voice_mic);
        // The touch goes down and the clock moves on three seconds while the finger stays down.
        touch(mic, MotionEvent.ACTION_DOWN);
        idle(Duration.ofSeconds(3));
        // the microphone records into audio.amr; the test stands for the sound it writes
        byte[] voice = "#!AMR\n voice of three seconds".getBytes("UTF-8");
        File amr = new File(Environment.getExternalStorageDirectory(), "audio.amr");
        Files.write(amr.toPath(), voice);
        // The counter reads 2 after three seconds down. It still reads 2 two seconds after the
        // release, so releasing stops it.
        assertEquals("2", text(media, R.id.tv_voice_account));
        touch(mic, MotionEvent.ACTION_UP);
        assertEquals("录制完成", toast());
        idle(Duration.ofSeconds(2));
        assertEquals("2", text(media, R.id.tv_voice_account));

        // ShadowMediaPlayer needs MediaInfo for the path before playback: 3000 ms long, with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(amr.getAbsolutePath()), new MediaInfo(3000, 0));
        View play = media.findViewById(R.id.iv_play_voice);
        play.performClick();
        // The play button cannot be clicked while playing. Four seconds of idle runs past the 3000
        // ms length, and completion makes it clickable again.
        assertFalse(play.isClickable());
        idle(Duration.ofSeconds(4));
        assertTrue(play.isClickable());

        media.findViewById(R.id.tv_submit_auth).performClick();
        waitFor(finished(media));
        // Type 3 is voice. The profile's voiceIntroduce path must hand back exactly the bytes
        // written, so the file went up unchanged.
        assertEquals(0, stored(3, 3).getIntValue("state"));
        String path = api("/user/findUserInfo", "userId", "3").getJSONObject("result").getString("voiceIntroduce");
        assertArrayEquals(voice, fetch(path));
        list.resume();
        waitFor(text(my, R.id.mycertification_yuy_state, "认证中"));
        assertFalse(my.findViewById(R.id.mycertification_yuying).isEnabled());
    }

    @Test
    public void videoIsRecordedWithAPhotoAndUploaded() throws Exception {
        ActivityController<Mycertification> list = certifications("13800000003");
        Mycertification my = list.get();
        my.findViewById(R.id.mycertification_shiping).performClick();
        list.pause();
        ActivityController<MediaAuthActivity> mc = open(my, MediaAuthActivity.class);
        MediaAuthActivity media = mc.get();
        // This screen arrived from the video row, so it shows the video text instead of the voice
        // part.
        assertEquals("录制10秒认证视频", text(media, R.id.tv_video_shuoming));
        media.findViewById(R.id.rl_item1).performClick();
        mc.pause();

        // the device: a back and a front camera, and the user lets the app use them
        Camera.CameraInfo back = new Camera.CameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The cameras and permissions are set before next() builds RecordActivity, because setup()
        // creates it and it opens a camera then. Id 1, the front camera, is the one it opens.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RecordActivity rec = next(media, RecordActivity.class);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Button button = (Button) rec.findViewById(R.id.record_button);
        button.performClick();
        // The first click starts recording and relabels the button. The test writes videoAuth.mp4
        // in place of the recorder; the second click stops and closes the screen.
        assertEquals("停止录制", button.getText().toString());
        byte[] video = "....ftypmp42 ten seconds of video".getBytes("UTF-8");
        Files.write(new File(Environment.getExternalStorageDirectory(), "videoAuth.mp4").toPath(), video);
        button.performClick();
        assertTrue(rec.isFinishing());

        mc.resume();
        assertEquals("已录制10秒认证视频", text(media, R.id.tv_video_shuoming));
        // With only the video recorded, submit is refused and names the missing photo.
        assertEquals("还未上传认证照片", click(media, R.id.tv_submit_auth));
        media.findViewById(R.id.rl_video_image).performClick();
        Intent camera = shadowOf(media).getNextStartedActivity();
        // The photo request carries the output uri; the test writes the JPEG there before
        // returning RESULT_OK without data.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(new File(out.getPath()), Color.GRAY);
        shadowOf(media).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("已上传", text(media, R.id.tv_shuoming));
        media.findViewById(R.id.tv_submit_auth).performClick();
        waitFor(finished(media));

        // Type 1 is video; two files are stored, the photo and the video. authenVideo must return
        // the exact video bytes.
        JSONObject a = stored(3, 1);
        assertEquals(0, a.getIntValue("state"));
        assertEquals(2, a.getJSONArray("files").size());
        String path = api("/user/findUserInfo", "userId", "3").getJSONObject("result").getString("authenVideo");
        assertArrayEquals(video, fetch(path));
        list.resume();
        waitFor(text(my, R.id.mycertification_ship_state, "认证中"));
        assertFalse(my.findViewById(R.id.mycertification_shiping).isEnabled());
    }

    @Test
    public void statesFromTheServerLabelAndLockTheRows() {
        // seeded: ID (0) and student (5) passed; the reviewer has decided on these others
        for (int[] r : new int[][]{{3, 0}, {4, 2}, {7, 2}, {9, 0}}) {
            rows().add(JSONObject.parseObject("{\"userId\":1,\"type\":" + r[0] + ",\"state\":" + r[1] + "}"));
        }
        ActivityController<Mycertification> list = certifications("13800000001");
        Mycertification my = list.get();
        // State 0 or a passed row reads 认证中 or 已通过 and locks the row. State 2 reads 未通过 and stays
        // open. A type with no row reads 未认证 and stays open.
        assertRow(my, R.id.mycertification_shengfeng, R.id.mycertification_id_state, "已通过", false);
        assertRow(my, R.id.mycertification_shiping, R.id.mycertification_ship_state, "未认证", true);
        assertRow(my, R.id.mycertification_yuying, R.id.mycertification_yuy_state, "认证中", false);
        assertRow(my, R.id.mycertification_xueli, R.id.mycertification_xuel_state, "未通过", true);
        // The seeded types map here as 5 → 学生, 7 → 网红 and 9 → 空姐 rows. The mote and bailing types
        // have no row, so they stay 未认证 and enabled.
        ProfessionalCertification pro = professional(list).get();
        assertRow(pro, R.id.professional_xuesheng, R.id.profession_1, "已通过", false);
        assertRow(pro, R.id.professional_mote, R.id.profession_2, "未认证", true);
        assertRow(pro, R.id.professional_netred, R.id.profession_3, "未通过", true);
        assertRow(pro, R.id.professional_bailing, R.id.profession_4, "未认证", true);
        assertRow(pro, R.id.professional_kongjie, R.id.profession_5, "认证中", false);
    }

    @Test
    public void professionalOpenedBeforeTheStatesArriveStillOpens() {
        // S11: no reply yet (the server cannot be reached), so the list handed over is empty
        ActionBase.BASE_URL = "http://127.0.0.1:1/";
        // The list is built directly, without logging in, and the row is clicked at once.
        Mycertification my = Robolectric.setupActivity(Mycertification.class);
        my.findViewById(R.id.mycertification_zhiye).performClick();
        ProfessionalCertification pro = next(my, ProfessionalCertification.class);
        // With no states handed over, the label stays empty and every professional row can still
        // be clicked.
        assertEquals("", text(pro, R.id.profession_1));
        assertTrue(pro.findViewById(R.id.professional_kongjie).isEnabled());
    }

    @Test
    public void reRecordPromptAsksOnlyWhenAVideoExists() {
        // S8: a photo alone does not ask; a recorded video does
        MediaAuthActivity media = Robolectric.buildActivity(MediaAuthActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        File root = Environment.getExternalStorageDirectory();
        // Only the photo file exists, so the record row starts RecordActivity at once, without a
        // prompt.
        writePhoto(new File(root, "videoimg.jpg"), Color.BLACK);
        media.findViewById(R.id.rl_item1).performClick();
        assertEquals(RecordActivity.class.getName(),
                shadowOf(media).getNextStartedActivity().getComponent().getClassName());

        // Any content in videoAuth.mp4 counts as a recorded video; a JPEG is written there only
        // because writePhoto is at hand.
        writePhoto(new File(root, "videoAuth.mp4"), Color.BLACK);
        media.findViewById(R.id.rl_item1).performClick();
        // getNextStartedActivity consumed the earlier intent, so null here means the second click
        // started nothing and asked first.
        assertNull(shadowOf(media).getNextStartedActivity());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("要重新录制视频吗", ((TextView) prompt.findViewById(R.id.simple_message)).getText().toString());
        // Confirming the prompt starts the recorder.
        prompt.findViewById(R.id.dialog_ok).performClick();
        assertEquals(RecordActivity.class.getName(),
                shadowOf(media).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mediaSubmitNamesWhatIsMissing() {
        MediaAuthActivity voice = Robolectric.buildActivity(MediaAuthActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        assertEquals("还未录制语音", click(voice, R.id.tv_submit_auth));
        // Pressing play with nothing recorded gives its own wording, with 您.
        assertEquals("您还未录制语音", click(voice, R.id.iv_play_voice));

        MediaAuthActivity video = Robolectric.buildActivity(MediaAuthActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        assertEquals("还未录制视频", click(video, R.id.tv_submit_auth));
        assertFalse(video.isFinishing());
        // The server still holds three rows, as it starts out, so none of the refused submits
        // posted anything.
        assertEquals(3, rows().size());
    }

    @Test
    public void formsNameTheFirstMissingField() {
        IdAuthentication id = Robolectric.setupActivity(IdAuthentication.class);
        int commit = R.id.id_authentication_commit;
        // Each commit names only the first missing field, checked in order: name, number, front
        // photo, back photo.
        assertEquals("请输入姓名", click(id, commit));
        type(id, R.id.id_authentication_name, "李娜");
        assertEquals("请输入身份证", click(id, commit));
        // A 15-digit number passes the number check here, while the 16-digit one in the first test
        // is refused.
        type(id, R.id.id_authentication_number, "110101900101123");
        assertEquals("请上传身份证正面照", click(id, commit));
        // a cancelled camera leaves the photo missing
        id.findViewById(R.id.id_authentication_shangchuan1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A RESULT_CANCELED reply from the camera leaves the photo unset, so the same toast comes
        // again.
        shadowOf(id).receiveResult(shadowOf(id).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("请上传身份证正面照", click(id, commit));
        pick(id, R.id.id_authentication_shangchuan1, 0, Color.RED);
        assertEquals("请上传身份证反面照", click(id, commit));

        // Extra type 4 makes the form ask for an airline name and a work-card photo.
        OtherCertification flight = Robolectric.buildActivity(OtherCertification.class,
                new Intent().putExtra("type", 4)).setup().get();
        type(flight, R.id.other_firstlin_edit, "李娜");
        assertEquals("请输入航空公司名称", click(flight, R.id.other_commit));
        type(flight, R.id.other_secondlin_edit, "东方航空");
        assertEquals("请上传工作证照", click(flight, R.id.other_commit));

        assertEquals(3, rows().size());
    }

    @Test
    public void failedUploadKeepsTheFormOpen() {
        IdAuthentication id = Robolectric.setupActivity(IdAuthentication.class);
        type(id, R.id.id_authentication_name, "李娜");
        type(id, R.id.id_authentication_number, "110101199001011234");
        pick(id, R.id.id_authentication_shangchuan1, 0, Color.RED);
        // Both photos come from the camera here (item 0).
        pick(id, R.id.id_authentication_shangchuan2, 0, Color.BLUE);
        // BASE_URL is moved only after the photos are picked, so just the upload fails.
        ActionBase.BASE_URL = "http://127.0.0.1:1/";
        click(id, R.id.id_authentication_commit);
        waitForToast("服务器异常");
        assertFalse(id.isFinishing());
        // After the failed upload the form stays open, and the static refresh flag stays false.
        assertFalse(Mycertification.refresh);
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in, picks the Me tab and its 认证 row; returns the certification list once loaded. */
    private ActivityController<Mycertification> certifications(String phone) {
        // Every test account uses the password 123456; login() returns the main screen once the
        // login screen starts it.
        MainActivity main = login(phone, "123456");
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.mainMeRenzheng).performClick();
        ActivityController<Mycertification> c = open(main, Mycertification.class);
        // A non-empty education label shows that the list's reply has been applied. Returning
        // before that would let tests read empty labels.
        waitFor(text(c.get(), R.id.mycertification_xuel_state, null));
        return c;
    }

    private ActivityController<ProfessionalCertification> professional(ActivityController<Mycertification> list) {
        // The click starts the professional screen from the list; open() builds it and keeps its
        // controller.
        list.get().findViewById(R.id.mycertification_zhiye).performClick();
        return open(list.get(), ProfessionalCertification.class);
    }

    /** Like next(), keeping the controller to pause and resume the screen as the host does. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // Unlike next(), this has no null check: with no started intent, it fails on
        // getComponent().
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, as the host does.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** A finger on the view, delivered through the window as the screen delivers it. */
    private static void touch(View v, int action) {
        // The event lands at the view's centre, in window coordinates, and goes through the root
        // view. So the view gets it through the normal touch dispatch, not as a direct call.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
        v.getRootView().dispatchTouchEvent(e);
        // The event came from obtain(), so it is handed back with recycle() once dispatched.
        e.recycle();
    }

    private static void idle(Duration d) {
        // Moves the paused main looper's clock forward by d and runs what falls due, so timed
        // callbacks fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static Callable<Boolean> finished(final Activity a) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Built for waitFor, which runs the main looper between checks, so the screen's
                // finish() after an upload reply is seen.
                return a.isFinishing();
            }
        };
    }

    /** Clicks the view and returns the toast it shows. */
    private String click(Activity a, int id) {
        a.findViewById(id).performClick();
        // If the click shows no toast, this returns the text of the toast shown before it.
        return toast();
    }

    private static void assertRow(Activity a, int row, int label, String state, boolean enabled) {
        // Checks both the label text and whether the row can still be clicked.
        assertEquals(state, text(a, label));
        assertEquals(enabled, a.findViewById(row).isEnabled());
    }

    /** Picks a photo through the 拍照/相册 list: the camera writes EXTRA_OUTPUT, the gallery hands a content uri. */
    private void pick(Activity screen, int row, int item, int color) {
        screen.findViewById(row).performClick();
        // Item 0 of the dialog is the camera and item 1 the gallery; the asserts below check the
        // action each one starts.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent request = shadowOf(screen).getNextStartedActivity();
        Intent data = null;
        if (item == 0) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
            Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writePhoto(new File(out.getPath()), color);
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
            // color & 0xffff keeps the low 16 bits for the uri's id; for Color.YELLOW, 0xFFFFFF00,
            // that gives 65280.
            Uri uri = Uri.parse("content://media/external/images/media/" + (color & 0xffff));
            // The stream is registered so the screen can read the picture through its content
            // resolver, as from a real gallery.
            shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo(color)));
            data = new Intent().setData(uri);
        }
        // For the camera, data is null: the screen reads the file it asked the camera to write.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, data);
    }

    /** A 1600 x 1200 JPEG, as a phone camera would take it. */
    private static byte[] photo(int color) {
        // Every picked photo is 1600 x 1200, filled with one colour and saved as a JPEG at quality
        // 90.
        Bitmap b = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static void writePhoto(File f, int color) {
        try {
            // Any IOException becomes an AssertionError, so the test fails at the write.
            Files.write(f.toPath(), photo(color));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Holds once the view shows the text (any text when null). */
    private static Callable<Boolean> text(final Activity a, final int id, final String s) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rereads the view on each poll, since the label is set later on the main looper.
                String t = text(a, id);
                // With s null, any non-empty text counts, which certifications() uses to detect
                // the first load.
                return s == null ? t.length() > 0 : s.equals(t);
            }
        };
    }

    /** The server's certification rows (it has no reviewer screen: tests read and set them here). */
    @SuppressWarnings("unchecked")
    private List<JSONObject> rows() {
        try {
            // Reads the server's private authens field by reflection and returns that same list,
            // so add() changes what the server holds.
            Field f = AppServer.class.getDeclaredField("authens");
            f.setAccessible(true);
            return (List<JSONObject>) f.get(server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The certification row the server stored for (userId, type). */
    private JSONObject stored(int userId, int type) {
        // Locks the server object while walking the rows, so no thread that synchronizes on it
        // runs alongside. The first row matching both userId and type is returned.
        synchronized (server) {
            for (JSONObject a : rows()) {
                if (a.getIntValue("userId") == userId && a.getIntValue("type") == type) {
                    return a;
                }
            }
        }
        // Throwing instead of returning null makes a missing submit fail with the type named.
        throw new AssertionError("nothing stored for type " + type);
    }

    /** The bytes of the i-th file the server stored with the row. */
    private static byte[] file(JSONObject row, int i) {
        // Entry i of the row's files array is a path relative to PIC_BASE_URL.
        return fetch(row.getJSONArray("files").getString(i));
    }

    private static byte[] fetch(String path) {
        // Uses PIC_BASE_URL, which the tests that move BASE_URL leave pointing at the running
        // server.
        try (InputStream in = new URL(ActionBase.PIC_BASE_URL + path).openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
