/*
 * Holds a two-tab history screen: once views are bound, bindWidget sets the title texts, hides the
 * right title text and hands ZhengpinFragment_ and FeizhengpinFragment_, with main_tabs_rg and the
 * main_tab_content container id, to a FragmentTabAdapter. Only the left title area reacts to
 * clicks, and it closes the screen.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.activity;

import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.bases.fragment.FragmentTabAdapter;
import net.zalnemex.bulb.bases.ui.BaseActivity;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.fragment.FeizhengpinFragment;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.fragment.FeizhengpinFragment_;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.fragment.ZhengpinFragment;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.fragment.ZhengpinFragment_;

public class LishisaomiaoFragmentActivity extends BaseActivity implements View.OnClickListener {
    FragmentTabAdapter fragmentAdapter;

    RelativeLayout title_layout_left;
    TextView title_topbar, title_tv_menu, title_tv_right;
    RadioGroup main_tabs_rg;
    FrameLayout main_tab_content;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    ZhengpinFragment zhengpinFragment;
    FeizhengpinFragment feizhengpinFragment;

    Map<String, Object> loginMap = new HashMap<String, Object>();

    /**
     * Needs the title views and main_tabs_rg already bound, since it uses them directly; the
     * subclass calls it at the end of onViewChanged.
     */
    public void bindWidget() {
        title_tv_menu.setText(getString(R.string.lingjiansaomiao));
        title_topbar.setText(getString(R.string.lishisaomiaolingjian));
        title_tv_right.setVisibility(View.GONE);
        setData();
    }

    private void setData() {
        // The underscore subclasses are instantiated rather than the base fragment types, and list
        // order puts zhengpin first and feizhengpin second. fragmentList is appended to, not
        // reset, so each call adds two more entries.
        zhengpinFragment = new ZhengpinFragment_();
        feizhengpinFragment = new FeizhengpinFragment_();
        fragmentList.add(zhengpinFragment);
        fragmentList.add(feizhengpinFragment);
        fragmentAdapter = new FragmentTabAdapter(getFragmentManager(), fragmentList, R.id.main_tab_content,
                main_tabs_rg, 0);
    }

    @Override
    public void onClick(View v) {
        // Matched by view id; any other id, such as the right title text, does nothing.
        switch (v.getId()) {

            case R.id.title_layout_left:
                finish();
                break;
            default:
                break;
        }

    }

    private void refreshWidget() {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
