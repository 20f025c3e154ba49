package com.obrinex.zyy.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinex.zyy.Backend;
import com.obrinex.zyy.R;
import com.obrinex.zyy.fragment.my.Accounts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The phone directory (PhonesFragment) in its host, opened from 我的's 通讯录. */
@RunWith(RobolectricTestRunner.class)
public class PhonesActivityTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void listsSearchesAsYouTypeAndCallsTheTappedNumber() throws Exception {
        Accounts.register("123456");
        PhonesActivity activity = Robolectric.buildActivity(PhonesActivity.class,
                Accounts.open(Accounts.openMine(), R.id.mailList)).setup().get();
        ListView list = activity.findViewById(R.id.lvCall);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        ((EditText) activity.findViewById(R.id.edtSearch)).setText("维修");
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("乐器维修", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:05710000003", call.getDataString());
    }
}
