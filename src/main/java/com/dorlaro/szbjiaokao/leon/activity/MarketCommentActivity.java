/*
 * Runs the popup that offers ad-free hours for a market review. The go button copies the suggested
 * review text, sets a flag and opens the market; on return, onResume sends the scene save. A
 * successful save records the review, sets isSaved and asks for a fresh ad config. The later
 * AdConfigEvent shows the reward and posts MarketCommentAdConfigEvent, and
 * MarketCommentRemoveAdEvent closes the page. A showing flag in SPUtils spans initData to
 * onDestroy.
 */
package com.dorlaro.szbjiaokao.leon.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.base.MActivity;
import com.dorlaro.szbjiaokao.leon.event.AdConfigEvent;
import com.dorlaro.szbjiaokao.leon.event.MarketCommentAdConfigEvent;
import com.dorlaro.szbjiaokao.leon.event.MarketCommentRemoveAdEvent;
import com.dorlaro.szbjiaokao.leon.listener.OnHttpListener;
import com.dorlaro.szbjiaokao.leon.result.BaseResult;
import com.dorlaro.szbjiaokao.leon.utils.GsonUtil;
import com.dorlaro.szbjiaokao.leon.utils.HttpUtils;
import com.dorlaro.szbjiaokao.leon.utils.MarketCommentUtils;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;
import com.dorlaro.szbjiaokao.leon.utils.Utils;
import com.dorlaro.szbjiaokao.leon.widget.MyToast;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 弹窗场景：好评去广告
 */
public class MarketCommentActivity extends MActivity {

    /**
     * 是否跳转了应用市场
     */
    private boolean isJumpMarketComment;
    /**
     * 好评已保存，等待广告配置刷新
     */
    private boolean isSaved;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_comment;
    }

    @Override
    protected void initData() {
        // Cleared in onDestroy, whichever path ends the page.
        SPUtils.getInstance(this).setMarketCommentShowing(true);
        ((TextView) findViewById(R.id.tv_benefit)).setText("给个好评，免广告" + SPUtils.getInstance(this).getMarketCommentBenefit() + "小时");
        setOnClickListener(findViewById(R.id.tv_go), findViewById(R.id.tv_close));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_close) {
            finish();
            return;
        }
        // The text is copied only when one is configured; the market opens either way.
        if (!TextUtils.isEmpty(SPUtils.getInstance(this).getMarketCommentPraise())) {
            Utils.getInstance().copy(SPUtils.getInstance(this).getMarketCommentPraise(), this);
            MyToast.show(this, "已为您复制简便评论，粘贴即可使用");
        }
        // Set before leaving so that the onResume after coming back runs the save; other resumes,
        // the first one included, return early.
        isJumpMarketComment = true;
        MarketCommentUtils.getInstance().marketComment(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isJumpMarketComment) {
            return;
        }
        // Cleared at once so that each trip to the market gives at most one save attempt.
        isJumpMarketComment = false;
        String lowerCase = Build.BRAND.toLowerCase(Locale.ROOT);
        // On four listed brands the save also needs getMarketCommentTime to be true; otherwise
        // only a reminder toast shows and the user can tap go again.
        if ((lowerCase.equals("xiaomi") || lowerCase.equals("redmi") || lowerCase.equals("huawei") || lowerCase.equals("honor"))
                && !SPUtils.getInstance(this).getMarketCommentTime()) {
            MyToast.show(this, "还没有给好评哦!");
            return;
        }
        // Toasts in this callback go through runOnUiThread, so they work whichever thread the
        // callback uses.
        HttpUtils.getInstance().sceneSave(this, SPUtils.getInstance(this).getAdSceneConfigId(), new OnHttpListener() {
            @Override
            public void onSuccess(String data) {
                BaseResult baseResult = GsonUtil.stringToObject(data, BaseResult.class);
                // Code 0 counts as success; an unparseable body gives a null result and a generic
                // server-error toast, and any other code shows the server's message.
                if (baseResult != null && baseResult.getCode() == 0) {
                    SPUtils.getInstance(MarketCommentActivity.this).setMarketCommented(true);
                    isSaved = true;
                    // The reward toast is not shown here; it waits for an AdConfigEvent, which
                    // isSaved lets through.
                    HttpUtils.getInstance().adConfig(MarketCommentActivity.this);
                } else {
                    runOnUiThread(() -> MyToast.show(MarketCommentActivity.this, baseResult == null ? "服务器错误" : baseResult.getMsg()));
                }
            }

            @Override
            public void onError(Throwable th) {
                runOnUiThread(() -> MyToast.show(MarketCommentActivity.this, th.toString()));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adConfigEvent(AdConfigEvent event) {
        // Before a successful save on this page, AdConfigEvents are ignored.
        if (isSaved) {
            MyToast.show(this, "领取成功，已为您去除广告" + SPUtils.getInstance(this).getMarketCommentBenefit() + "小时~");
            EventBus.getDefault().post(new MarketCommentAdConfigEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void marketCommentRemoveAdEvent(MarketCommentRemoveAdEvent event) {
        // Any MarketCommentRemoveAdEvent closes the popup, and onDestroy then clears the showing
        // flag.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPUtils.getInstance(this).setMarketCommentShowing(false);
    }
}
