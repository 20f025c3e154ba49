/*
 * Opens the mode chooser without the server and reads its list through the adapter. It then works
 * each control in turn: the tone-count filters, the search box, a mode's tip popup, the
 * twelve-tone chart that hides itself, and the hand-off of the chosen mode to CreationActivity_.
 */
package com.obrinex.zyy.activity.main;

import static com.obrinex.zyy.Backend.inPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinex.zyy.R;
import com.obrinex.zyy.model.DSModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** 创作's first step: choosing the mode (调式) to compose in. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceDSActivityTest {

    private static List<String> names(ListView list) {
        // The adapter makes each row fresh, with no view to reuse, so the names follow the
        // adapter's current data, whatever the ListView has laid out.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** Lists the modes by key and by name, explains one, and hands the chosen one to the composer. */
    @Test
    public void chooseAModeToComposeIn() {
        ChoiceDSActivity_ screen = Robolectric.buildActivity(ChoiceDSActivity_.class).setup().get();
        ListView modes = screen.findViewById(R.id.lvData);
        assertEquals(List.of("清乐宫调式", "雅乐宫调式", "燕乐宫调式", "清乐商调式", "清乐羽调式"), names(modes));

        screen.findViewById(R.id.tv5).performClick();
        assertEquals(List.of("五声宫调式", "五声商调式", "五声角调式", "五声徵调式", "五声羽调式"), names(modes));
        screen.findViewById(R.id.tv6).performClick();
        assertEquals(4, names(modes).size());
        assertTrue(names(modes).stream().allMatch(n -> n.startsWith("六声")));
        // The search matches across groups: with the six-tone filter on, it still returns the
        // five-tone and 清乐 modes that contain 羽.
        screen.edtSearch.setText("羽");
        assertEquals(List.of("五声羽调式", "六声羽调式（加变宫）", "清乐羽调式"), names(modes));
        screen.edtSearch.setText("");
        // Clearing the search and pressing tv7 brings back the list shown first, so rows 0 and 4
        // below are 清乐宫调式 and 清乐羽调式.
        screen.findViewById(R.id.tv7).performClick();

        // the tip of 清乐宫调式 (the major scale) offers the seven tones of the scale and its octave
        View row = modes.getAdapter().getView(0, null, modes);
        row.findViewById(R.id.img_tip).performClick();
        // The tip's list lives in a popup window, outside the activity's views, so it is looked
        // for among the window roots.
        ListView tones = inPopup(R.id.lvData);
        StringBuilder offered = new StringBuilder();
        for (int i = 0; i < tones.getAdapter().getCount(); i++) {
            View tone = tones.getAdapter().getView(i, null, tones);
            if (tone.findViewById(R.id.playBtn).getVisibility() == View.VISIBLE) {
                offered.append(i).append(' ');
            }
        }
        // Rows with a play button go up from row 0 by steps of 2, 2, 1, 2, 2, 2, which gives 0, 2,
        // 4, 5, 7, 9, 11, and then 12 for the octave.
        assertEquals("0 2 4 5 7 9 11 12 ", offered.toString());

        // the twelve-tone chart shows for two seconds
        screen.findViewById(R.id.tv_yinlv).performClick();
        assertTrue(screen.quickPopup.isShowing());
        // Moving the main looper's clock past the two seconds runs the hide that the chart posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(screen.quickPopup.isShowing());

        screen.btnSub.performClick();
        // When no mode is chosen, submitting starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        modes.performItemClick(modes.getAdapter().getView(4, null, modes), 4, 4);
        screen.btnSub.performClick();
        Intent compose = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreationActivity_.class.getName(), compose.getComponent().getClassName());
        // The mode arrives as the serializable dsModel extra, carrying the name and tone list of
        // row 4.
        DSModel chosen = (DSModel) compose.getSerializableExtra("dsModel");
        assertEquals("清乐羽调式", chosen.getName());
        assertEquals(List.of(1, 4, 6, 9, 11), chosen.getStyle());
    }
}
