/*
 * Shows one PDF document fetched from the server for an exam type and question category, with
 * optional ads. initData reads the two launch extras, sets the title, shows a loading dialog and
 * calls getQList. getQList posts both values to the server. On a zero code it opens the first
 * item's fileUrl on a new thread and hands the stream to loadPdf, whose load-complete callback
 * hides the dialog. A Timer ticks once per second and posts a PdfIntervalAdEvent, which
 * pdfIntervalAdEvent handles on the main thread. onDestroy cancels the timer and its task.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.https.EasyHttp;
import com.base.https.Logger;
import com.base.https.listener.OnHttpListener;
import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.api.JkApi;
import com.dorlaro.szbjiaokao.base.MActivity;
import com.dorlaro.szbjiaokao.helper.HttpCallback;
import com.dorlaro.szbjiaokao.leon.ad.AdChaPingUtils;
import com.dorlaro.szbjiaokao.leon.event.PdfIntervalAdEvent;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;
import com.dorlaro.szbjiaokao.widget.pdfview.PDFView;
import com.dorlaro.szbjiaokao.widget.pdfview.listener.OnLoadCompleteListener;
import com.dorlaro.szbjiaokao.widget.pdfview.util.FitPolicy;
import com.dorlaro.szbjiaokao.widget.titlbar.TitleBar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResourcesActivity extends MActivity {
    /**
     * Both values come from the launch intent and go unchanged into the request body; questType
     * also picks the title.
     */
    String examinationType, questType;
    @BindView(R.id.pd_view)
    PDFView pdfView;
    @BindView(R.id.titlebar)
    TitleBar titlebar;

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
     * context such as an application or service context, so the flag is added only in that case.
     */
    public static void start(Context context, String examinationType, String questType) {
        Intent intent = new Intent(context, ResourcesActivity.class);
        intent.putExtra("examinationType", examinationType);
        intent.putExtra("questType", questType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        examinationType = getIntent().getStringExtra("examinationType");
        questType = getIntent().getStringExtra("questType");

        // statusBarDarkFont(false) asks for light status-bar icons and text.
        getStatusBarConfig().statusBarDarkFont(false).init();

        // Only questType values "3" to "7" set a title; any other value, including null, leaves
        // the layout's default title.
        if ("3".equals(questType)) {
            titlebar.setTitle("易错题集");
        } else if ("4".equals(questType)) {
            titlebar.setTitle("新规技巧");
        } else if ("5".equals(questType)) {
            titlebar.setTitle("速记技巧");
        } else if ("6".equals(questType)) {
            titlebar.setTitle("英文缩写");
        } else if ("7".equals(questType)) {
            titlebar.setTitle("精简500题");
        }
        // The dialog stays up until the PDF finishes loading or some branch of getQList hides it.
        showDialog("加载中...");
        getQList();

        // 广告对应显示
        if (SPUtils.getInstance(this).getEnterPdfAdShow()) {
            AdChaPingUtils.getInstance().showAD(this, SPUtils.getInstance(this).getEnterPdfAdId());
        }
        if (SPUtils.getInstance(this).getPdfIntervalAdShow()){
            initPdfIntervalTask();
        }
    }

    /**
     * Timer state is kept in fields so that onDestroy can cancel it; taskCount is the number of
     * seconds left before the next interval ad.
     */
    private TimerTask task;
    private Timer timer;
    private int taskCount;
    private final int TASK_MAX = SPUtils.getInstance(this).getPdfIntervalAdTime();
    /**
     * The first run comes at once (delay 0) and then once every 1000 ms. With TASK_MAX 30, the
     * count drops to 29 at t=0 and reaches 0 on the 30th run at t=29 s. It is then reset, so the
     * next post comes at t=59 s.
     */
    private void initPdfIntervalTask() {
        Log.e("pdf_interval", "TASK_MAX "+TASK_MAX);
        taskCount = TASK_MAX;
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                try {
                    // This runs on the Timer's background thread, not the UI thread.
                    taskCount--;
                    Log.d("pdf_interval", "taskCount "+taskCount);
                    // A post happens only when the count lands exactly on zero, after which it
                    // restarts from TASK_MAX.
                    if (taskCount==0) {
                        taskCount = TASK_MAX;
                        // 执行显示广告事件
                        EventBus.getDefault().post(new PdfIntervalAdEvent());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(task, 0, 1000L);
    }

    /**
     * The event is posted from the timer thread, and ThreadMode.MAIN makes EventBus deliver it on
     * the main thread so the ad can be shown from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pdfIntervalAdEvent(PdfIntervalAdEvent event) {
        // 显示广告
        AdChaPingUtils.getInstance().showAD(this, SPUtils.getInstance(this).getPdfIntervalAdId());
    }

    /**
     * Request body is JSON with examinationType and questType. The response is expected to carry
     * code, msg and a data array whose first element has fileUrl.
     */
    private void getQList() {
        Log.e("subject_data", "ResourcesActivity examinationType " + examinationType + " , questType " + questType);
        Map<String, Object> map = new HashMap<>();
        map.put("examinationType", examinationType);
        map.put("questType", questType);
        EasyHttp.post(this)
                .api(JkApi.getQList)
                .json(map)
                .request(new HttpCallback<Object>(new OnHttpListener() {

                    @Override
                    public void onSucceed(Object result) {
                        Logger.d(result.toString());
                        JSONObject jsonObject = JSON.parseObject(result.toString());
                        int code = jsonObject.getIntValue("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            // An empty or missing data array just hides the dialog and leaves the
                            // PDF view blank.
                            if (data == null || data.isEmpty()) {
                                hideDialog();
                                return;
                            }
                            // Only the first entry is used; any further entries are ignored.
                            JSONObject firstItem = data.getJSONObject(0);
                            String fileUrl = firstItem.getString("fileUrl");

                            // The download runs on a new thread because network I/O is not allowed
                            // on the main thread.
                            new Thread(() -> {
                                try {
                                    URL url = new URL(fileUrl);
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                    // Only the connect phase is limited to 3 s; no read timeout is
                                    // set.
                                    conn.setConnectTimeout(3000);
                                    InputStream inputStream = conn.getInputStream();
                                    loadPdf(inputStream);
                                } catch (Exception e) {
                                    // Any failure here, such as a bad URL, timeout or HTTP error
                                    // stream, hides the dialog and leaves the view empty.
                                    hideDialog();
                                    e.printStackTrace();
                                }
                            }).start();
                        } else {
                            // A non-zero code counts as a server-side failure: msg is only logged
                            // and the user sees no message.
                            hideDialog();
                            Logger.d(msg);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On a network or parse failure, the exception message is shown as a
                        // toast.
                        hideDialog();
                        toast(e.getMessage());
                    }
                }));
    }

    /**
     * Renders the stream as vertically scrolling pages, each fitted to the view width. The library
     * reads the stream, and loadComplete receives the page count once it is ready, which is the
     * normal point where the loading dialog is hidden. The document is opened with a fixed
     * password.
     */
    private void loadPdf(InputStream inputStream) {
        pdfView.fromStream(inputStream)
                .enableSwipe(true) // 是否允许翻页，默认是允许翻页
                .swipeHorizontal(false) // 纵向翻页
                .enableDoubletap(true) // 设置是否允许双击缩放
                .defaultPage(0) //设置默认显示的页。0是第一页
                .onLoad(new OnLoadCompleteListener() { // 调用加载和显示pdf文档完成监听
                    @Override
                    public void loadComplete(int nbPages) {
                        Logger.d("\n====loadComplete====" + nbPages);
                        hideDialog();
                    }
                })
                .onPageChange((page, pageCount) -> {  //用户改变页面时所调用的函数包含了页面的信息
                    // currentPage,当前页
                    // totalPageCount,总页面
                    Logger.d("currentPage=" + page + "\n" + "totalPageCount=" + pageCount);
                })
                .onLongPress((MotionEvent event) -> {// 长按时回调
                    event.getAction();
                })

                .enableAnnotationRendering(false)     // render annotations (such as comments, colors or forms)
                .password("123456")                  // PDF密码
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                // spacing between pages in dp. To define spacing color, set view background
                .spacing(0)
                .autoSpacing(false) // add dynamic spacing to fit each page on its own on the screen
                .pageFitPolicy(FitPolicy.WIDTH) // mode to fit pages in the view
                .fitEachPage(false) // 在每个页面的基础上适配每个页面
                .pageSnap(false) //为true时，左右滑动设置每次只滑动一页（需要关闭`swipeHorizontal()`功能）
                .pageFling(false) // 是否设置每次只翻一页
                .nightMode(false)
                .load();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resources;
    }


    /**
     * The timer is cancelled after the base class cleanup, so no further ad events are posted once
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        if(task !=null){
            task.cancel();
            task =null;
        }
    }


}
