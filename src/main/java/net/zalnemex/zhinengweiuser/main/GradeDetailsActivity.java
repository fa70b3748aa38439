/*
 * Hosts a single DetailsFragment_ inside the fragment_grade_details container of its layout.
 */
package net.zalnemex.zhinengweiuser.main;

import android.content.DialogInterface;
import android.os.Bundle;

import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.main.fragment.DetailsFragment_;

public class GradeDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_details);
        // On recreation the FragmentManager restores the earlier fragment itself, so adding again
        // here would stack a second copy. commitAllowingStateLoss lets the commit go through even
        // if state has already been saved.
        if (savedInstanceState == null) {
            DetailsFragment_ fragment = new DetailsFragment_();
            getFragmentManager().beginTransaction().add(R.id.fragment_grade_details, fragment)
                    .show(fragment).commitAllowingStateLoss();
        }
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
