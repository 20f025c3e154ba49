package com.obrinex.zyy.fragment.main;

import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.main.MainActivity;

import java.time.Duration;

/** Test support for the 欣赏, 学习 and 交流 tabs: their fragments, pulls and reloads. */
final class Tabs {

    /** The fragment on this page of the launcher's pager. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        return (T) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** Scrolls the list to its start and pulls its refresh layout down (refresh), or to its end and up (more). */
    static void pull(ListView list, View refresh, boolean down) {
        list.setSelection(down ? 0 : list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Backend.swipe(refresh, 0, down ? 400 : -400);
    }

    /** Runs the action and waits until the list has been filled again. */
    static void reloads(ListAdapter adapter, Runnable action) {
        int[] changes = {0};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        adapter.registerDataSetObserver(observer);
        action.run();
        Backend.waitFor(() -> changes[0] > 0);
        adapter.unregisterDataSetObserver(observer);
    }
}
