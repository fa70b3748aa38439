/*
 * Hooks that BaseFragment.onCreateView runs once. The order is initGetDataFromParent,
 * initSetContentView, initBindWidget, initSetListener, initSetData and then initRefreshWidget.
 */
package net.zalnemex.bulb.bases.ui;

import android.os.Bundle;

public interface InitInterfaceFrag {
	// 设置layout
	public int initSetContentView();

	// 绑定控件
	public void initBindWidget(Bundle savedInstanceState);

	// 设置监听器
	public void initSetListener();

	// 设置数据
	public void initSetData();

	// 获取父节点的Activity
	public void initGetDataFromParent(Bundle savedInstanceState);

	/**
	 * Runs last, after initSetData.
	 */
	public void initRefreshWidget();
}
