/*
 * Tests the 欣赏 feed that opens on the main screen's first tab against the backend. Creations are
 * seeded through the API and read back by the video URI the player shows; swipes move through
 * them, and older pages load as the end is reached. Media players are recorded from creation so
 * the audio track's state can be checked. Each test keeps its activity controller so the @After
 * hook can pause it and end that test's timers.
 */
package com.obrinex.zyy.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obrinex.common.Global;
import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.login.LoginActivity_;
import com.obrinex.zyy.activity.main.MainActivity;
import com.obrinex.zyy.activity.main.UserCenterActivity_;
import com.obrinex.zyy.api.APIManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** 欣赏: the feed of creations on the launcher's first tab. */
@RunWith(RobolectricTestRunner.class)
public class GuanShangFragmentTest {

    private ActivityController<MainActivity> launcher;
    private MainActivity main;

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** Leaves the feed, so no earlier test's replay timer counts on into the next. */
    @After
    public void leave() {
        launcher.pause();
    }

    private void open() {
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        main = launcher.get();
    }

    /** A creation by the signed-in user, newer than every earlier one; returns it as stored. */
    private static JSONObject create(String video, String audio) throws Exception {
        // The 2 ms gap makes this creation newer than any made before it.
        Thread.sleep(2);
        // The notes argument is a one-entry JSON array, which the feed's timer replays while the
        // creation is shown.
        return Backend.call(b -> APIManager.getInstance().addCreation(Backend.app(), null, "想法", null, video, audio, "作品",
                "[{\"time\":1000,\"yueqi\":\"gangqin\",\"file\":\"c4.wav\",\"sudu\":1}]", "img/cover1.png", b))
                .getJSONObject("result").getJSONObject("data");
    }

    private GuanShangFragment launch() {
        open();
        // tvZan stays empty until the first creation is bound, so a non-empty value shows the feed
        // is ready.
        Backend.waitFor(() -> text(R.id.tvZan).length() > 0);
        return Tabs.page(main, 0);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String video() {
        // The URI set on the VideoView identifies which creation is on screen.
        return shadowOf((VideoView) main.findViewById(R.id.videoView)).getVideoURIString();
    }

    private int icon(int id) {
        return shadowOf(((ImageButton) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Swipes to the next creation until the one with this video end is shown (later pages load meanwhile). */
    private void swipeNextUntil(String videoEnd) {
        // Each poll that misses swipes once more, so the wait keeps advancing until the target
        // shows or the wait gives up.
        Backend.waitFor(() -> {
            if (video().endsWith(videoEnd)) {
                return true;
            }
            Backend.swipe(main.findViewById(R.id.topWrapper), -200, 0);
            return false;
        });
    }

    @Test
    public void showsTheNewestCreationPlaysItsMusicAndFlingsThroughEveryPage() throws Exception {
        Backend.register("secret1");
        for (int i = 0; i < 10; i++) {
            // Ten video-only creations plus one more with audio make eleven, one over the first
            // page; the last made, with audio, is the newest.
            create("video/sample.mp4?n=" + i, null);
        }
        create("video/sample.mp4?n=10", "audio/tone.wav");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports a 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Each player's shadow is collected as it is created; the last one is the one made for the
        // audio track.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        GuanShangFragment feed = launch();
        assertTrue(video().endsWith("/video/sample.mp4?n=10"));
        assertEquals("0", text(R.id.tvZan));
        assertEquals("0", text(R.id.tvComment));
        // the music: its audio track through a media player, its notes replayed by the timer
        assertEquals(1, feed.creationArr.size());
        Backend.waitFor(() -> feed.creationArr.isEmpty());
        ShadowMediaPlayer music = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(Global.getHostUrl() + "audio/tone.wav"), music.getDataSource());
        Backend.waitFor(() -> music.getState() == ShadowMediaPlayer.State.STARTED);

        View screen = main.findViewById(R.id.topWrapper);
        // Swiping back on the newest creation leaves it shown; a swipe down then moves on to the
        // next.
        Backend.swipe(screen, 200, 0);
        assertTrue(video().endsWith("n=10"));
        Backend.swipe(screen, 0, 200);
        assertTrue(video().endsWith("n=9"));
        // Leaving a creation ends its audio player.
        assertEquals("the track stops with its creation", ShadowMediaPlayer.State.END, music.getState());
        // the tenth creation ends the first page; the eleventh comes with the second
        for (int i = 8; i >= 0; i--) {
            swipeNextUntil("n=" + i);
        }
        // the two seeded creations are the oldest: the one with the audio-only media, then the last
        swipeNextUntil("/audio/tone.wav");
        swipeNextUntil("/video/sample.mp4");
        // At the oldest creation a forward swipe leaves it shown, while a swipe up goes back one.
        Backend.swipe(screen, -200, 0);
        assertTrue(video().endsWith("/video/sample.mp4"));
        Backend.swipe(screen, 0, -200);
        assertTrue(video().endsWith("/audio/tone.wav"));
    }

    @Test
    public void flingsBackBeforeTheFirstCreationComesLeaveItToShow() {
        // Both swipes happen inside Backend.holding, before the feed has a creation, and must not
        // stop the first one from appearing afterwards.
        Backend.holding(() -> {
            open();
            Backend.swipe(main.findViewById(R.id.topWrapper), 200, 0);
            Backend.swipe(main.findViewById(R.id.topWrapper), 0, -200);
        });
        Backend.waitFor(() -> text(R.id.tvZan).length() > 0);
    }

    @Test
    public void aLikeLoggedOutOpensTheLoginScreen() {
        launch();
        main.findViewById(R.id.btn_zan).performClick();
        Backend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likesCollectsCommentsDownloadsAndOpensTheAuthor() throws Exception {
        Backend.register("secret1");
        // Made first, so it is older and sits behind the creation with the video.
        create(null, null);
        JSONObject mine = create("video/sample.mp4", null);
        // One seeded comment, so the newest creation's comment count reads 1.
        Backend.call(b -> APIManager.getInstance().addBBSComment(Backend.app(), mine.optString("id"), null, 1, "第一条", b));
        launch();
        assertEquals("1", text(R.id.tvComment));

        main.findViewById(R.id.btn_zan).performClick();
        // Each tap toggles the like, and the count and icon follow the server's answer.
        Backend.waitFor(() -> text(R.id.tvZan).equals("1"));
        assertEquals(R.mipmap.zaned, icon(R.id.btn_zan));
        main.findViewById(R.id.btn_zan).performClick();
        Backend.waitFor(() -> text(R.id.tvZan).equals("0"));
        assertEquals(R.mipmap.zan, icon(R.id.btn_zan));

        main.findViewById(R.id.btnCollect).performClick();
        Backend.waitFor(() -> icon(R.id.btnCollect) == R.mipmap.collected);
        main.findViewById(R.id.btnCollect).performClick();
        Backend.waitFor(() -> icon(R.id.btnCollect) == R.mipmap.collect);

        main.findViewById(R.id.avatar).performClick();
        Intent author = shadowOf(main).getNextStartedActivity();
        assertEquals(UserCenterActivity_.class.getName(), author.getComponent().getClassName());
        // The avatar opens the author's page with the author id from the stored creation.
        assertEquals(mine.getString("author"), author.getStringExtra("userId"));

        main.findViewById(R.id.btnComment).performClick();
        // One second of main-looper time lets the comment popup open and start loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView comments = Backend.inPopup(R.id.lvCall);
        Backend.waitFor(() -> comments.getAdapter().getCount() == 1);
        Backend.inPopup(R.id.btn_publish).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) Backend.inPopup(R.id.ed_comment)).setText("好听");
        Backend.inPopup(R.id.btn_publish).performClick();
        Backend.waitFor(() -> comments.getAdapter().getCount() == 2);
        View newest = comments.getAdapter().getView(0, null, comments);
        assertEquals("好听", ((TextView) newest.findViewById(R.id.tvContent)).getText().toString());
        // each pull down on the comments fetches them again
        for (int n = 3; n <= 4; n++) {
            String more = "再听" + n;
            Backend.call(b -> APIManager.getInstance().addBBSComment(Backend.app(), mine.optString("id"), null, 1, more, b));
            Backend.swipe(Backend.inPopup(R.id.refresh), 0, 400);
            // A final copy of n, since the lambda cannot use the changing loop variable.
            int count = n;
            Backend.waitFor(() -> comments.getAdapter().getCount() == count);
        }

        main.findViewById(R.id.btnDownload).performClick();
        Backend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The download lands in a folder named after the package on external storage, as one file
        // the size of the served video.
        File[] saved = new File(Environment.getExternalStorageDirectory(), main.getPackageName()).listFiles();
        assertEquals(1, saved.length);
        assertEquals(new File("stubs/server/files/video/sample.mp4").length(), saved[0].length());
        // the older creation has no video: the earlier one stops, and stays stopped after another tab
        Backend.swipe(main.findViewById(R.id.topWrapper), -200, 0);
        VideoView player = main.findViewById(R.id.videoView);
        assertFalse(player.isPlaying());
        main.findViewById(R.id.tab_learn).performClick();
        main.findViewById(R.id.tab_guanshang).performClick();
        assertFalse(player.isPlaying());
        main.findViewById(R.id.btnDownload).performClick();
        // With no video on the shown creation, download only gives a toast.
        assertEquals("暂无视频,请稍后查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        Backend.register("secret1");
        // The video path given here is one the download then fails on, as the test's name says.
        create("video/none.mp4", null);
        launch();
        main.findViewById(R.id.btnDownload).performClick();
        Backend.waitFor(() -> ShadowToast.showedToast("下载失败"));
        // The failure leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
