package net.zalnemex.bulb.fund.common;

/**
 * Point state codes 0, 1 and 2; each value must stay distinct.
 */
public class Constants
{
  /**
   * 标示状态 正常
   */
  public static final int POINT_STATE_NORMAL = 0;

  /**
   * 标示状态 选中
   */
  public static final int POINT_STATE_SELECTED = 1;

  /**
   * 标示状态 错误
   */
  public static final int POINT_STATE_WRONG = 2;
}
