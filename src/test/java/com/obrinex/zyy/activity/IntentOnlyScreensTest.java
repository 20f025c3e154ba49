/*
 * Opens two screens straight from intents carrying their extras, against the server that
 * Backend.start runs for the class. The alarm test waits for the video address, makes one download
 * fail by putting a file where the download folder goes, then removes that file and expects a
 * second download to save the served sample whole. The H5 test registers a user so that a token is
 * stored, then checks the address the WebView loaded and what its JavaScript bridge returns.
 */
package com.obrinex.zyy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.VideoView;

import com.obrinex.common.Global;
import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.main.CommonH5Activity;
import com.obrinex.zyy.activity.main.CommonH5Activity_;
import com.obrinex.zyy.activity.my.AlarmPlayActivity;
import com.obrinex.zyy.model.BaseJS;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Screens that nothing in the app opens, started by intent with their extras. */
@RunWith(RobolectricTestRunner.class)
public class IntentOnlyScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        // Runs once before any test builds an activity, so the app takes the server's address as
        // its host.
        Backend.start();
    }

    @Test
    public void alarmPlayPlaysTheRecordingAndDownloadsIt() throws Exception {
        AlarmPlayActivity activity = Robolectric.buildActivity(AlarmPlayActivity.class,
                new Intent(context, AlarmPlayActivity.class).putExtra("alarmID", "1")).setup().get();
        // The VideoView is taken as the player view's first child, and the cast fails if that
        // child order changes.
        VideoView video = (VideoView) ((SuperPlayerView) activity.findViewById(R.id.playerView)).getChildAt(0);
        // The address is set only after the alarm's reply reaches the main thread, which waitFor
        // allows by idling the looper.
        Backend.waitFor(() -> shadowOf(video).getVideoURIString() != null);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/video/sample.mp4"));

        // a file stands where the download folder goes, so the video can't be written
        File folder = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        // createNewFile returns true only when nothing stood at that path, so this also requires
        // that no earlier run left the folder behind.
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.mToolbarRightIB).performClick();
        Backend.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog must be closed, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(folder.delete());

        activity.findViewById(R.id.mToolbarRightIB).performClick();
        Backend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the file freed the path, so this download could create the folder; it must hold
        // exactly one file, as long as the one the server serves.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertEquals(new File("stubs/server/files/video/sample.mp4").length(), saved[0].length());
    }

    @Test
    public void commonH5LoadsThePageOfItsTypeWithTheBridgeAnswering() throws Exception {
        Backend.User user = Backend.register("123456");
        CommonH5Activity_ activity = Robolectric.buildActivity(CommonH5Activity_.class, CommonH5Activity_.intent(context)
                .h5Type(CommonH5Activity.H5Type.ResumptionPeopleList).param("{\"id\":3}").get()).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page address up to '?' must be statistics.html under H5Path, and the param {"id":3}
        // must come last as "&id=3".
        assertEquals(Global.H5Path + "statistics.html", url.substring(0, url.indexOf('?')));
        assertEquals("&id=3", url.substring(url.lastIndexOf('&')));
        // The bridge is the object the screen added to the WebView under the name "android".
        BaseJS bridge = (BaseJS) shadowOf(web).getJavascriptInterface("android");
        assertEquals(user.token, bridge.getToken());
        assertEquals(Global.getHostUrl(), bridge.getBaseImgPath());
    }
}
