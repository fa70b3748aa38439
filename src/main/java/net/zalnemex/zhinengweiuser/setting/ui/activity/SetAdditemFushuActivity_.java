/*
 * Extends SetAdditemFushuActivity with view binding, listener wiring and an intent builder for
 * starting it. In onCreate the activity registers itself on its own OnViewChangedNotifier while
 * the superclass runs, then sets the activity_set_additem_fushu layout. Every setContentView
 * override fires that notifier, which calls onViewChanged. onViewChanged looks up each view by id
 * into the inherited fields, routes clicks to the inherited onClick and text edits to
 * AfterTextChang or AfterText, and calls initView only after all fields are assigned.
 * IntentBuilder_ remembers which kind of caller created it, so startForResult can deliver the
 * result back to that caller.
 */
package net.zalnemex.zhinengweiuser.setting.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class SetAdditemFushuActivity_ extends SetAdditemFushuActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one so that the registration in init_
        // attaches to it. The previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout reaches onViewChanged through the overrides below. It runs after the
        // notifier swap, so this activity is already registered as a listener when the
        // notification fires.
        setContentView(R.layout.activity_set_additem_fushu);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the caller asks for the wrong view type for this id, the
        // ClassCastException only appears at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each of the three overloads notifies only after the new layout is in place, so the
        // lookups in onViewChanged find the new views. Calling any of them again repeats the whole
        // binding.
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

    public static SetAdditemFushuActivity_ .IntentBuilder_ intent(Context context) {
        return new SetAdditemFushuActivity_ .IntentBuilder_(context);
    }

    public static SetAdditemFushuActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SetAdditemFushuActivity_ .IntentBuilder_(supportFragment);
    }

    public static SetAdditemFushuActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SetAdditemFushuActivity_ .IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored with putBean. A later putBean for the
        // same class replaces the earlier bean.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id. The null checks below skip listener
        // wiring for such views.
        title_tv_menu = ((TextView) hasViews.internalFindViewById(R.id.title_tv_menu));
        title_topbar = ((TextView) hasViews.internalFindViewById(R.id.title_topbar));
        title_layout_left = ((RelativeLayout) hasViews.internalFindViewById(R.id.title_layout_left));
        add_sait_phone = ((ImageView) hasViews.internalFindViewById(R.id.add_sait_phone));
        sait_newphone = ((Button) hasViews.internalFindViewById(R.id.sait_newphone));
        agin_sait_phone = ((EditText) hasViews.internalFindViewById(R.id.agin_sait_phone));
        _id_user_name = ((EditText) hasViews.internalFindViewById(R.id._id_user_name));
        sait_phone = ((EditText) hasViews.internalFindViewById(R.id.sait_phone));
        sait_right = ((ImageView) hasViews.internalFindViewById(R.id.sait_right));
        agin_sait = ((RelativeLayout) hasViews.internalFindViewById(R.id.agin_sait));
        // All five click listeners forward to the same inherited onClick. That handler receives
        // the clicked view, so it can tell the views apart by id.
        if (title_layout_left!= null) {
            title_layout_left.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetAdditemFushuActivity_.this.onClick(view);
                }

            }
            );
        }
        if (add_sait_phone!= null) {
            add_sait_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetAdditemFushuActivity_.this.onClick(view);
                }

            }
            );
        }
        if (sait_newphone!= null) {
            sait_newphone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetAdditemFushuActivity_.this.onClick(view);
                }

            }
            );
        }
        if (agin_sait_phone!= null) {
            agin_sait_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetAdditemFushuActivity_.this.onClick(view);
                }

            }
            );
        }
        if (sait_phone!= null) {
            sait_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SetAdditemFushuActivity_.this.onClick(view);
                }

            }
            );
        }
        {
            // The same field is looked up again as a plain TextView. Only afterTextChanged does
            // work, forwarding to AfterTextChang; the other two callbacks are empty.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.agin_sait_phone));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        SetAdditemFushuActivity_.this.AfterTextChang(s);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                }
                );
            }
        }
        {
            // Edits in sait_phone go to AfterText, a different handler from the one used for
            // agin_sait_phone above.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.sait_phone));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                        SetAdditemFushuActivity_.this.AfterText(s);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                }
                );
            }
        }
        // Runs last, so it sees every field and listener already set.
        initView();
    }

    /**
     * Builder returned by the static intent methods. The two fragment fields record which kind of
     * fragment, if any, made the request, so that startForResult can return the result to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetAdditemFushuActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetAdditemFushuActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SetAdditemFushuActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SetAdditemFushuActivity_.class);
            fragment_ = fragment;
        }

        public PostActivityStarter startForResult(int requestCode) {
            // The start target is chosen in this order: support fragment, then framework fragment,
            // then an Activity context. A plain Context cannot receive results, so the last branch
            // only starts the activity and drops requestCode. The support-fragment branch passes
            // no options.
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

    }

}
