/*
 * Tests the composer under Robolectric with two added shadows: a sound pool that records the
 * sample offset each voice loaded and the voices played, and a recorder whose stop() throws unless
 * it is recording. compose() opens the composer with the intent the mode chooser hands over for
 * 清乐宫调式. open() keeps every controller so that close() can destroy what a test left open, which
 * stops the timers before the next test. The tests cover the keyboard and its wheels, backgrounds
 * and the recorded track, saving and reading the feed, replay, and the timer stopping on close.
 */
package com.obrinex.zyy.activity.main;

import static com.obrinex.zyy.Backend.app;
import static com.obrinex.zyy.Backend.inPopup;
import static com.obrinex.zyy.activity.main.ComposeKit.idle;
import static com.obrinex.zyy.activity.main.ComposeKit.key;
import static com.obrinex.zyy.activity.main.ComposeKit.spin;
import static com.obrinex.zyy.activity.main.ComposeKit.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obrinex.common.model.PageInfo;
import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.main.CreationAdapter;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.model.CreationDataModel;
import com.obrinex.zyy.model.CreationModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** 创作: compose on an instrument's keyboard, choose a background and a track, save, and replay. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowAssetSoundPool.class, CreationActivityTest.ShadowDeviceRecorder.class})
public class CreationActivityTest {

    /** MediaRecorder as a device has it: stop() on a recorder that is not recording throws. */
    @Implements(MediaRecorder.class)
    public static class ShadowDeviceRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // A recorder that was never started, or was already stopped, fails here as it does on
            // a device, so a stray stop() in the activity fails the test.
            if (getState() != STATE_RECORDING) {
                throw new IllegalStateException("stop in state " + getState());
            }
            super.stop();
        }
    }

    @BeforeClass
    public static void backend() {
        // Started before any composer sends a request, so the server's address is the host the app
        // reads.
        Backend.start();
    }

    /** Composers opened by a test, closed after it so that no timer of theirs runs on. */
    private final List<ActivityController<CreationActivity_>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<CreationActivity_> screen : opened) {
            // Tests such as the replay test destroy their own composer, and those controllers are
            // skipped here.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    private ActivityController<CreationActivity_> open(Intent intent) {
        // setup() takes the activity through create, start and resume before the test touches it.
        ActivityController<CreationActivity_> screen = Robolectric.buildActivity(CreationActivity_.class, intent).setup();
        opened.add(screen);
        return screen;
    }

    /** The composer as 创作 opens it: 清乐宫调式 chosen in ChoiceDSActivity. */
    private ActivityController<CreationActivity_> compose() {
        ChoiceDSActivity_ choice = Robolectric.buildActivity(ChoiceDSActivity_.class).setup().get();
        ListView modes = choice.findViewById(R.id.lvData);
        // Row 0 of the chooser's first list is 清乐宫调式, and the composer receives the intent the
        // chooser itself started, with its own dsModel extra.
        modes.performItemClick(modes.getAdapter().getView(0, null, modes), 0, 0);
        choice.btnSub.performClick();
        Intent intent = shadowOf(choice).getNextStartedActivity();
        ActivityController<CreationActivity_> screen = open(intent);
        // Lets the work the composer posted while opening run before the test reads its list.
        idle();
        return screen;
    }

    private static String offered(CreationActivity screen) {
        StringBuilder names = new StringBuilder();
        // Collects the names of the keys whose play button shows, separated by spaces, for example
        // "#c1 #d1 e1 #f1 #g1 #a1 b1" for the key b.
        for (CreationModel key : screen.list) {
            if (key.isShowPlay()) {
                names.append(key.getName()).append(' ');
            }
        }
        return names.toString().trim();
    }

    private static void assertLoaded(CreationActivity screen, String instrument) throws Exception {
        // The pool's shadow holds the offset each load used, keyed by the voice id the composer
        // kept on the key.
        ShadowAssetSoundPool pool = Shadow.extract(screen.soundPool);
        // each sample is loaded once the one before it has finished loading
        Backend.waitFor(() -> screen.list.stream().allMatch(key -> pool.offsets.containsKey(key.getVoiceId())));
        // Each key must have loaded the sample at the offset of its own file in the instrument's
        // assets, for example b1 with gangqin/B4.WAV.
        for (CreationModel key : screen.list) {
            String sample = instrument + "/" + key.getFileName().toUpperCase();
            assertEquals(sample, ShadowAssetSoundPool.offsetOf(app(), sample), (long) pool.offsets.get(key.getVoiceId()));
        }
    }

    @Test
    public void composeOnTheKeyboard() throws Exception {
        CreationActivity_ screen = compose().get();
        // the piano's keys c1 to c2, each with its sample; the mode on the key b (B major) offers its tones
        assertEquals(13, screen.list.size());
        assertLoaded(screen, "gangqin");
        // In the key b the play buttons show on B major's seven tones within c1 to c2: #c, #d, e,
        // #f, #g, #a and b.
        assertEquals("#c1 #d1 e1 #f1 #g1 #a1 b1", offered(screen));
        // Row 11, b1, is the key's root and carries the red split color.
        assertEquals("#ff0000", screen.list.get(11).getSplitColor());

        ShadowAssetSoundPool pool = Shadow.extract(screen.soundPool);
        // Before 作曲 is pressed, a press and release of b1 records no note.
        touch(screen, 11, MotionEvent.ACTION_DOWN);
        touch(screen, 11, MotionEvent.ACTION_UP);
        assertTrue(screen.creationArr.isEmpty());

        screen.playBtn.performClick();
        touch(screen, 11, MotionEvent.ACTION_DOWN);
        // The press plays b1's voice in the sound pool.
        assertEquals(screen.list.get(11).getVoiceId(), (int) pool.played.get(0));
        // the press hands on its own row's strip
        assertEquals(key(screen, 11).findViewById(R.id.recyclerView), screen.list.get(11).getRecyclerView());
        // Holding the key for 100 ms puts the note's end time after its start.
        Thread.sleep(100);
        touch(screen, 11, MotionEvent.ACTION_UP);
        JSONObject note = screen.creationArr.getJSONObject(0);
        assertEquals("gangqin", note.getString("yueqi"));
        assertEquals("B4.WAV", note.getString("file"));
        // A note records the instrument, the sample file and the speed, which is still the default
        // 50.
        assertEquals(50, note.getIntValue("sudu"));
        assertTrue(note.toJSONString(), note.getIntValue("endtime") > note.getIntValue("time"));

        screen.yueqi.performClick();
        // The instrument can't be changed during a take, and pressing playBtn again ends the take.
        assertEquals("请先停止作曲", ShadowToast.getTextOfLatestToast());
        screen.playBtn.performClick();
        screen.yueqi.performClick();
        // Item 5 on the instrument wheel is 古筝, whose keyboard starts at d1 and whose samples load
        // from the guzheng folder.
        spin(R.id.wheelView, 5);
        inPopup(R.id.okBtn).performClick();
        idle();
        assertEquals("古筝", screen.yueqi.getText().toString());
        assertEquals("d1", screen.list.get(0).getName());
        assertLoaded(screen, "guzheng");

        screen.yindiao.performClick();
        // Item 2 on the key wheel is e, so the offered tones become E major's, reaching up to #c2,
        // and row 2, e1, is marked as the root.
        spin(R.id.wheelView, 2);
        inPopup(R.id.okBtn).performClick();
        assertEquals("e", screen.yindiao.getText().toString());
        assertEquals("#d1 e1 #f1 #g1 a1 b1 #c2", offered(screen));
        assertEquals("#ff0000", screen.list.get(2).getSplitColor());

        screen.jiezou.performClick();
        // Item 2 on both wheels of the meter popup gives 3/4.
        spin(R.id.wheelView, 2);
        spin(R.id.wheelView2, 2);
        inPopup(R.id.okBtn).performClick();
        assertEquals("3/4", screen.jiezou.getText().toString());

        // at speed 75 the notes move on every 150 ms (at 50, every 200 ms)
        screen.sudu.performClick();
        ((SeekBar) inPopup(R.id.seek_bar)).setProgress(75);
        // The speed from the seek bar becomes 75 only once OK is pressed.
        inPopup(R.id.okBtn).performClick();
        assertEquals("75", screen.sudu.getText().toString());
        MediaRecorder first = screen.mRecorder;
        screen.playBtn.performClick();
        // Starting a new take releases the recorder of the take before it.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
        Thread.sleep(100);
        touch(screen, 2, MotionEvent.ACTION_DOWN);
        int head = screen.scrollCount;
        // The press marks the column at the strip's head, and at speed 75 the notes move one
        // column in 150 ms, so the mark then sits at head - 1.
        assertEquals(1, (int) screen.list.get(2).getDians().get(head));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(1, (int) screen.list.get(2).getDians().get(head - 1));
        // the dot shows at once, at the strip's right end
        RecyclerView strip = key(screen, 2).findViewById(R.id.recyclerView);
        // The marked cell must show its dot and be the last whole cell at the strip's right edge.
        View cell = strip.getLayoutManager().findViewByPosition(head - 1);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.dian).getVisibility());
        assertTrue(cell.getRight() <= strip.getWidth() && cell.getRight() > strip.getWidth() - cell.getWidth());
        // the cell bound again for a column with no mark shows none
        ((CreationAdapter.MyAdapter) strip.getAdapter()).onBindViewHolder((CreationAdapter.MyViewHolder) strip.getChildViewHolder(cell), 0);
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.dian).getVisibility());
        touch(screen, 2, MotionEvent.ACTION_UP);
        note = screen.creationArr.getJSONObject(1);
        assertEquals("guzheng", note.getString("yueqi"));
        assertEquals("E4.WAV", note.getString("file"));
        assertEquals(75, note.getIntValue("sudu"));
        // time counts from this take's start, and the 100 ms sleep puts the start before the
        // press.
        assertTrue(note.toJSONString(), note.getIntValue("time") > 0);

        TextView name = key(screen, 2).findViewById(R.id.tv_name);
        assertEquals("e1", name.getText().toString());
        // Tapping the title switches the key labels from note names to another form, shown here as
        // "3" for e1.
        screen.mToolbarTitleTV.performClick();
        name = key(screen, 2).findViewById(R.id.tv_name);
        assertEquals("3", name.getText().toString());
    }

    /** A file standing for a picked photo or video. */
    static String media(String name) throws Exception {
        // Writes a few bytes to a file of that name in the app's cache, and only its path is
        // handed on.
        File file = new File(app().getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        return file.getAbsolutePath();
    }

    /** Opens a list dialog with the button and picks an item. */
    private static void chooseFrom(View button, int item) {
        button.performClick();
        // The latest AlertDialog is the list that the button just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void backgroundSlideshowVideoAndTrack() throws Exception {
        CreationActivity_ screen = compose().get();
        screen.mToolbarRightIB.performClick();
        // The toolbar button opens the save popup, whose choiceBack button offers the kinds of
        // background.
        View choose = inPopup(R.id.choiceBack);

        // Item 0 picks photos, and the selector's result with two paths turns on the slideshow and
        // hides the video view.
        chooseFrom(choose, 0);
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>(List.of(media("a.png"), media("b.png")));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, photos));
        assertEquals(View.VISIBLE, screen.convenientBanner.getVisibility());
        assertEquals(View.GONE, screen.videoView.getVisibility());

        // backing out of the video picker keeps the slideshow
        chooseFrom(choose, 1);
        // Item 1 of the second dialog opens the gallery, and cancelling through the selector's
        // static listener leaves the background type at 1, the slideshow.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        PictureSelectionConfig.listener.onCancel();
        assertEquals(1, screen.getBackType());

        // a video from the gallery, handed through VideoCropActivity
        chooseFrom(choose, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        LocalMedia clip = new LocalMedia();
        clip.setRealPath(media("clip.mp4"));
        PictureSelectionConfig.listener.onResult(List.of(clip));
        // The picked clip goes on to VideoCropActivity, and its result, handed back unchanged,
        // shows the video and sets the type to 2.
        IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        VideoCropActivity cropper = Robolectric.buildActivity(VideoCropActivity.class, crop.intent).setup().get();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(View.VISIBLE, screen.videoView.getVisibility());
        assertEquals(View.GONE, screen.convenientBanner.getVisibility());
        assertEquals(2, screen.getBackType());

        // 取消视频 goes back to the slideshow
        chooseFrom(choose, 1);
        // Item 2 of the video dialog drops the video.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(1, screen.getBackType());
        assertEquals(View.VISIBLE, screen.convenientBanner.getVisibility());
        assertEquals(View.GONE, screen.videoView.getVisibility());

        // the background track, recorded and then looped
        screen.jiezou.performClick();
        // The meter popup's record button starts RecordAudioActivity_ for a result, and audio
        // permission is granted before that screen is built.
        inPopup(R.id.btn_record).performClick();
        IntentForResult record = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordAudioActivity_ recorder = Robolectric.buildActivity(RecordAudioActivity_.class, record.intent).setup().get();
        recorder.btn_record.performClick();
        assertEquals("停止", recorder.btn_record.getText().toString());
        // The first press starts recording and relabels the button, and the second press finishes
        // the screen with the take's path in the "file" extra.
        recorder.btn_record.performClick();
        assertTrue(recorder.isFinishing());
        Intent track = shadowOf(recorder).getResultIntent();
        shadowOf(screen).receiveResult(record.intent, shadowOf(recorder).getResultCode(), track);
        inPopup(R.id.okBtn).performClick();
        String file = track.getStringExtra("file");
        ShadowSoundPool background = Shadow.extract(screen.soundPool2);
        // Reporting the track as loaded makes the composer play it, and a loop of -1 repeats it
        // until stopped.
        background.notifyPathLoaded(file, true);
        assertEquals(-1, background.getPathPlaybacks(file).get(0).loop);
    }

    @Test
    public void saveUploadsAndAddsToTheFeed() throws Exception {
        // A signed-in user is needed for the upload and for the feed.
        Backend.register("secret1");
        CreationActivity_ screen = compose().get();
        screen.playBtn.performClick();
        touch(screen, 11, MotionEvent.ACTION_DOWN);
        touch(screen, 11, MotionEvent.ACTION_UP);
        screen.mToolbarRightIB.performClick();
        View submit = inPopup(R.id.btn_submit);
        submit.performClick();
        // The save checks the name, then the content, then the background, and toasts about the
        // first one missing.
        assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
        ((TextView) inPopup(R.id.edtName)).setText("晚风");
        submit.performClick();
        assertEquals("请填写您的想法", ShadowToast.getTextOfLatestToast());
        ((TextView) inPopup(R.id.edtContent)).setText("一个音的小品");
        submit.performClick();
        assertEquals("请选择背景", ShadowToast.getTextOfLatestToast());
        chooseFrom(inPopup(R.id.choiceBack), 0);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(List.of(media("s1.png"), media("s2.png")))));
        // Robolectric's MediaRecorder writes no take, so the first save fails at its upload; a second
        // save, with the take written, goes through
        submit.performClick();
        // The failed first save closes its progress dialog and leaves the composer open.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        // The take is written as sound.amr at the top of external storage, where the second save
        // finds it.
        File take = new File(Environment.getExternalStorageDirectory().getCanonicalFile() + "/sound.amr");
        Files.write(take.toPath(), "#!AMR\n".getBytes());
        submit.performClick();
        Backend.waitFor(screen::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        List<CreationDataModel> feed = new ArrayList<>();
        // Asks for the first page of ten from the feed, and the new creation is expected first.
        APIManager.getInstance().creationList(app(), 0, null, 1, 10, new APIManager.APIManagerInterface.common_list<CreationDataModel>() {
            @Override
            public void Success(Context context, List<CreationDataModel> data, PageInfo meta) {
                feed.addAll(data);
            }

            @Override
            public void Failure(Context context, org.json.JSONObject response) {
            }
        });
        Backend.waitFor(() -> !feed.isEmpty());
        CreationDataModel mine = feed.get(0);
        assertEquals("晚风", mine.getName());
        assertEquals("一个音的小品", mine.getContent());
        // The two slideshow pictures are stored separated by commas, and the cover is the first of
        // them.
        assertEquals(2, mine.getPic().split(",").length);
        assertEquals(mine.getPic().split(",")[0], mine.getCover());
        // The saved note is the b1 press on gangqin.
        JSONObject note = JSON.parseArray(mine.getPlayinfo()).getJSONObject(0);
        assertEquals("B4.WAV", note.getString("file"));
        assertEquals("gangqin", note.getString("yueqi"));
    }

    @Test
    public void replayLightsTheNotesInTime() throws Exception {
        Backend.register("secret1");
        // Saves two guzheng notes, d1 at 0 ms and a1 at 4000 ms, with the tone as the audio.
        String id = ComposeKit.addCreation("筝曲", "audio/tone.wav",
                "[{\"time\":0,\"yueqi\":\"guzheng\",\"sudu\":50,\"file\":\"D4.WAV\",\"endtime\":300},"
                        + "{\"time\":4000,\"yueqi\":\"guzheng\",\"sudu\":50,\"file\":\"A4.WAV\",\"endtime\":4400}]");
        MediaPlayer[] audio = new MediaPlayer[1];
        // From here on, each MediaPlayer created is kept in audio[0], and the tone counts as 5 s
        // long.
        DataSource track = ComposeKit.tone(audio);

        // Given a creation id, the composer replays that creation instead of starting empty, and
        // open() makes sure it gets closed.
        ActivityController<CreationActivity_> replay = open(CreationActivity_.intent(app()).creationId(id).get());
        CreationActivity_ screen = replay.get();
        // The keys fill in once the server's reply reaches the main thread.
        Backend.waitFor(() -> !screen.list.isEmpty());
        // the notes light up at their times, with the audio; 作曲 scrolls them and lets one play along
        CreationModel d1 = screen.list.get(0);
        // a1 is seven rows above d1: d, #d, e, f, #f, g, #g, a.
        CreationModel a1 = screen.list.get(7);
        // d1 lights at 0 ms, while a1, due at 4000 ms, is not lit yet.
        Backend.waitFor(d1::iskNow);
        assertFalse(a1.iskNow());
        assertEquals(300L, (long) d1.getEndTime());
        // Replay hides the save button and takes the instrument from the notes.
        assertEquals(View.GONE, screen.mToolbarRightIB.getVisibility());
        assertEquals("guzheng", screen.yueqiStr);
        assertEquals("d1", screen.list.get(0).getName());
        assertLoaded(screen, "guzheng");
        // The player is fed the creation's audio and is playing it.
        assertEquals(track, shadowOf(audio[0]).getDataSource());
        assertTrue(audio[0].isPlaying());

        screen.playBtn.performClick();
        // past a1's time the timer has handed it on to the UI thread, which alone changes the dots
        Thread.sleep(4500);
        // The sleep runs past 4000 ms, yet the dots stay empty until the main looper runs.
        assertTrue(a1.getDians().isEmpty());
        Backend.waitFor(a1::iskNow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // One column later, at 200 ms per column at speed 50, the mark has moved to scrollCount -
        // 1.
        assertEquals(1, (int) a1.getDians().get(screen.scrollCount - 1));
        assertEquals(4400L, (long) a1.getEndTime());

        replay.pause().stop().destroy();
        // Destroying the replay takes its player to the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(audio[0]).getState());
    }

    /** The timer of a closed composer no longer counts, so the next one records true times; its recorder is released. */
    @Test
    public void closingStopsTheTimer() throws Exception {
        ActivityController<CreationActivity_> closed = compose();
        closed.get().playBtn.performClick();
        MediaRecorder take = closed.get().mRecorder;
        closed.pause().stop().destroy();
        // Closing the first composer in the middle of a take releases its recorder.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(take).getState());
        CreationActivity_ screen = compose().get();
        long start = System.currentTimeMillis();
        screen.playBtn.performClick();
        Thread.sleep(300);
        touch(screen, 11, MotionEvent.ACTION_DOWN);
        long elapsed = System.currentTimeMillis() - start;
        int time = screen.creationArr.getJSONObject(0).getIntValue("time");
        // A note's time may not exceed the time since this composer's take began, and a closed
        // timer that kept counting would push it past that.
        assertTrue(time + " ms recorded after " + elapsed + " ms", time <= elapsed);
    }
}
