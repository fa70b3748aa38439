/*
 * Keeps a RadioGroup and a list of fragments in step: the n-th RadioButton among the group's
 * children selects the n-th fragment, and other child views are skipped. Each switch runs one
 * transaction that adds the chosen fragment on its first show, shows it, and hides every other
 * fragment already added. The constructor shows the starting tab before attaching itself as
 * listener. currentTab lets a repeated check of the same button skip the transaction, while the
 * extra listener still fires.
 */
package net.zalnemex.bulb.bases.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * RadioGroup 切换 Fragment：第 i 个 RadioButton 对应 fragments 中的第 i 个，
 * 选中时在容器 fragmentContentId 中显示它、隐藏其余的（首次显示时才添加）。
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    /**
     * 选中项变化后的额外回调
     */
    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    /**
     * added[i] is set as soon as fragment i goes into a transaction, because isAdded() can stay
     * false until that commit runs. Checking both keeps a quick second switch from adding the same
     * fragment twice.
     */
    private final boolean[] added;
    private final int fragmentContentId;
    private final RadioGroup rgs;
    private int currentTab = -1;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    /**
     * 在 Activity 的（或给定的）FragmentManager 中切换
     */
    public FragmentTabAdapter(FragmentManager fragmentManager, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs, int index) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.added = new boolean[fragments.size()];
        this.fragmentContentId = fragmentContentId;
        this.rgs = rgs;
        // An out-of-range start index falls back to 0. With an empty list, no tab is shown and
        // added has length 0.
        if (index < 0 || index >= fragments.size()) {
            index = 0;
        }
        if (!fragments.isEmpty()) {
            showTab(index);
        }
        if (rgs != null) {
            // The button is checked before the listener is attached, so the starting selection
            // does not run showTab a second time. When there is no button at that index, nothing
            // is checked.
            RadioButton button = getRadioButton(index);
            if (button != null) {
                rgs.check(button.getId());
            }
            rgs.setOnCheckedChangeListener(this);
        }
    }

    /**
     * 嵌在 Fragment 中时，在它的子 FragmentManager 中切换（容器在该 Fragment 的布局里）
     */
    public FragmentTabAdapter(Fragment parent, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs, int index) {
        this(parent.getChildFragmentManager(), fragments, fragmentContentId, rgs, index);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // An id that matches no RadioButton child gives -1, and a button past the end of the
        // fragment list is also ignored. In both cases neither the switch nor the extra listener
        // runs.
        int index = indexOf(checkedId);
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        if (index != currentTab) {
            showTab(index);
        }
        if (onRgsExtraCheckedChangedListener != null) {
            onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
        }
    }

    /**
     * 显示第 index 个 Fragment，隐藏其余的
     */
    private void showTab(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!added[i] && !fragment.isAdded()) {
                    ft.add(fragmentContentId, fragment);
                }
                added[i] = true;
                ft.show(fragment);
            } else if (added[i] || fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // commitAllowingStateLoss lets a switch go through even after the activity has saved its
        // state, instead of throwing.
        ft.commitAllowingStateLoss();
        currentTab = index;
    }

    /**
     * checkedId 是 RadioGroup 中第几个 RadioButton
     */
    private int indexOf(int checkedId) {
        // Only RadioButton children are counted: with children TextView, button A, button B, the
        // id of B gives 1.
        int index = 0;
        for (int i = 0; i < rgs.getChildCount(); i++) {
            View child = rgs.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() == checkedId) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    private RadioButton getRadioButton(int index) {
        int n = 0;
        for (int i = 0; i < rgs.getChildCount(); i++) {
            View child = rgs.getChildAt(i);
            if (child instanceof RadioButton) {
                if (n == index) {
                    return (RadioButton) child;
                }
                n++;
            }
        }
        return null;
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }
}
