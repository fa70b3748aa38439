/*
 * Binds SetJiShouMessagActivity to its layout and launching intent through AndroidAnnotations.
 * onCreate injects the intentmessage extra, then setContentView notifies onViewChanged. That
 * method looks up the views, sends the photo, confirm and back clicks to onclik, and finally calls
 * setdata. The order matters because setdata reads both intentmessage and the views, so it can run
 * only after both are filled. IntentBuilder_ gives callers a typed way to start this screen with
 * the extra.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.zhinengweiuser.R;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetJiShouMessagActivity_
    extends SetJiShouMessagActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key for the row JSON; the list screen uses the same literal when it starts this
     * activity.
     */
    public static final String INTENTMESSAGE_EXTRA = "intentmessage";
    /**
     * Holds the listeners registered during init_ and notifies them whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in around init_ and super.onCreate so that registration
        // lands on this instance's notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content here triggers onViewChanged, after init_ has already injected the
        // extras.
        setContentView(R.layout.activity_set_jishou_message);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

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

    public static SetJiShouMessagActivity_ .IntentBuilder_ intent(Context context) {
        return new SetJiShouMessagActivity_ .IntentBuilder_(context);
    }

    public static SetJiShouMessagActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SetJiShouMessagActivity_ .IntentBuilder_(fragment);
    }

    public static SetJiShouMessagActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SetJiShouMessagActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T > T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_tv_menu = hasViews.internalFindViewById(R.id.title_tv_menu);
        title_topbar = hasViews.internalFindViewById(R.id.title_topbar);
        ed_jishou_name = hasViews.internalFindViewById(R.id.ed_jishou_name);
        ed_jishou_phone = hasViews.internalFindViewById(R.id.ed_jishou_phone);
        jishou_headimage = hasViews.internalFindViewById(R.id.jishou_headimage);
        jishou_ok = hasViews.internalFindViewById(R.id.jishou_ok);
        title_layout_left = hasViews.internalFindViewById(R.id.title_layout_left);
        {
            View view = hasViews.internalFindViewById(R.id.jishou_headimage);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SetJiShouMessagActivity_.this.onclik(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.jishou_ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SetJiShouMessagActivity_.this.onclik(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.title_layout_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SetJiShouMessagActivity_.this.onclik(view);
                    }

                }
                );
            }
        }
        // Runs last, once all the fields above are assigned.
        setdata();
    }

    private void injectExtras_() {
        // If the intent has no extras or lacks the key, intentmessage keeps its previous value,
        // which on first creation is null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(INTENTMESSAGE_EXTRA)) {
                intentmessage = extras_.getString(INTENTMESSAGE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetJiShouMessagActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SetJiShouMessagActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SetJiShouMessagActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SetJiShouMessagActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the row JSON under INTENTMESSAGE_EXTRA, where injectExtras_ reads it.
         */
        public SetJiShouMessagActivity_ .IntentBuilder_ intentmessage(String intentmessage) {
            return super.extra(INTENTMESSAGE_EXTRA, intentmessage);
        }

    }

}
