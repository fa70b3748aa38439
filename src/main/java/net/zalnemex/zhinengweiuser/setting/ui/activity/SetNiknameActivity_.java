/*
 * Extends SetNiknameActivity to bind its fields from the activity_set_nikname layout and to start
 * it through a fluent intent builder. onCreate registers this activity on its own view-change
 * notifier. Every setContentView overload fires that notifier, which calls onViewChanged to look
 * up the title and edit views, attach the click and focus listeners and then run init. A
 * per-instance map backs the bean holder methods, and IntentBuilder_ chooses how to launch the
 * screen from what it was built with.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetNiknameActivity_
    extends SetNiknameActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> ,Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers on it during super.onCreate, then
        // restores the previous one so later screens are not notified through this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound here, after super.onCreate, so init runs with the layout in place.
        setContentView(R.layout.activity_set_nikname);
    }

    /**
     * Unchecked cast: a mismatched T surfaces as a ClassCastException at the caller, and a missing
     * id yields null.
     */
    @SuppressWarnings("unchecked")
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Any later setContentView call binds the fields again and calls init again, which resets the
     * edit box text from the intent extra.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SetNiknameActivity_ .IntentBuilder_ intent(Context context) {
        return new SetNiknameActivity_ .IntentBuilder_(context);
    }

    public static SetNiknameActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SetNiknameActivity_ .IntentBuilder_(fragment);
    }

    public static SetNiknameActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SetNiknameActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Gives null for a class never stored; putBean keeps at most one bean per class, the last one
     * stored.
     */
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Each listener is attached only when its view was found; init is called either way.
     */
    public void  onViewChanged(HasViews hasViews) {
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        title_tv_right = ((TextView) hasViews.internalFindViewById(R.id.title_tv_right));
        nikname = ((EditText) hasViews.internalFindViewById(R.id.nikname));
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        title_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        if (title_layout_left!= null) {
            title_layout_left.setOnClickListener(new View.OnClickListener() {


                // Both title views share one onClick, which tells them apart by view id.
                public void onClick(View view) {
                    SetNiknameActivity_ .this.onClick(view);
                }

            });
        }
        if (title_tv_right!= null) {
            title_tv_right.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    SetNiknameActivity_ .this.onClick(view);
                }

            });
        }
        if (nikname!= null) {
            nikname.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                // Keeps the focus field current, so a tap on the left title area knows whether to
                // ask before leaving.
                public void onFocusChange(View view, boolean hasFocus) {
                    SetNiknameActivity_ .this.onFocusChange(view, hasFocus);
                }

            });
        }
         // Must stay last: init writes into the fields bound above.
         init();
    }

    /**
     * Builds an intent for SetNiknameActivity_. The fragment constructors use
     * fragment.getActivity() as the context, which is null for a detached fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetNiknameActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super (context, SetNiknameActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SetNiknameActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SetNiknameActivity_ .class);
            fragmentSupport = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context for a
         * result-bearing launch. Any other Context gets a plain startActivity, so requestCode is
         * dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
