/*
 * Keeps lists of map drawable resource ids for a navigation map view, and toasts a label when
 * NavMapView reports a clicked picture.
 */
package net.zalnemex.zhinengweiuser.test;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.bulb.bases.view.NavMapView;
import net.zalnemex.zhinengweiuser.R;

/**
 * 测试导航图
 */
public class  NaveViewActivity extends Activity implements NavMapView.OnClickBitmapListener {
    List<Integer> imgs=new ArrayList<>();
    public void  init(){
        imgs.add(R.drawable.map_100001);
        imgs.add(R.drawable.map_100002);
        imgs.add(R.drawable.map_100003);
        imgs.add(R.drawable.map_100004);
        imgs.add(R.drawable.map_100005);
        imgs.add(R.drawable.map_100006);
        imgs.add(R.drawable.map_100007);
    }

    @Override
    public void ClickBitmap(int index) {
        // The label is built by string concatenation, not addition: index 0 gives "index: 100001"
        // and index 9 gives "index: 1000010".
        ToastUtil.show(this,"index: 10000"+(index+1));
    }
    public void  initaddress(){
        // The list is cleared first, so this replaces any ids from init with three others.
        imgs.clear();
        imgs.add(R.drawable.map_210000);
        imgs.add(R.drawable.map_220000);
        imgs.add(R.drawable.map_230000);
    }
}
