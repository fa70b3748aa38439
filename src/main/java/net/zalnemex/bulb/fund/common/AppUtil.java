/*
 * Looks up the window manager from the given context, reads the default display's current width
 * and height in pixels, and returns them as a two-element array with width first.
 */
package net.zalnemex.bulb.fund.common;

import android.content.Context;
import android.view.WindowManager;

public class AppUtil
{
  /**
   * 功能描述：取得屏幕大小
   *
   * @param context
   * @return 数组：[0] 宽度、[1] 高度
   */
  public static int[] getScreenDispaly(Context context)
  {
    // 取得窗口属性
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    // 窗口的宽度
    int screenWidth = windowManager.getDefaultDisplay().getWidth();

    // 窗口高度
    int screenHeight = windowManager.getDefaultDisplay().getHeight();
    return new int[]{screenWidth, screenHeight};
  }
}
