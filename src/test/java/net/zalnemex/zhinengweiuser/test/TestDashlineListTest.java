/*
 * Builds the generated TestDashlineListActivity_ and reads its dashed timeline through the list's
 * adapter. It checks the screen title, the six step titles with the newest first, the time of the
 * top step, and that tapping that step's content line shows a toast.
 */
package net.zalnemex.zhinengweiuser.test;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.zalnemex.zhinengweiuser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The developers' timeline screen: the dashed timeline of a sample service, built on the phone. */
@RunWith(RobolectricTestRunner.class)
public class TestDashlineListTest {

    @Test
    public void showsTheSampleStepsAndItsLinkAnswersATap() {
        TestDashlineListActivity_ screen = Robolectric.buildActivity(TestDashlineListActivity_.class).setup().get();
        assertEquals("我的设备", ((TextView) screen.findViewById(R.id.title_tv_menu)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.dashline_list);
        List<String> titles = new ArrayList<>();
        // Skips header and footer rows so only step rows are read; with one header and six steps,
        // i runs from 1 to 6.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row each time, and trim drops
            // padding around each title.
            titles.add(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.dashline_common_item_fragmentview_title)).getText().toString().trim());
        }
        assertEquals(Arrays.asList("维修完成", "服务人员正在维修", "服务人员已到达", "服务人员已出发", "已派工", "报修"), titles);

        // The first row after the headers is the newest step, the finished repair.
        View repaired = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("2016-02-23 22:22:16", ((TextView) repaired.findViewById(R.id.tvTimeMiddle)).getText().toString());
        View link = repaired.findViewById(R.id.dashline_common_item_content_value_lay); // its first line links
        // The right-hand marker on the content line must be visible on this step.
        assertEquals(View.VISIBLE, repaired.findViewById(R.id.dashline_common_item_content_value_right).getVisibility());
        link.performClick();
        assertEquals("id:", ShadowToast.getTextOfLatestToast());
    }
}
