/*
 * Declares setup hooks for a screen. It includes a second widget-binding step that receives the
 * saved instance state. Unlike InitInterfaceFrag, here initSetContentView returns nothing.
 */
package net.zalnemex.bulb.bases.ui;

import android.os.Bundle;

public interface InitListener {
	// 设置layout
	public void initSetContentView();

	// 绑定控件
	public void initBindWidget();

	// 绑定控件
	public void MapinitBindWidget(Bundle savedInstanceState);

	// 设置监听器
	public void initSetListener();

	// 设置数据
	public void initSetData();

	// 更新界面
	public void initRefreshWidget();
}
