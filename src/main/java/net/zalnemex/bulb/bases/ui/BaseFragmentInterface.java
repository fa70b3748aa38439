package net.zalnemex.bulb.bases.ui;

/**
 * 
 * Fragment统一接口类
 *
 */
public interface BaseFragmentInterface {

	/**
	 * 初始化View
	 */
	public void bindWidget();

	/**
	 * 初始化监听器
	 */
	public void setListener();

	/**
	 * 初始化数据
	 */
	public void initData();

}
