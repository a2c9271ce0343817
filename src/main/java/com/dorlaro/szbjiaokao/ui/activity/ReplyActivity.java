/*
 * Runs a feedback form where the user picks one question type from a grid, writes a description
 * and a contact, then taps submit. Submit first needs the phone-state permission. If it is
 * missing, a tips dialog leads to the permission request. Both routes end in getSubmitParams,
 * which validates the form and hands the values to submit. submit posts them as JSON and, on
 * response code 0, opens ReplyResultActivity and closes this form. The chosen type lives only in
 * the adapter items' choice flags.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.https.EasyHttp;
import com.base.https.Logger;
import com.base.https.listener.OnHttpListener;
import com.base.widget.WrapRecyclerView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.aop.SingleClick;
import com.dorlaro.szbjiaokao.api.JkApi;
import com.dorlaro.szbjiaokao.base.AppConfig;
import com.dorlaro.szbjiaokao.base.MActivity;
import com.dorlaro.szbjiaokao.entity.TypeEntity;
import com.dorlaro.szbjiaokao.helper.CommonDataHelper;
import com.dorlaro.szbjiaokao.helper.GridSpaceItemDecoration;
import com.dorlaro.szbjiaokao.helper.HttpCallback;
import com.dorlaro.szbjiaokao.helper.SoftKeyBoardListener;
import com.dorlaro.szbjiaokao.helper.Utils;
import com.dorlaro.szbjiaokao.helper.WGridLayoutManager;
import com.dorlaro.szbjiaokao.ui.adapter.QuestionAdapter;
import com.dorlaro.szbjiaokao.widget.dialog.CommonTipsDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ReplyActivity extends MActivity {


    @BindView(R.id.rv_item)
    WrapRecyclerView rv_item;

    @BindView(R.id.et_question)
    AppCompatEditText et_question;

    @BindView(R.id.et_contact)
    AppCompatEditText et_contact;

    @BindView(R.id.tv_submit)
    TextView tv_submit;

    @BindView(R.id.rootview)
    LinearLayout rootview;

    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;

    QuestionAdapter adapter;
    List<TypeEntity> fList;


    /**
     * Launches this screen; startActivity from a non-Activity context such as the application
     * context requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReplyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply;
    }

    @Override
    protected void initData() {
        rv_item.addItemDecoration(new GridSpaceItemDecoration(20, false));
        // Three spans per row for the question-type cells.
        rv_item.setLayoutManager(new WGridLayoutManager(getContext(), 3));
        adapter = new QuestionAdapter(getContext());
        // Keeps the selection single: a tap sets choice true only at the tapped position and false
        // everywhere else, e.g. tapping position 2 of five items leaves only item 2 chosen; the
        // full redraw clears stale highlights.
        adapter.setItemClick((entity, position) -> {
            if (entity == null) {
                return;
            }
            List<TypeEntity> tList = adapter.getData();
            for (int i = 0; i < tList.size(); i++) {
                tList.get(i).setChoice(position == i);
            }
            adapter.notifyDataSetChanged();
        });
        fList = CommonDataHelper.getInstance().getFeedbackEntity();
        rv_item.setAdapter(adapter);
        adapter.setData(fList);
        setOnClickListener(tv_submit);
        // Shifts the whole form up while the soft keyboard is open by 45% of its height, e.g. an
        // 800 px keyboard scrolls the root 360 px; hiding it scrolls back to 0.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //软键盘显示，执行此处代码
                rootview.scrollTo(0, (int) (height * 0.45));
            }

            @Override
            public void keyBoardHide(int height) {
                //软键盘隐藏，执行此处代码
                rootview.scrollTo(0, 0);
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == tv_submit) {
            // The device identifier is read only once READ_PHONE_STATE is granted; otherwise the
            // explanation dialog comes first, and the form is not validated until a permission
            // route reaches getSubmitParams.
            if (XXPermissions.isGranted(getContext(), Permission.READ_PHONE_STATE)) {
                getSubmitParams(Utils.getDeviceIdentifier(getContext()));
            } else {
                showPermissionTipsDialog();
            }
        }
    }

    private void showPermissionTipsDialog() {
        new CommonTipsDialog.Builder(getContext(),
                "温馨提示", "为了更好的反馈问题及提升您的应用体验，" +
                "我们需要访问您的电话信息获取设备标识符，请授予电话权限！", "确定", "取消", false)
                .setListener(dialog -> {
                    // Confirming starts the system permission request, then closes the tips
                    // dialog.
                    requestPermission();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void requestPermission() {
        XXPermissions.with(this)
                .permission(Permission.READ_PHONE_STATE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Continues only when every requested permission was granted; the
                        // identifier is read here because it was unavailable before the grant.
                        if (all) {
                            String deviceId = Utils.getDeviceIdentifier(getContext());
                            getSubmitParams(deviceId);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial gets a toast asking for a manual grant; an ordinary
                        // denial stays silent, and tapping submit again asks anew.
                        if (never) {
                            toast("获取电话信息权限被拒绝，请手动授予");
                        }
                    }
                });
    }

    /**
     * Checks type, then description, then contact, and stops at the first failure with its toast,
     * so one message shows per tap; only zero-length text is rejected, whitespace passes.
     */
    private void getSubmitParams(String deviceId) {
        TypeEntity entity = getTypeEntity();
        if (entity == null) {
            toast("请选中问题类型");
            return;
        }
        Editable feedback = et_question.getText();
        if (feedback == null || TextUtils.isEmpty(feedback)) {
            toast("请说说您的建议或问题");
            return;
        }
        Editable contact = et_contact.getText();
        if (contact == null || TextUtils.isEmpty(contact)) {
            toast("请留下您的邮箱或者手机号码");
            return;
        }
        submit(entity.getId(), feedback.toString(), contact.toString(), deviceId);
    }

    /**
     * Returns the first item with its choice flag set, or null when the adapter or its data is
     * null or nothing is chosen; after any tap the click handler leaves at most one flag set.
     */
    private TypeEntity getTypeEntity() {
        if (this.adapter != null && this.adapter.getData() != null) {
            List<TypeEntity> tList = this.adapter.getData();
            for (int i = 0; i < tList.size(); i++) {
                if (tList.get(i).isChoice()) {
                    return tList.get(i);
                }
            }
            return null;
        }
        return null;

    }

    /**
     * Builds the JSON body from app config, the platform SDK level and the form values, then posts
     * it to the feedback endpoint.
     */
    private void submit(int type, String feedback, String contact, String deviceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("packageName", AppConfig.getPackageName());
        params.put("agentId", AppConfig.getAgentId());
        params.put("deviceVesrion", Build.VERSION.SDK_INT);
        params.put("feedbackContennt", feedback);
        params.put("contactInformation", contact);
        params.put("type", type);
        // An empty identifier becomes a fresh random UUID, so such submissions carry a different
        // id each time.
        params.put("deviceId", TextUtils.isEmpty(deviceId) ? UUID.randomUUID().toString() : deviceId);
        EasyHttp.post(this)
                .api(JkApi.feedback)
                .json(params)
                .request(new HttpCallback<>(new OnHttpListener<Object>() {
                    @Override
                    public void onSucceed(Object result) {
                        try {
                            Logger.d(result.toString());
                            // The body must parse as JSON with an integer code; a missing code
                            // unboxes null and throws, landing like any parse error in the catch
                            // below.
                            JSONObject jsonObject = JSON.parseObject(result.toString());
                            int code = jsonObject.getInteger("code");
                            String msg = jsonObject.getString("msg");
                            // Code 0 opens the result screen and finishes this form so Back skips
                            // it; any other code shows the server's msg.
                            if (code == 0) {
                                toast("反馈成功");
                                ReplyResultActivity.start(getContext());
                                finish();
                            } else {
                                toast(msg);
                            }
                        } catch (Exception e) {
                            toast("数据加载异常");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Logger.d(e.getMessage());
                        // Every request failure gets the same network toast, whatever the cause.
                        toast("当前网络不可用,请检查您的网络连接");
                    }
                }));
    }
}
