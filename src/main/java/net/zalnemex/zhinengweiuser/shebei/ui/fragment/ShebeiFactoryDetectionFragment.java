/*
 * Shows a device's oil-sample detection screen with two tabs: a paged record list fed by a
 * Retrofit call, and a chart page shown in a WebView. onCreateView binds the views, sets up the
 * list, the refresh layout and the WebView, builds the chart URL from the saved token and the
 * static vehicle number held by SheBieXiangqingActivity, and then selects the list tab. The list
 * tab starts an animated pull-to-refresh whose listener calls loadData(true). Scrolling to the end
 * calls loadData(false), and pageNum carries the next page number between calls. The statistics
 * tab reloads the chart URL each time it is selected.
 */
package net.zalnemex.zhinengweiuser.shebei.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengwei.TitleBarUtil;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.application.MyApplication;
import net.zalnemex.zhinengweiuser.retrofit.Api1;
import net.zalnemex.zhinengweiuser.retrofit.BaseObserver;
import net.zalnemex.zhinengweiuser.retrofit.BaseResponse;
import net.zalnemex.zhinengweiuser.retrofit.CommonListResult;
import net.zalnemex.zhinengweiuser.retrofit.RetrofitProvider;
import net.zalnemex.zhinengweiuser.shebei.adapter.OilDetectionLogAdapter;
import net.zalnemex.zhinengweiuser.shebei.bean.OilDetectionLog;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieXiangqingActivity;

public class ShebeiFactoryDetectionFragment extends Fragment {
    /**
     * These view fields are package-private so the binding class in the same package can assign
     * them during ButterKnife.bind and null them in unbind.
     */
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    TextView tab_log_list;
    TextView tab_statistics;
    WebView webView;
    private OilDetectionLogAdapter adapter;
    private Unbinder unbinder;
    /**
     * Next page to request on load-more. A refresh asks for page 1 and then sets this to 2, and
     * each later load-more adds one. Example: a refresh followed by two load-mores requests pages
     * 1, 2 and 3 and leaves pageNum at 4.
     */
    private int pageNum = 1;
    /**
     * Chart page address, built in onCreateView and empty until then.
     */
    private String url = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shebei_factory_detection, container, false);
        // Must run before initView and initWebView, which use the bound fields. The Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initWebView();
        // The token from the saved system config and the vehicle number are appended to the query
        // string as they are.
        String token = SystemConfigFactory.getInstance(MyApplication.getInstance()).getSystemConfig().getToken();
        url = getString(R.string.apiwork) + "chart/index?app=true&platToken=" + token + "&vcl_no=" +
                SheBieXiangqingActivity.vcl_no;
        // Makes the list the default tab and starts the first load through refreshLog.
        clickView(tab_log_list);
        return view;
    }

    private void initView(View view) {
        TitleBarUtil.setTitle(view, "油样检测");
        TitleBarUtil.setBackClick(getActivity(), view);
        adapter = new OilDetectionLogAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The adapter shows this view whenever its data list is empty, for example after a refresh
        // returns no records.
        View emptyView = View.inflate(getContext(), R.layout.empty, null);
        adapter.setEmptyView(emptyView);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        // Load-more is not offered while the loaded rows do not fill the screen.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });

    }

    public void loadData(boolean isRefresh) {
        // Requests 20 records per page for the vehicle number shared through
        // SheBieXiangqingActivity, and a refresh always asks for page 1. The call runs on the io
        // scheduler and results arrive on the main thread, so the callbacks can touch the adapter
        // and the refresh layout.
        RetrofitProvider.getRetrofit().create(Api1.class)
                .oilDetectionList(SheBieXiangqingActivity.vcl_no, isRefresh ? 1 : pageNum, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<CommonListResult<OilDetectionLog>>() {
                    @Override
                    public void onSuccess(BaseResponse<CommonListResult<OilDetectionLog>> baseResponse) {
                        List<OilDetectionLog> records = baseResponse.getResult().getRecords();
                        // A null record list stops here and leaves both the adapter and pageNum
                        // unchanged.
                        if (records == null) {
                            Toast.makeText(getActivity(), "数据为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A refresh replaces the list and turns load-more back on, since an
                        // earlier short page may have switched it off. pageNum becomes 2 so the
                        // next load-more fetches the second page.
                        if (isRefresh) {
                            pageNum = 2;
                            adapter.setNewData(records);
                            smartRefreshLayout.setEnableLoadMore(true);
                        } else {
                            pageNum++;
                            adapter.addData(records);
                        }
                        // A page shorter than the page size of 20 is treated as the last one.
                        // Example: 20 records keep load-more on, and 7 records turn it off.
                        if (records.size() < 20) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onFail(BaseResponse<CommonListResult<OilDetectionLog>> baseResponse) {
                        Toast.makeText(getActivity(), baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onHttpFail(Throwable e, String message) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        // Both are finished because this callback cannot tell whether a refresh or
                        // a load-more started the request.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });
    }

    public void refreshLog() {
        // Skips the call if a refresh is already running, so repeated tab taps do not start extra
        // loads. autoRefresh runs with no delay, a 300 ms animation, drag rate 1 and animationOnly
        // false, so the refresh listener fires and loadData(true) runs.
        if (!smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.autoRefresh(0, 300, 1, false);
        }
    }

    public void refreshWeb() {
        // Reloads the chart on every call. Together with LOAD_NO_CACHE from initWebView, this
        // fetches the statistics again each time.
        webView.loadUrl(url);
    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Loads the link in this WebView and returns true, so every navigation stays
                // inside this view.
                webView.loadUrl(url);//以此方式来代替原先的跳转
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Writes page console output to logcat at error level, with the source, line
                // number and message.
                Log.e("===========", "onConsoleMessage: " +
                        consoleMessage.sourceId() + "|" + consoleMessage.lineNumber() + "|" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the chart page. Caching is turned off, so
        // each load goes to the server.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * The binding class routes taps on both tabs here, and onCreateView also calls it directly.
     * Each branch shows one content view, hides the other, updates the selected state of both tabs
     * and reloads the content it shows.
     */
    @OnClick({R.id.tab_log_list, R.id.tab_statistics})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.tab_log_list:
                smartRefreshLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                tab_log_list.setSelected(true);
                tab_statistics.setSelected(false);
                refreshLog();
                break;
            case R.id.tab_statistics:
                smartRefreshLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                tab_log_list.setSelected(false);
                tab_statistics.setSelected(true);
                refreshWeb();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and removes the tab click listeners, so the views must not
        // be used after this.
        unbinder.unbind();
    }
}
