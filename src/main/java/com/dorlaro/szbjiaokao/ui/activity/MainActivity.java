/*
 * Runs the home screen: a three-page ViewPager driven by a RecyclerView menu, plus an ad container
 * and a draggable floating menu whose visibility follows values stored in SPUtils. initData builds
 * the menu and the pager in the same order, so a menu position equals a page index, and then
 * starts the ad and review helpers. Tapping the floating menu sets a jumping flag and opens the
 * review flow. When the user returns, onResume sees the flag, clears it and may call sceneSave.
 * The network result comes back through MyHandler, and a success marks ads as removed and hides
 * the ad views, including one inside the About page.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.base.FragmentPagerAdapter;
import com.dorlaro.szbjiaokao.AppApplication;
import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.base.MActivity;
import com.dorlaro.szbjiaokao.base.MFragment;
import com.dorlaro.szbjiaokao.leon.activity.MarketCommentActivity;
import com.dorlaro.szbjiaokao.leon.ad.AdAppLooperUtils;
import com.dorlaro.szbjiaokao.leon.ad.AdChaPingUtils;
import com.dorlaro.szbjiaokao.leon.ad.AdKaiPingExitAppUtils;
import com.dorlaro.szbjiaokao.leon.ad.AdSparkUtils;
import com.dorlaro.szbjiaokao.leon.event.MarketCommentAdConfigEvent;
import com.dorlaro.szbjiaokao.leon.event.MarketCommentEvent;
import com.dorlaro.szbjiaokao.leon.event.MarketCommentRemoveAdEvent;
import com.dorlaro.szbjiaokao.leon.event.MediationForegroundCloseEvent;
import com.dorlaro.szbjiaokao.leon.listener.OnAdKaiPingExitAppListener;
import com.dorlaro.szbjiaokao.leon.listener.OnHttpListener;
import com.dorlaro.szbjiaokao.leon.result.BaseResult;
import com.dorlaro.szbjiaokao.leon.utils.AppUtils;
import com.dorlaro.szbjiaokao.leon.utils.GsonUtil;
import com.dorlaro.szbjiaokao.leon.utils.HttpUtils;
import com.dorlaro.szbjiaokao.leon.utils.MarketCommentUtils;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;
import com.dorlaro.szbjiaokao.leon.utils.Utils;
import com.dorlaro.szbjiaokao.leon.widget.DragMenuView;
import com.dorlaro.szbjiaokao.leon.widget.MyToast;
import com.dorlaro.szbjiaokao.ui.adapter.NavigationAdapter;
import com.dorlaro.szbjiaokao.ui.fragment.AboutUsFragment;
import com.dorlaro.szbjiaokao.ui.fragment.PrepareExamFragment;
import com.dorlaro.szbjiaokao.ui.fragment.ResourceFragment;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity
        extends MActivity implements NavigationAdapter.OnNavigationListener {

    /**
     * Created along with the activity, so it is bound to that thread's Looper. sceneSave sends
     * results through it: what 1 for success, and what 0 with a String obj for an error.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Fragment 的下标索引
     */
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";
    /**
     * Extra key that carries a fragment Class. It is written even when the class is null, and
     * onNewIntent reads it to pick the page.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";


    @BindView(R.id.rl_main)
    RelativeLayout rl_main;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * 导航菜单视图
     */
    @BindView(R.id.rv_home_navigation)
    RecyclerView mNavigationView;

    /**
     * 导航菜单适配器
     */
    private NavigationAdapter mNavigationAdapter;

    /**
     * 页面适配器
     */
    private FragmentPagerAdapter<MFragment<?>> mPagerAdapter;

    @BindView(R.id.ad_layout)
    FrameLayout ad_layout;
    /**
     * Kept outside the pager so that sceneSaveSuccess can hide the ad inside the About page.
     */
    private AboutUsFragment aboutUsFragment;
    @BindView(R.id.float_menu)
    DragMenuView float_menu;

    /**
     * Stores the fragment class as a Serializable extra. Android requires FLAG_ACTIVITY_NEW_TASK
     * when the caller is not an Activity, so the flag is added only in that case.
     */
    public static void start(Context context, @Nullable Class<? extends MFragment<?>> cls) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, cls);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void initData() {

        AdSparkUtils.getInstance().initAdSpark(this);

        MarketCommentUtils.getInstance().marketCommentLooperTask(this);

        // Menu items go in the same order as the pager fragments below (prepare exam, resource,
        // about us), so menu positions 0 to 2 match pages 0 to 2.
        mNavigationAdapter = new NavigationAdapter(this);

        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.prepare_exam),
                ContextCompat.getDrawable(this, R.drawable.home_home_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.resource),
                ContextCompat.getDrawable(this, R.drawable.home_resource_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.about_us),
                ContextCompat.getDrawable(this, R.drawable.home_about_us_selector)));

        mNavigationAdapter.setOnNavigationListener(this);
        // Looks the view up directly if the bound field is still null, so the adapter is set on
        // the view from the layout.
        if (mNavigationView == null) {
            mNavigationView = findViewById(R.id.rv_home_navigation);
        }
        mNavigationView.setAdapter(mNavigationAdapter);


        mPagerAdapter = new FragmentPagerAdapter<>(this);

        mPagerAdapter.addFragment(PrepareExamFragment.newInstance());
        mPagerAdapter.addFragment(ResourceFragment.newInstance());
        aboutUsFragment = AboutUsFragment.newInstance();
        mPagerAdapter.addFragment(aboutUsFragment);

        // 设置成适配器
        if (mViewPager == null) {
            mViewPager = findViewById(R.id.view_pager);
        }
        mViewPager.setAdapter(mPagerAdapter);
        // Every page stays alive, so sceneSaveSuccess finds the About page's views from the start.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount() - 1);
        // 设置当前条目
        switchFragment(0);

        // Looked up again, which replaces the bound value. The click coordinates are not used, and
        // a tap only starts the review flow.
        float_menu = findViewById(R.id.float_menu);
        float_menu.setOnClickListener(new DragMenuView.OnClickListener() {
            @Override
            public void onClick(int x, int y) {
                marketComment();
            }
        });

        Log.e("leon_log", "-------------------------- float status " + SPUtils.getInstance(this).getAdSceneFloatStatus());
        // The floating review menu shows only when the stored status is exactly 1; any other value
        // hides it.
        if (SPUtils.getInstance(this).getAdSceneFloatStatus() == 1) {
            float_menu.setVisibility(View.VISIBLE);
        } else {
            float_menu.setVisibility(View.GONE);
        }

        // An interstitial is shown on entry only when the home flash-ad switch is on, and it uses
        // the stored flash ad id.
        if (SPUtils.getInstance(this).getHomeFlashAdShow()) {
            AdChaPingUtils.getInstance().showAD(this, SPUtils.getInstance(this).getFlashAd());
        }

        AdAppLooperUtils.getInstance(this).appLooperAd();

    }

    /**
     * ThreadMode.MAIN delivers these events on the main thread, so the handlers can start
     * activities or touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void marketCommentEvent(MarketCommentEvent event) {
        startActivity(MarketCommentActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mediationForegroundCloseEvent(MediationForegroundCloseEvent event) {
        Log.e("main_aty", "后台开屏广告结束后弹插屏");
        // Uses the background flash ad id, not the flash ad id used in initData.
        AdChaPingUtils.getInstance().showAD(this, SPUtils.getInstance(this).getBackgroundFlashAdId());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Maps the fragment class extra to a page index through the pager adapter; switchFragment
        // ignores an index of -1.
        switchFragment(mPagerAdapter.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the current page index. onRestoreInstanceState passes it back through
        // switchFragment, so the menu selection and the background match the restored page.
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(int position) {
        // -1 means no page matched; returning early leaves the pager, the menu selection and the
        // background unchanged.
        if (position == -1) {
            return;
        }

        if (mViewPager != null) {
            // 切换条目
            mViewPager.setCurrentItem(position);
        }
        if (mNavigationAdapter != null) {
            mNavigationAdapter.setSelectedPosition(position);
        }

        // Page 0 gets colour C5FCEAD and every other page gets white; for example, switching to
        // page 2 sets white. rl_main is looked up first if the binding has not filled it.
        if (rl_main == null) {
            rl_main = findViewById(R.id.rl_main);
        }
        rl_main.setBackgroundColor(ContextCompat.getColor(getContext(), position == 0 ? R.color.C5FCEAD : R.color.white));


    }

    @Override
    public boolean onNavigationItemSelected(int position) {
        mViewPager.setCurrentItem(position);
        rl_main.setBackgroundColor(ContextCompat.getColor(getContext(), position == 0 ? R.color.C5FCEAD : R.color.white));
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs the review check only when the floating menu is enabled and marketComment set the
        // jumping flag before the user left.
        if (SPUtils.getInstance(this).getAdSceneFloatStatus() == 1 && SPUtils.getInstance(this).getMarketCommentFloatJumping()) {
            // 判断手机是否为小米、或者华为、荣耀
            marketCommentCallback();
        }

        // Once a review is recorded, every return to this screen destroys the interstitial and
        // hides both the ad container and the floating menu.
        if (SPUtils.getInstance(this).getMarketCommented()) {
            AdChaPingUtils.getInstance().destoryAd();
            ad_layout.setVisibility(View.GONE);
            float_menu.setVisibility(View.GONE);
        }

        AppUtils.getInstance().shuangDianVpn(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches both adapters and the navigation listener, so no adapter keeps a reference back
        // to this activity.
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        mNavigationAdapter.setOnNavigationListener(null);


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // A back press is consumed on ACTION_DOWN and sent to exitAppAd instead of finishing
            // the activity. Any other key returns false without calling super.
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    exitAppAd();
                    return true;
                }
        }
        return false;
    }

    private void exitAppAd() {
        Log.e("exit_app_ad", "ad_show " + SPUtils.getInstance(this).getExitAppAdShow() + " , ad_id " + SPUtils.getInstance(this).getExitAppAdId());
        // When the exit ad is enabled it is shown in ad_layout, and the user goes home only after
        // it closes; otherwise home opens at once.
        if (SPUtils.getInstance(this).getExitAppAdShow()) {
            AdKaiPingExitAppUtils.getInstance(new OnAdKaiPingExitAppListener() {
                @Override
                public void onAdClose() {
                    backToDesktop();
                }
            }).showAd(MainActivity.this, SPUtils.getInstance(MainActivity.this).getExitAppAdId(), ad_layout);
        } else {
            backToDesktop();
        }
    }

    private void backToDesktop() {
        // Clears any exit-ad views, then starts the home screen with ACTION_MAIN and
        // CATEGORY_HOME. This activity is not finished.
        ad_layout.removeAllViews();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void marketComment() {
        // Copies the praise text to the clipboard only when it is non-empty. The jumping flag is
        // set before leaving so that onResume can tell the user came back from the review flow.
        if (!TextUtils.isEmpty(SPUtils.getInstance(this).getMarketCommentPraise())) {
            Utils.getInstance().copy(SPUtils.getInstance(this).getMarketCommentPraise(), this);
            MyToast.show(this, "已为您复制简便评论，粘贴即可使用");
        }
        SPUtils.getInstance(this).setMarketCommentFloatJumping(true);
        // 跳转好评页面
        MarketCommentUtils.getInstance().marketComment(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void marketCommentAdConfigEvent(MarketCommentAdConfigEvent event) {
        // 评论去广告成功后
        // 再次请求广告配置成功后，关闭页面
        Log.d("market_comment_aty", "评论去广告成功，再次请求广告配置成功，关闭页面");
        // 关闭评论页面
        EventBus.getDefault().post(new MarketCommentRemoveAdEvent());
        // Runs after the MarketCommentRemoveAdEvent broadcast and clears the stored showing flag.
        SPUtils.getInstance(this).setMarketCommentShowing(false);
    }

    private void marketCommentCallback() {
        if (SPUtils.getInstance(this).getMarketCommentFloatJumping()) {

            // The flag is cleared first, so one return from the review flow triggers at most one
            // check, whatever happens afterwards.
            SPUtils.getInstance(this).setMarketCommentFloatJumping(false);

            // 判断手机是否为小米、或者华为、荣耀
            String lowerCase = Build.BRAND.toLowerCase(Locale.ROOT);
            Log.d("market_comment_aty", "lowerCase " + lowerCase);
            // On xiaomi, redmi, huawei and honor (brand lower-cased with Locale.ROOT), the reward
            // goes through only when getMarketCommentTime is true. Every other brand goes straight
            // to sceneSave.
            if (lowerCase.equals("xiaomi") || lowerCase.equals("redmi")
                    || lowerCase.equals("huawei") || lowerCase.equals("honor")) {
                Log.d("market_comment_aty", "time " + SPUtils.getInstance(this).getMarketCommentTime());
                if (SPUtils.getInstance(this).getMarketCommentTime()) {
                    // 已经评论过
                    MyToast.show(this, "领取成功，已为您去除广告" + SPUtils.getInstance(this).getMarketCommentBenefit() + "小时~");
                    // 发送去除广告成功请求
                    sceneSave();
                } else {
                    MyToast.show(this, "还没有给好评哦!");
                }
            } else {
                // 发送去除广告成功请求
                sceneSave();
            }
        }
    }

    private void sceneSave() {
        // Reports the floating scene id to the server. Code 0 records the review, refreshes the ad
        // config and posts what 1. A non-zero code posts what 0 with the server message. A null
        // parse result posts a fixed text, and onError posts the exception string.
        HttpUtils.getInstance().sceneSave(this, SPUtils.getInstance(this).getAdSceneFloatId(), new OnHttpListener() {
            @Override
            public void onSuccess(String data) {
                BaseResult baseResult = GsonUtil.stringToObject(data, BaseResult.class);
                if (baseResult != null) {
                    if (baseResult.getCode() == 0) {
                        SPUtils.getInstance(MainActivity.this).setMarketCommented(true);
                        HttpUtils.getInstance().adConfig(MainActivity.this);
                        myHandler.obtainMessage(1).sendToTarget();
                    } else {
                        Message msg = myHandler.obtainMessage(0);
                        msg.obj = baseResult.getMsg();
                        msg.sendToTarget();
                    }
                } else {
                    Message msg = myHandler.obtainMessage(0);
                    msg.obj = "服务器错误";
                    msg.sendToTarget();
                }
            }

            @Override
            public void onError(Throwable e) {
                Message msg = myHandler.obtainMessage(0);
                msg.obj = e.toString();
                msg.sendToTarget();
            }
        });
    }

    /**
     * Runs on the handler's thread after a successful sceneSave. It destroys the interstitial,
     * asks the application to finish its ad activity and hides every ad view, including the About
     * page's.
     */
    private void sceneSaveSuccess() {
        // 关闭插屏
        AdChaPingUtils.getInstance().destoryAd();
        // 关闭启动页
        AppApplication.getInstance().finishAdActivity();
        ad_layout.setVisibility(View.GONE);
        float_menu.setVisibility(View.GONE);
        aboutUsFragment.hideXinXiLiuAd();
    }

    private void sceneSaveError(String msg) {
        MyToast.show(this, msg);
    }

    /**
     * Hides the same two views as sceneSaveSuccess without touching the ads or the server.
     */
    public void hideSceneAd() {
        ad_layout.setVisibility(View.GONE);
        float_menu.setVisibility(View.GONE);
    }


    /**
     * Holds the activity only weakly, so a pending message does not keep a destroyed activity in
     * memory.
     */
    private static class MyHandler extends Handler {
        WeakReference<MainActivity> weakReference;

        public MyHandler(MainActivity aty) {
            weakReference = new WeakReference<>(aty);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Drops messages that arrive after the activity has been collected; unknown what
            // values are ignored.
            MainActivity aty = weakReference.get();
            // 页面已被回收
            if (aty == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    aty.sceneSaveError((String) msg.obj);
                    break;
                case 1:
                    aty.sceneSaveSuccess();
                    break;
            }
        }
    }

}
