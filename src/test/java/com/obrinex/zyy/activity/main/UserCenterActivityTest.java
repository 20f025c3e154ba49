/*
 * Tests the user center screen against the test backend in two flows. On one's own page, it adds
 * eleven creations and pages the list. It then plays the newest creation's notes and audio, likes,
 * collects and comments in its popup, closes the popup, and deletes the creation after a
 * confirmation. On another user's page, it checks that a tap on the follow button before the
 * profile loads is ignored. It then toggles between 关注 and 取关 with matching backgrounds and checks
 * that a new screen reads the restored state. The helpers text and first shorten reading a
 * TextView and building the list's first row.
 */
package com.obrinex.zyy.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.fragment.my.Accounts;
import com.obrinex.zyy.model.CreationDataModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetSoundPool.class)
public class UserCenterActivityTest {

    /**
     * The application context is used for API calls and for the asset offsets compared with played
     * sounds.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    private static String text(View view) {
        // Throws ClassCastException when the view isn't a TextView.
        return ((TextView) view).getText().toString();
    }

    private static View first(ListView list) {
        // Builds a new view for row 0 on each call, so it reflects the adapter's current data
        // rather than a view taken earlier.
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void myPageListsPlaysAndDeletesMyCreations() throws Exception {
        Backend.User me = Backend.register("123456");
        // Only 曲11, the newest, has audio and notes; the other ten have "[]" notes and no audio.
        // So the first row after a refresh is the one that plays, with c4 and e4 at 0 and g4 at
        // 300.
        for (int i = 1; i <= 11; i++) {
            String name = "曲" + i;
            // the newest has an audio track and notes, a chord first
            String audio = i == 11 ? "audio/tone.wav" : null;
            String notes = i < 11 ? "[]" : "[{\"time\":0,\"yueqi\":\"gangqin\",\"file\":\"c4.wav\"},"
                    + "{\"time\":0,\"yueqi\":\"gangqin\",\"file\":\"e4.wav\"},{\"time\":300,\"yueqi\":\"gangqin\",\"file\":\"g4.wav\"}]";
            // Backend.call passes the callback b to addCreation, so the creations reach the
            // backend through the same API the app uses.
            Backend.call(b -> APIManager.getInstance().addCreation(context, null, "练习曲", null, null, audio, name, notes, null, b));
        }
        MediaPlayer[] track = new MediaPlayer[1];
        DataSource tone = ComposeKit.tone(track);
        ActivityController<UserCenterActivity_> controller = Robolectric.buildActivity(UserCenterActivity_.class,
                Accounts.open(Accounts.openMine(), R.id.sz_area, UserCenterActivity_.class)).setup();
        UserCenterActivity_ activity = controller.get();
        ListView list = activity.findViewById(R.id.scroll_log);
        // The test goes on only once ten rows show and the name ends with the phone from index 7;
        // for an eleven-character phone, that is its last four characters.
        Backend.waitFor(() -> list.getCount() == 10 && text(activity.findViewById(R.id.tv_name)).endsWith(me.phone.substring(7)));
        View refresh = activity.findViewById(R.id.refresh);
        ScrollView scroll = (ScrollView) list.getParent();
        // Scrolling by the list's whole height puts the scroll view at its bottom, so the pull up
        // that follows loads page two (11 rows).
        scroll.scrollTo(0, list.getHeight());
        Backend.swipe(refresh, 0, -400);
        Backend.waitFor(() -> list.getCount() == 11);
        // A pull down from the top refreshes the list back to the first ten, with 曲11 first.
        scroll.scrollTo(0, 0);
        Backend.swipe(refresh, 0, 400);
        Backend.waitFor(() -> list.getCount() == 10);
        assertEquals("曲11", text(first(list).findViewById(R.id.tvTitle)));

        first(list).findViewById(R.id.playBtn).performClick();
        // Idling the main looper runs the posted work that opens the play popup.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAssetSoundPool notes = Shadow.extract(activity.soundPool);
        Backend.waitFor(() -> notes.played.size() == 3);
        List<Long> played = new ArrayList<>();
        notes.played.forEach(id -> played.add(notes.offsets.get(id)));
        assertEquals(List.of(ShadowAssetSoundPool.offsetOf(context, "gangqin/C4.WAV"),
                ShadowAssetSoundPool.offsetOf(context, "gangqin/E4.WAV"),
                ShadowAssetSoundPool.offsetOf(context, "gangqin/G4.WAV")), played);
        assertEquals(tone, shadowOf(track[0]).getDataSource());
        // A new creation starts with no likes, so the later tap must bring the count to exactly 1.
        assertEquals("0", text(Backend.inPopup(R.id.tvZan)));
        Backend.inPopup(R.id.btn_zan).performClick();
        Backend.waitFor(() -> "1".equals(text(Backend.inPopup(R.id.tvZan))));
        Backend.inPopup(R.id.btnCollect).performClick();
        Backend.waitFor(() -> shadowOf(((ImageButton) Backend.inPopup(R.id.btnCollect)).getDrawable())
                .getCreatedFromResId() == R.mipmap.collected);
        Backend.inPopup(R.id.btnComment).performClick();
        // The looper is idled so that the comment box is shown before text is typed into it.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) Backend.inPopup(R.id.ed_comment)).setText("好听");
        Backend.inPopup(R.id.btn_publish).performClick();
        // The published comment also shows on the list row, in tv_comment1, whose text ends with
        // it.
        Backend.waitFor(() -> text(first(list).findViewById(R.id.tv_comment1)).endsWith("好听"));
        // each pull down on the comments fetches them again
        ListView comments = Backend.inPopup(R.id.lvCall);
        // The id of row 0, 曲11, is used to add the extra comments through the API.
        String creation = ((CreationDataModel) list.getAdapter().getItem(0)).getId();
        for (int n = 2; n <= 3; n++) {
            String more = "再听" + n;
            Backend.call(b -> APIManager.getInstance().addBBSComment(context, creation, null, 1, more, b));
            Backend.swipe(Backend.inPopup(R.id.refresh), 0, 400);
            int count = n;
            Backend.waitFor(() -> comments.getAdapter().getCount() == count);
        }
        // closing the creation's popup stops its audio track
        View popup = Backend.inPopup(R.id.btn_zan).getRootView();
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Backend.waitFor(() -> shadowOf(track[0]).getState() == ShadowMediaPlayer.State.END);

        View delete = first(list).findViewById(R.id.btn_delete);
        // The delete button shows on the user's own creations.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The deletion goes ahead only after the confirmation dialog's positive button is tapped.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is removed from the list at once, leaving 9. The refresh after it brings back 10
        // from the backend, with 曲10 now first since 曲11 is gone.
        Backend.waitFor(() -> list.getCount() == 9);
        Backend.swipe(refresh, 0, 400);
        Backend.waitFor(() -> list.getCount() == 10 && "曲10".equals(text(first(list).findViewById(R.id.tvTitle))));
        // Destroying the activity ends its lifecycle once the checks are done.
        controller.destroy();
    }

    @Test
    public void followAndUnfollowAnotherUser() throws Exception {
        Backend.User other = Backend.register("123456");
        // A second user is registered after other; only other's id is passed to the screen.
        Backend.register("123456");
        // Only create runs here, so the tap below happens before start and resume, while the
        // profile is still unloaded.
        ActivityController<UserCenterActivity_> controller = Robolectric.buildActivity(UserCenterActivity_.class,
                UserCenterActivity_.intent(context).userId(other.id).get()).create();
        UserCenterActivity_ activity = controller.get();
        TextView care = activity.findViewById(R.id.tv_care);
        // a tap before the profile has come, its follow state unknown, does nothing (checked at the end)
        care.performClick();
        // The rest of the lifecycle runs now, and the profile loads after it.
        controller.start().resume().visible();
        Backend.waitFor(() -> ("用户" + other.phone.substring(7)).equals(text(activity.findViewById(R.id.tv_name))));
        // 关注 right after loading also shows that the early tap did not follow.
        assertEquals("关注", text(care));
        care.performClick();
        Backend.waitFor(() -> "取关".equals(text(care)));
        // Following switches the label to 取关 and the background to the cancel drawable;
        // unfollowing restores both.
        assertEquals(R.drawable.user_center_care_qx_bg, shadowOf(care.getBackground()).getCreatedFromResId());
        care.performClick();
        Backend.waitFor(() -> "关注".equals(text(care)));
        assertEquals(R.drawable.user_center_care_bg, shadowOf(care.getBackground()).getCreatedFromResId());
        // A new screen for the same user reads the follow state again, so 关注 there shows that the
        // unfollow reached the backend.
        UserCenterActivity_ again = Robolectric.buildActivity(UserCenterActivity_.class,
                UserCenterActivity_.intent(context).userId(other.id).get()).setup().get();
        Backend.waitFor(() -> ("用户" + other.phone.substring(7)).equals(text(again.findViewById(R.id.tv_name))));
        assertEquals("关注", text(again.findViewById(R.id.tv_care)));
    }
}
