/*
 * Shows a consent dialog for the service agreement and privacy policy, and remembers acceptance in
 * a private SharedPreferences file named "ClauseDialog". The static create reads the stored flag:
 * when it is not 1 it shows the dialog, otherwise it calls onYes immediately. Inside the dialog,
 * two links open the policy pages, accept stores the flag then calls onYes, and decline closes the
 * dialog and finishes the host activity.
 */
package net.zalnemex.bulb.fund.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import net.zalnemex.bulb.androidstandard.shared.R;
import net.zalnemex.bulb.androidstandard.shared.login.ui.FuwuXieActivity1;
import net.zalnemex.bulb.androidstandard.shared.login.ui.YinsiActivity1;
import net.zalnemex.bulb.util.TextColorSpan;

public class ClauseDialog extends Dialog
{

  TextView content;
  /**
   * Host activity, used to reach application-wide preferences, start the policy pages and finish
   * on decline.
   */
  public Activity activity;
  /**
   * May be null; the accept button checks before calling it.
   */
  public OnChooseListener onChooseListener;

  public ClauseDialog(Activity activity)
  {
    super(activity, R.style.comment_dialog);
    this.activity = activity;
  }

  /**
   * 尚未同意条款时显示对话框，否则直接回调 onYes
   */
  public static boolean create(final Activity activity, OnChooseListener onChooseListener)
  {
    SharedPreferences loginPref = activity.getApplication().getSharedPreferences("ClauseDialog", Service.MODE_PRIVATE);
    // The default -1 means no acceptance was stored. Only 1, written by the accept button, skips
    // the dialog.
    int isShowClause = loginPref.getInt("isShowClause", -1);
    if (isShowClause != 1)
    {
      // Returning true means onYes is deferred until the user accepts. The else path returns false
      // after onYes has already run synchronously, and calls the listener without a null check, so
      // a null listener only works while the dialog path is taken.
      new ClauseDialog(activity).setOnChooseListener(onChooseListener).show();
      return true;
    }
    else
    {
      onChooseListener.onYes();
      return false;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    View view = View.inflate(getContext(), R.layout.dialog_clause, null);
    setContentView(view);
    // Back presses and outside touches cannot close the dialog, so the user must choose a button.
    setCancelable(false);

    content = (TextView) view.findViewById(R.id.content);
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    spannableStringBuilder.append("    请您务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了更好的向你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n   您可阅读");
    spannableStringBuilder.append(TextColorSpan.getTextSpan("《服务协议》", 0xff576b95, new View.OnClickListener()
    {
      @Override
      public void onClick(View widget)
      {
        Intent intent1 = new Intent(activity, FuwuXieActivity1.class);
        intent1.putExtra("title", "服务协议");
        // The page address is the apibase string resource with the agreement page's file name
        // appended.
        intent1.putExtra("url", activity.getString(net.zalnemex.iemsbase.R.string.apibase) + "服务协议_clnt.html");
        activity.startActivity(intent1);
      }
    }));
    spannableStringBuilder.append("和");
    spannableStringBuilder.append(TextColorSpan.getTextSpan("《隐私政策》", 0xff576b95, new View.OnClickListener()
    {
      @Override
      public void onClick(View widget)
      {
        Intent intent1 = new Intent(activity, YinsiActivity1.class);
        intent1.putExtra("title", "隐私政策");
        intent1.putExtra("url", activity.getString(net.zalnemex.iemsbase.R.string.apibase) + "隐私权政策_clnt.html");
        activity.startActivity(intent1);
      }
    }));
    spannableStringBuilder.append("了解详细信息。如果您同意请点击下面按钮开始接受我们的服务。");
    content.setText(spannableStringBuilder);
    // Without LinkMovementMethod the TextView does not pass taps to clickable spans in its text,
    // so the two links would not respond.
    content.setMovementMethod(LinkMovementMethod.getInstance());

    // 点击按钮
    findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        dismiss();
        // Declining stores nothing, so the next create call shows the dialog again.
        activity.finish();
      }
    });

    // 点击按钮
    findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        SharedPreferences.Editor loginPref = activity.getApplication().getSharedPreferences("ClauseDialog", Service.MODE_PRIVATE).edit();
        loginPref.putInt("isShowClause", 1);
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // a later create in the same process already reads 1.
        loginPref.apply();
        if (onChooseListener != null)
        {
          onChooseListener.onYes();
        }
        // The listener runs before the dialog is dismissed.
        dismiss();
      }
    });

  }

  public ClauseDialog setOnChooseListener(OnChooseListener onChooseListener)
  {
    this.onChooseListener = onChooseListener;
    return this;
  }

  public interface OnChooseListener
  {
    void onYes();
  }
}
