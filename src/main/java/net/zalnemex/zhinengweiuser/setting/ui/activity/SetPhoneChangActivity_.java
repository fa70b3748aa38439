/*
 * AndroidAnnotations-style subclass that wires up SetPhoneChangActivity: it inflates the layout,
 * binds the view fields, attaches click listeners and then calls init. Each setContentView fires
 * this activity's own OnViewChangedNotifier, which calls onViewChanged, so binding follows every
 * content change. It also offers a class-keyed bean map and an IntentBuilder_ for launching the
 * screen from a context, a framework fragment or a support fragment.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class SetPhoneChangActivity_
    extends SetPhoneChangActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; each setContentView override fires it so that onViewChanged runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are stored by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this instance's one only around init_ and
        // super.onCreate, so the registration in init_ lands on this activity's notifier. The
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate and triggers onViewChanged, which binds the views and calls
        // init; until then every view field is null.
        setContentView(R.layout.activity_setchang_phone);
    }

    @SuppressWarnings("unchecked")
	@Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type than the caller expects fails with
        // ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content view change runs onViewChanged again, which rebinds the views and calls
        // init once more.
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

    /**
     * Launch entry points; each returns a builder bound to the given context or fragment.
     */
    public static SetPhoneChangActivity_.IntentBuilder_ intent(Context context) {
        return new SetPhoneChangActivity_.IntentBuilder_(context);
    }

    public static SetPhoneChangActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SetPhoneChangActivity_.IntentBuilder_(fragment);
    }

    public static SetPhoneChangActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SetPhoneChangActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
	@Override
    public <T>T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T>void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id; these fields are assigned without a
        // check, while the listener blocks below skip missing views.
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        title_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        title_tv_right = ((TextView) hasViews.internalFindViewById(R.id.title_tv_right));
        chang_editext = ((EditText) hasViews.internalFindViewById(R.id.chang_editext));
        verify_code = ((EditText) hasViews.internalFindViewById(R.id.verify_code));
        bt_time = ((Button) hasViews.internalFindViewById(R.id.bt_time));
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        chang_dangphone = ((TextView) hasViews.internalFindViewById(R.id.chang_dangphone));
        {
            // Only the next button, the code button and the back area get click listeners, and all
            // three forward to the same onclik switch.
            View view = hasViews.internalFindViewById(R.id.title_tv_right);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SetPhoneChangActivity_.this.onclik(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.bt_time);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SetPhoneChangActivity_.this.onclik(view);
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
                        SetPhoneChangActivity_.this.onclik(view);
                    }

                }
                );
            }
        }
        // init runs last, after every field is assigned, because it writes to the bound views.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetPhoneChangActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SetPhoneChangActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity, read when the builder is created.
            super(fragment.getActivity(), SetPhoneChangActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SetPhoneChangActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

    }

}
