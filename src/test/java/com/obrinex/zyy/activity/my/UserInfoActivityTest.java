/*
 * Edits a user's profile on the info screen, opened from the avatar on 我的, and checks that the
 * saved result reaches the server and the 我的 screen. Text fields are edited through the dialog
 * each row opens. The avatar is taken first from the gallery and then from the camera, and each
 * result is fed back as the other screen would return it, so the crop step and its file Uris can
 * be checked. Submitting uploads everything; the server profile and the header on 我的 must then
 * show the new values.
 */
package com.obrinex.zyy.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.main.MainActivity;
import com.obrinex.zyy.fragment.my.Accounts;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Built inside the test and read by edit and avatarFrom, so both helpers need it set first.
     */
    private UserInfoActivity_ activity;

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /**
     * row is the clickable row whose dialog edits the field; the dialog's view is taken to be a
     * single EditText.
     */
    private void edit(int row, String value) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so the toast or label update from the OK button is
        // in place before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks 拍照 (0) or 相册 (1) for the avatar and returns the screen asked for. */
    private Intent avatarFrom(int choice) {
        activity.findViewById(R.id.userInfoIcon).performClick();
        // The dialog's list index picks the source: 0 is camera, 1 is gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** What the camera or the crop screen leaves in the file they were handed. */
    private static void image(Uri into) throws Exception {
        // Overwrites whatever is already at the target path, since the same crop or camera file
        // can be written more than once.
        Files.copy(new File("stubs/server/files/img/avatar1.png").toPath(), new File(into.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void editsFieldsAndAvatarThenSavesAndMineShowsIt() throws Exception {
        Backend.User user = Backend.register("123456");
        MainActivity mine = Accounts.openMine();
        activity = Robolectric.buildActivity(UserInfoActivity_.class, Accounts.open(mine, R.id.img_head, UserInfoActivity_.class))
                .setup().get();
        // Profile fields arrive asynchronously; the phone appearing shows the load has finished.
        Backend.waitFor(() -> Accounts.text(activity, R.id.tv_phone).equals(user.phone));
        assertEquals("用户" + user.phone.substring(7), Accounts.text(activity, R.id.tv_nickName));
        // The QR image is set as part of the same profile load.
        assertNotNull(((ImageView) activity.findViewById(R.id.img_qr)).getDrawable());

        // Blank nickname and name are refused with a toast, while a blank address is accepted and
        // saved as an empty string below.
        edit(R.id.nickName_area, "");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        edit(R.id.name_area, "");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        edit(R.id.nickName_area, "琴童");
        edit(R.id.name_area, "李琴");
        edit(R.id.address_area, "");
        edit(R.id.id_area, "学古筝三年");
        assertEquals("琴童", Accounts.text(activity, R.id.tv_nickName));

        // Both permissions are granted before the avatar dialog so neither path stops at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent pick = avatarFrom(1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.fromFile(new File(activity.getCacheDir(), "picked.png"));
        image(picked);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // A gallery pick goes straight to cropping, and the crop screen gets the picked Uri
        // unchanged.
        assertEquals(picked, shadowOf(activity).getNextStartedActivity().getData());

        // as on a device: the public folders lie on external storage, and since Android 7 a file Uri
        // handed to the camera app stops the app
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // From here any file Uri placed in an intent throws, so the camera intent getting through
        // shows it carries a content Uri.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        Backend.freshFileProvider();
        Intent shot = avatarFrom(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Uri photo = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the app's FileProvider shares external storage as "external"
        image(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photo.getPath().substring("/external".length()))));
        // The camera returns no data, since the photo is already in the EXTRA_OUTPUT file.
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // Switched off again once the crop has started, so the later file Uri from the crop output
        // does not throw.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop is handed the same content Uri the camera wrote to.
        assertEquals(photo, crop.getData());
        image(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A null data intent is enough, because the cropped image is read from the crop's output
        // file.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);

        activity.findViewById(R.id.submit_btn).performClick();
        // Submitting uploads the avatar and fields, then closes the screen once the server
        // answers.
        Backend.waitFor(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved = Accounts.profile();
        assertEquals("琴童", saved.getString("nickName"));
        assertEquals("李琴", saved.getString("trueName"));
        assertEquals("", saved.getString("address"));
        assertEquals("学古筝三年", saved.getString("idCard"));
        // The photo field points at a newly uploaded file instead of the default avatar.
        assertTrue(saved.getString("photo").startsWith("upload/"));
        // 我的 picks up the new nickname on its own, so its header is polled.
        Backend.waitFor(() -> Accounts.text(mine, R.id.tv_name).equals("琴童"));
    }
}
