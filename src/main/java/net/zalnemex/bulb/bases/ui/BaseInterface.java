package net.zalnemex.bulb.bases.ui;

import android.content.DialogInterface;

/**
 * 
 * Activity统一接口
 */
public interface BaseInterface extends DialogInterface.OnClickListener {

}
