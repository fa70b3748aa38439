/*
 * Shows a button that opens a PopupWindows calendar anchored to it, marks sets of days on that
 * calendar through addFlags, and writes the day the user picks back onto the button through the
 * onDataClick callback.
 */
package com.vellazo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class PoupWindowCanlendarActivity extends Activity implements
        PopupWindows.OnDateClickLis {
    PopupWindows popup;
    String date = null;
    Button bt;
    /**
     * Counts button presses; zero means the popup has not been opened yet.
     */
    int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(net.zalnemex.zhinengweiuser.R.layout.activity_popup_calendar);
        bt = (Button) findViewById(net.zalnemex.zhinengweiuser.R.id.popup_calendar_bt);
        popup = new PopupWindows(this, bt);
        // Registers this activity so a tapped day reaches onDataClick.
        popup.setOnDataClickLis(this);

        //立即设置标记
        List<String> list = new ArrayList<>();
        list.add("2016-04-01");
        list.add("2016-04-02");
        list.add("2016-04-25");
        popup.addFlags(list,0);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the second press on, another set of days is flagged before each show, so
                // every later press repeats this call.
                if (clickCount > 0) {
                    //2次点击，设置标记
                    List<String> list2 = new ArrayList<>();
                    list2.add("2016-03-01");
                    list2.add("2016-03-02");
                    list2.add("2016-03-25");
                    popup.addFlags(list2,0);
                }
                popup.show(bt);
                clickCount++;
            }
        });
    }

    @Override
    public void onDataClick(String day) {
        bt.setText("日历:" + day);
    }
}
