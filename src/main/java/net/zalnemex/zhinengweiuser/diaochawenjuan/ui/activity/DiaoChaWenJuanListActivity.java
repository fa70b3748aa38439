/*
 * Hosts the list screen: it inflates a layout that holds a container and places a
 * DiaochawenjuanFragment_ into it, so all list behaviour lives in the fragment.
 */
package net.zalnemex.zhinengweiuser.diaochawenjuan.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.diaochawenjuan.ui.fragment.DiaochawenjuanFragment_;

public class DiaoChaWenJuanListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diao_cha_wen_juan_list);

        DiaochawenjuanFragment_ wenjuan=new DiaochawenjuanFragment_();

        // commitAllowingStateLoss avoids an exception if the activity's state has already been
        // saved, at the cost of this transaction not being kept in that saved state.
        getFragmentManager().beginTransaction().add(R.id.fl_diao_cha_wen_juan_list, wenjuan).show(wenjuan).commitAllowingStateLoss();

    }



    /**
     * Dialog button handler required by the BaseActivity hierarchy; left empty here.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
