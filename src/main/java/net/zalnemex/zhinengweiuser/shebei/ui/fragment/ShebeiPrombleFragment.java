/*
 * Hosts the fault screen of one vehicle. It sets a static vclListItem from SheBieXiangqingActivity
 * for the child list fragment to read, puts the vehicle number in the title bar, and hands the tab
 * fragments to a FragmentTabAdapter bound to the radio group and content frame. The back button
 * finishes the hosting activity.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.bulb.bases.fragment.FragmentTabAdapter;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.bean.VclListItem;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieXiangqingActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_shebeixiangqing_promble)
public class ShebeiPrombleFragment extends Fragment {
    @ViewById (R.id. main_tabs_rg)
    RadioGroup main_tabs_rg;
    @ViewById (R.id. main_tab_contents)
    FrameLayout main_tab_contents;
    @ViewById(R.id.title_img_back)
    ImageView title_img_back;
    @ViewById(R.id.title_topbar_jihao)
    TextView title_topbar_jihao;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    FragmentTabAdapter fragmentAdapter ;
    ShebeiGpsFragment gpsfragment;
    ShebeiPromplesFragment promplefragment;
    /**
     * Static so that ShebeiGpsFragment.initdata can read it; it has to be assigned in in() before
     * that child's views are bound.
     */
    static VclListItem vclListItem;
    public ShebeiPrombleFragment() {

    }
   @AfterViews
   public void in(){
       vclListItem = new VclListItem();
       vclListItem= SheBieXiangqingActivity.vclListItem;
       gpsfragment = new ShebeiGpsFragment_();
       promplefragment = new ShebeiPromplesFragment_();
       // Only the GPS list fragment goes into the list given to the adapter.
       fragmentList.add(gpsfragment);
       title_topbar_jihao.setText(SheBieXiangqingActivity.vcl_no);
       fragmentAdapter = new FragmentTabAdapter(this, fragmentList, R.id.main_tab_contents, main_tabs_rg,0);
   }
    @Click (R.id.title_img_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_back :
                // Finishes the whole activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }
}
