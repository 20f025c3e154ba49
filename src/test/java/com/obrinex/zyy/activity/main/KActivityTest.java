/*
 * Drives the K曲 screen against the test backend, step by step in a fixed order. It registers a
 * user and adds eleven creations. It then checks the list's paging, the notes and audio the play
 * popup starts, the popup's like, collect and comment actions, and the hand-off to
 * CreationActivity_. ShadowAssetSoundPool replaces SoundPool so that each played sound can be
 * traced back to the asset it was loaded from. Later steps reuse the row, the shown creation and
 * the popup from earlier steps, so the steps can't be reordered.
 */
package com.obrinex.zyy.activity.main;

import static com.obrinex.zyy.Backend.app;
import static com.obrinex.zyy.Backend.inPopup;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.model.CreationDataModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** K曲: a user's creations, the play popup, and the way into singing along. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetSoundPool.class)
public class KActivityTest {

    /**
     * Runs once before the class's tests, so the backend is started before any activity is built.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** K曲 lists a user's creations, plays one with its notes (a chord first) and audio, and opens it to sing along. */
    @Test
    public void listPlayAndSingAlong() throws Exception {
        // Only the new user's id is kept, and it goes to the activity through the intent's userId
        // extra.
        String user = Backend.register("secret1").id;
        // Eleven is one more than the first page of ten, so loading more has exactly one row to
        // add. Every creation has the same three notes: c4 and e4 both at time 0 (a chord), then
        // g4 at 300.
        for (int i = 1; i <= 11; i++) {
            ComposeKit.addCreation("练习" + i, "audio/tone.wav",
                    "[{\"time\":0,\"yueqi\":\"gangqin\",\"sudu\":50,\"file\":\"c4.wav\",\"endtime\":200},"
                            + "{\"time\":0,\"yueqi\":\"gangqin\",\"sudu\":50,\"file\":\"e4.wav\",\"endtime\":200},"
                            + "{\"time\":300,\"yueqi\":\"gangqin\",\"sudu\":50,\"file\":\"g4.wav\",\"endtime\":500}]");
        }
        // The one-slot array is filled through ComposeKit.tone; audio[0] is later checked against
        // track for its data source and for its END state.
        MediaPlayer[] audio = new MediaPlayer[1];
        DataSource track = ComposeKit.tone(audio);

        // The activity is taken through setup with the user id extra, which starts the first
        // page's load.
        KActivity_ screen = Robolectric.buildActivity(KActivity_.class, KActivity_.intent(app()).userId(user).get()).setup().get();
        ListView rows = screen.findViewById(R.id.scroll_log);
        Backend.waitFor(() -> rows.getAdapter().getCount() == 10);
        View refresh = screen.findViewById(R.id.refresh);
        // drags scroll the rows down to the last one; a pull up there loads more
        ScrollView scroll = (ScrollView) rows.getParent();
        // The drag is repeated until the scroll view can't move further down. The list must be at
        // its bottom before a pull up counts as "load more", and the assert below confirms that
        // these drags alone added no row.
        Backend.waitFor(() -> {
            Backend.swipe(refresh, 0, -400);
            return !scroll.canScrollVertically(1);
        });
        assertEquals(10, rows.getAdapter().getCount());
        // This pull up at the bottom brings the second page, taking the count from 10 to 11.
        Backend.swipe(refresh, 0, -400);
        Backend.waitFor(() -> rows.getAdapter().getCount() == 11);
        // Back at the top, a pull down refreshes, and the list returns to the first page of ten.
        scroll.scrollTo(0, 0);
        Backend.swipe(refresh, 0, 400);
        Backend.waitFor(() -> rows.getAdapter().getCount() == 10);
        // Row 0 is 练习11, the last one added, so the newest comes first.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("练习11", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        // The model is kept so that its id and collect flag can be checked after the popup's
        // actions.
        CreationDataModel shown = (CreationDataModel) rows.getAdapter().getItem(0);

        // the play popup: the creation's notes and audio play
        row.findViewById(R.id.imgCover).performClick();
        // The shadow records played sound ids in order, and maps each id to the offset in the
        // package it was loaded from.
        ShadowAssetSoundPool notes = Shadow.extract(screen.soundPool);
        Backend.waitFor(() -> notes.played.size() == 3);
        // Turning ids into offsets and comparing them with the offsets of gangqin/C4.WAV, E4.WAV
        // and G4.WAV checks both which assets were played and that the two chord notes came before
        // g4.
        List<Long> played = new ArrayList<>();
        notes.played.forEach(id -> played.add(notes.offsets.get(id)));
        assertEquals(List.of(ShadowAssetSoundPool.offsetOf(app(), "gangqin/C4.WAV"),
                ShadowAssetSoundPool.offsetOf(app(), "gangqin/E4.WAV"),
                ShadowAssetSoundPool.offsetOf(app(), "gangqin/G4.WAV")), played);
        assertEquals(track, shadowOf(audio[0]).getDataSource());

        // like, collect and comment
        inPopup(R.id.btn_zan).performClick();
        // A fresh creation has no likes, so a single tap must show 1.
        TextView likes = inPopup(R.id.tvZan);
        Backend.waitFor(() -> likes.getText().toString().equals("1"));
        ImageButton collect = inPopup(R.id.btnCollect);
        collect.performClick();
        // Collecting sets the shown model's flag to 1 and switches the button's image to the
        // collected mipmap.
        Backend.waitFor(() -> shown.getHasCollect() == 1);
        assertEquals(R.mipmap.collected, shadowOf(collect.getDrawable()).getCreatedFromResId());
        inPopup(R.id.btnComment).performClick();
        ((TextView) inPopup(R.id.ed_comment)).setText("跟着唱了一遍");
        inPopup(R.id.btn_publish).performClick();
        // After publishing, the popup's list holds the one comment just written.
        ListView said = inPopup(R.id.lvCall);
        Backend.waitFor(() -> said.getAdapter().getCount() == 1);
        View comment = said.getAdapter().getView(0, null, said);
        assertEquals("跟着唱了一遍", ((TextView) comment.findViewById(R.id.tvContent)).getText().toString());
        // each pull down on the comments fetches them again
        for (int n = 2; n <= 3; n++) {
            // Each round adds a comment through the API rather than the popup, so only the
            // pull-down refresh can bring it in; n is both the suffix and the expected count, 2
            // then 3.
            String more = "再唱" + n;
            Backend.call(b -> APIManager.getInstance().addBBSComment(app(), shown.getId(), null, 1, more, b));
            Backend.swipe(inPopup(R.id.refresh), 0, 400);
            // The lambda needs an effectively final copy of n.
            int count = n;
            Backend.waitFor(() -> said.getAdapter().getCount() == count);
        }
        // closing the popup stops the audio track
        View popup = inPopup(R.id.btn_zan).getRootView();
        // A back key down followed by up on the popup's root view closes it, after which the media
        // player must reach END.
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Backend.waitFor(() -> shadowOf(audio[0]).getState() == ShadowMediaPlayer.State.END);

        // K opens the creation to sing along
        row.findViewById(R.id.btn_comment).performClick();
        // With the popup closed, the row's btn_comment starts CreationActivity_ and carries the
        // shown creation's id as creationId.
        Intent sing = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreationActivity_.class.getName(), sing.getComponent().getClassName());
        assertEquals(shown.getId(), sing.getStringExtra("creationId"));
    }
}
