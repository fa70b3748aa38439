/*
 * Shows a consent dialog for the service agreement and privacy policy and reports the user's
 * choice through onYes or onNo. create always shows a new dialog and stores nothing, so each call
 * asks again. The two links open the policy pages, and each button calls the listener, if one is
 * set, before dismissing.
 */
package net.zalnemex.bulb.fund.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import net.zalnemex.bulb.androidstandard.shared.R;
import net.zalnemex.bulb.androidstandard.shared.login.ui.FuwuXieActivity1;
import net.zalnemex.bulb.androidstandard.shared.login.ui.YinsiActivity1;
import net.zalnemex.bulb.util.TextColorSpan;

public class IsAgreeClauseDialog extends Dialog
{

  TextView content;
  public Activity activity;
  /**
   * May be null; both buttons check before calling it.
   */
  public OnChooseListener onChooseListener;

  public IsAgreeClauseDialog(Activity activity)
  {
    super(activity, R.style.comment_dialog);
    this.activity = activity;
  }

  /**
   * 显示条款确认对话框
   */
  public static boolean create(final Activity activity, OnChooseListener onChooseListener)
  {
    // Always returns true, because the dialog is shown on every call.
    new IsAgreeClauseDialog(activity).setOnChooseListener(onChooseListener).show();
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    View view = View.inflate(getContext(), R.layout.dialog_is_agree_clause, null);
    setContentView(view);
    // Back presses and outside touches cannot close the dialog, so one of the two buttons must be
    // used.
    setCancelable(false);

    content = (TextView) view.findViewById(R.id.content);
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    spannableStringBuilder.append("    为了更好的保障您的合法权益，请您阅读并同意");
    spannableStringBuilder.append(TextColorSpan.getTextSpan("《服务协议》", 0xff576b95, new View.OnClickListener()
    {
      @Override
      public void onClick(View widget)
      {
        Intent intent1 = new Intent(activity, FuwuXieActivity1.class);
        intent1.putExtra("title", "服务协议");
        // The page address is the apibase string resource with the page's file name appended.
        intent1.putExtra("url", activity.getString(R.string.apibase) + "服务协议_clnt.html");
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
        intent1.putExtra("url", activity.getString(R.string.apibase) + "隐私权政策_clnt.html");
        activity.startActivity(intent1);
      }
    }));
    spannableStringBuilder.append("了解详细信息。如果您同意请点击下面按钮开始接受我们的服务。");
    content.setText(spannableStringBuilder);
    // Needed so taps on the clickable spans in the text reach their click listeners.
    content.setMovementMethod(LinkMovementMethod.getInstance());

    // 点击按钮
    findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Without a listener, declining only closes the dialog.
        if (onChooseListener != null)
        {
          onChooseListener.onNo();
        }
        dismiss();
      }
    });

    // 点击按钮
    findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // onYes runs while the dialog is still showing, and dismiss follows whether or not a
        // listener is set.
        if (onChooseListener != null)
        {
          onChooseListener.onYes();
        }
        dismiss();
      }
    });

  }

  public IsAgreeClauseDialog setOnChooseListener(OnChooseListener onChooseListener)
  {
    this.onChooseListener = onChooseListener;
    return this;
  }

  public interface OnChooseListener
  {
    /**
     * Called when the user taps the accept button.
     */
    void onYes();
    /**
     * Called when the user taps the decline button. The host activity stays open.
     */
    void onNo();
  }
}
