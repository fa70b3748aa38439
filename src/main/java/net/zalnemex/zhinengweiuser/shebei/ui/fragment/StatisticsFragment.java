/*
 * Hosts three statistics tabs (day, month and year) in a container driven by a radio group.
 * onCreateView inflates fragment_statist and binds the views with ButterKnife. initView then sets
 * the title bar and hands the three child fragments, each given this fragment's arguments, to a
 * FragmentTabAdapter that places them in statisticsContent. The title bar's left area finishes the
 * host activity.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.bulb.bases.fragment.FragmentTabAdapter;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieXiangqingActivity;

public class StatisticsFragment extends Fragment implements View.OnClickListener {

    ImageView titleImgBack;
    TextView titlejihaozz;
    RelativeLayout titlelayoutleft;
    LinearLayout titleLayoutLeft;
    TextView titletvmenu;
    TextView titletopbar;
    TextView titleTvRight;
    RadioGroup mainTabsRg;
    RadioButton day;
    RadioButton month;
    RadioButton year;
    FrameLayout statisticsContent;

    private ShebeiGongkuangFrament dayFragment;
    private MonthFragment monthFragment;
    private YearFragment yearFragment;
    private List<Fragment> fragmentList;
    FragmentTabAdapter fragmentAdapter;
    private List<RadioButton> mRadioButtons;
    private String vcl_kind ="";
    Bundle bundle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        View contentView = inflater.inflate(R.layout.fragment_statist, null);
        // initView dereferences the title views, so binding must happen before it runs.
        ButterKnife.bind(this, contentView);
        initView();
        return contentView;
    }

    public void initView() {
        titletopbar.setText("工况分析");//设置标题
        titletvmenu.setText("我的设备");//设置左边
        // The device number comes from a static field of SheBieXiangqingActivity, not from this
        // fragment's arguments.
        titlejihaozz.setText(SheBieXiangqingActivity.vcl_no);
        dayFragment = new ShebeiGongkuangFrament_();
        monthFragment =new MonthFragment();
        yearFragment = new YearFragment();
        mRadioButtons=new ArrayList<>();
        fragmentList = new ArrayList<>();
        // The same Bundle instance is shared by all three children; it is null if this fragment
        // was given no arguments.
        bundle = getArguments();
        dayFragment.setArguments(bundle);
        monthFragment.setArguments(bundle);
        yearFragment.setArguments(bundle);
        fragmentList.add(dayFragment);
        fragmentList.add(monthFragment);
        fragmentList.add(yearFragment);
        // Index 0 matches dayFragment's position in the list. The order day, month, year is used
        // for both fragmentList and mRadioButtons, so the two lists must be kept in the same
        // order.
        fragmentAdapter=new FragmentTabAdapter(getFragmentManager(), fragmentList, R.id.statisticsContent, mainTabsRg, 0);
        mRadioButtons.add(day);
        mRadioButtons.add(month);
        mRadioButtons.add(year);
        titlelayoutleft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == titlelayoutleft) {
            getActivity().finish();
        }
    }
}
