/*
 * Checks the two feedback forms, FeedbackActivity and ReplyActivity, against the local StubServer,
 * which records each body posted to it by path. setUp notes how many feedbacks the server already
 * holds, so sent() can require exactly one new one and return it. The test registers on the event
 * bus for UploadResultEvent to count image upload results, and each activity built with start() is
 * destroyed in tearDown. addImage walks the image path: the add tile, the optional confirm dialog,
 * the system picker, and a freshly written PNG returned as the picker's result.
 */
package com.dorlaro.szbjiaokao;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorlaro.szbjiaokao.leon.event.UploadResultEvent;
import com.dorlaro.szbjiaokao.ui.activity.FeedbackActivity;
import com.dorlaro.szbjiaokao.ui.activity.ReplyActivity;
import com.dorlaro.szbjiaokao.ui.activity.ReplyResultActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

/** The two feedback forms against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Every controller built by start(), so tearDown can destroy each screen.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Upload results in the order they were posted on the main thread.
     */
    private final List<UploadResultEvent> uploads = new ArrayList<>();
    private StubServer server;
    /**
     * The feedback count before the test; later checks compare against it, not against zero.
     */
    private int feedbacks;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshEventBus();
        server = TestSupport.startServer();
        feedbacks = server.posted("feedback").size();
        // Registered after the bus reset, so only this test's uploads are collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering first keeps the screens being destroyed from adding events to this test.
        EventBus.getDefault().unregister(this);
        started.forEach(ActivityController::destroy);
    }

    /**
     * MAIN delivers the event on the main looper, so the list is filled as Robolectric runs that
     * looper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpload(UploadResultEvent event) {
        uploads.add(event);
    }

    /**
     * intent may be null, as feedback() passes; the controller is recorded before setup() so
     * tearDown destroys it even when setup throws.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        started.add(c);
        return c.setup().get();
    }

    private Activity feedback() {
        return start(FeedbackActivity.class, null);
    }

    private static View item(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // The row exists only once the RecyclerView has laid it out, so this waits for its view
        // holder.
        TestSupport.waitFor("item " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the add tile, agrees if asked, and answers the system picker with a new PNG. */
    private static void addImage(Activity a) throws Exception {
        // Position 0 holds the add tile while fewer than five images are chosen.
        item(a, R.id.img_rv, 0).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The first add shows a confirm dialog; later adds show none, so it is tapped only when
        // present.
        if (ask != null && ask.isShowing()) {
            ask.findViewById(R.id.confirm_tv).performClick();
        }
        // The screen asks for a file with the system GET_CONTENT picker, whose intent Robolectric
        // records.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File png = File.createTempFile("pick", ".png", a.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 4 by 4 bitmap saved as PNG, small but a valid image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the PNG back to the screen as if the user had picked it in the picker.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Thread.sleep(2); // the copies are named by the millisecond
    }

    private static int shown(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.img_rv)).getAdapter().getItemCount();
    }

    private JSONObject sent() {
        // Exactly one feedback must have been posted during the test; it is the first one after
        // the earlier count.
        List<JSONObject> all = server.posted("feedback");
        assertEquals(feedbacks + 1, all.size());
        return all.get(feedbacks);
    }

    @Test
    public void typeTabsSelectOneAtATime() {
        Activity a = feedback();
        // Picking tab 2 then tab 0 must leave only tab 0 in white text, so a choice clears the one
        // before it.
        click(a, R.id.type_2_tv);
        click(a, R.id.type_0_tv);
        for (int id : new int[]{R.id.type_0_tv, R.id.type_1_tv, R.id.type_2_tv, R.id.type_3_tv}) {
            assertEquals(id == R.id.type_0_tv, ((TextView) a.findViewById(id)).getCurrentTextColor() == a.getColor(R.color.white));
        }
    }

    @Test
    public void messageCounterCapsAt200() {
        Activity a = feedback();
        set(a, R.id.edt_message, new String(new char[210]).replace('\0', 'x'));
        // Writing 210 characters leaves 200 in the field, and the counter reads 200/200.
        assertEquals(200, text(a, R.id.edt_message).length());
        assertEquals("200/200", text(a, R.id.tv_message_number));
    }

    @Test
    public void fiveImagesHideTheAddTileAndRemovingOneBringsItBack() throws Exception {
        Activity a = feedback();
        for (int i = 0; i < 5; i++) {
            addImage(a);
        }
        // Five images fill the list with no add tile.
        assertEquals(5, shown(a)); // no add tile
        // Deleting the third image leaves four, and the add tile returns, so the count is again
        // five.
        item(a, R.id.img_rv, 2).findViewById(R.id.feedback_delete_tv).performClick();
        assertEquals(5, shown(a)); // four and the tile
    }

    @Test
    public void submitUploadsEachImageThenSendsTheFeedbackAndCloses() throws Exception {
        Activity a = feedback();
        click(a, R.id.type_1_tv);
        set(a, R.id.edt_message, "题目有错");
        set(a, R.id.edt_contact, "a@b.cn");
        addImage(a);
        // The first add showed two dialogs and the second shows none more, so the confirm step is
        // asked only once.
        assertEquals(2, ShadowDialog.getShownDialogs().size()); // PermissionDialog and YesNoDialog
        addImage(a);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Two images and the add tile.
        assertEquals(3, shown(a));

        click(a, R.id.btn_commit);

        // The screen closes only after the feedback was sent.
        TestSupport.waitFor("screen closed", a::isFinishing);
        List<JSONObject> up = server.posted("upload");
        String base = server.getBaseUrl() + "/uploads/";
        JSONObject s = sent();
        // picUrl joins the server's upload URL for each of the last two uploaded files, in upload
        // order, with a comma.
        assertEquals(base + up.get(up.size() - 2).get("file") + "," + base + up.get(up.size() - 1).get("file"), s.get("picUrl"));
        // The type sent is the text of the chosen tab.
        assertEquals(text(a, R.id.type_1_tv), s.get("type"));
        // The message is sent under this key and the contact under contactInformation.
        assertEquals("题目有错", s.get("feedbackContennt"));
        assertEquals("a@b.cn", s.get("contactInformation"));
        assertEquals("提交反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTypeOrImagesTheFeedbackIsSentAtOnce() {
        Activity a = feedback();
        set(a, R.id.edt_message, "建议");
        click(a, R.id.btn_commit);
        TestSupport.waitFor("screen closed", a::isFinishing);
        JSONObject s = sent();
        // With no tab chosen no type is sent, and with no images picUrl is an empty string.
        assertNull(s.get("type"));
        assertEquals("", s.get("picUrl"));
    }

    @Test
    public void emptyMessageIsRefused() {
        Activity a = feedback();
        click(a, R.id.btn_commit);
        // An empty message stops the submit with a toast and posts nothing.
        assertEquals("请编辑意见与建议", ShadowToast.getTextOfLatestToast());
        assertEquals(feedbacks, server.posted("feedback").size());
    }

    @Test
    public void failedUploadStopsTheSubmit() throws Exception {
        Activity a = feedback();
        set(a, R.id.edt_message, "建议");
        addImage(a);
        addImage(a);
        // Chosen images are copied into feed_back in the external cache; their names follow the
        // millisecond, so sorting puts the second image at index 1.
        File[] copies = new File(a.getExternalCacheDir(), "feed_back").listFiles();
        Arrays.sort(copies);
        // Removing the second copy makes its upload fail while the first still goes through.
        assertTrue(copies[1].delete());
        int uploaded = server.posted("upload").size();

        click(a, R.id.btn_commit);

        // Two upload results arrive and the second is the failure, with only one more upload on
        // the server.
        TestSupport.waitFor("second upload", () -> uploads.size() == 2);
        assertFalse(uploads.get(1).isSuccess());
        assertEquals(uploaded + 1, server.posted("upload").size());
        // Runs the pending main-thread work, then gives any network call time to reach the server
        // before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300); // a feedback sent after the failure would have reached the stand-in
        assertEquals(feedbacks, server.posted("feedback").size());
        assertFalse(a.isFinishing());
        // After the failure the loading dialog is closed and the screen stays open for another
        // try.
        assertFalse(((Dialog) ReflectionHelpers.getField(a, "loadingDialog")).isShowing());
        // The toast shows the failed event's message.
        assertEquals(uploads.get(1).getMessage(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void complaintDialogOpensAndCloses() {
        Activity a = feedback();
        // The complaint button shows a dialog that its close button dismisses.
        click(a, R.id.btn_notification);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close_tv).performClick();
        assertFalse(dialog.isShowing());
    }

    private Activity reply() {
        // ReplyActivity is started from the application, and the intent it queued is used to build
        // the screen.
        ReplyActivity.start(getApplication());
        return start(ReplyActivity.class, shadowOf(getApplication()).getNextStartedActivity());
    }

    @Test
    public void replyAsksForPhoneStateThenSendsAndShowsTheResult() {
        Activity a = reply();
        // Tapping two rows selects only the second, so the rows act as a single choice.
        item(a, R.id.rv_item, 0).performClick();
        item(a, R.id.rv_item, 2).performClick();
        assertFalse(item(a, R.id.rv_item, 0).findViewById(R.id.question_name_tv).isSelected());
        assertTrue(item(a, R.id.rv_item, 2).findViewById(R.id.question_name_tv).isSelected());
        set(a, R.id.et_question, "没有声音");
        set(a, R.id.et_contact, "13800000000");

        click(a, R.id.tv_submit);
        // Confirming the tips dialog leads the screen to ask for READ_PHONE_STATE before it sends.
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_confirm_tv).performClick();
        TestSupport.waitFor("permission asked", () -> shadowOf(a).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Grants the permission, then delivers the result by hand with 0, the granted code, since
        // Robolectric does not answer the request itself.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});

        // Sending opens ReplyResultActivity and closes the form.
        Activity result = TestSupport.follow(a, ReplyResultActivity.class);
        assertTrue(a.isFinishing());
        JSONObject s = sent();
        // The third row is sent as type 3.
        assertEquals(3, s.get("type"));
        assertEquals("没有声音", s.get("feedbackContennt"));
        assertEquals("13800000000", s.get("contactInformation"));
        click(result, R.id.tv_back);
        assertTrue(result.isFinishing());
    }

    @Test
    public void replyChecksTypeThenTextThenContact() {
        // The permission is granted up front, so this test exercises only the field checks.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity a = reply();
        click(a, R.id.tv_submit);
        // The checks run in order: type, then text, then contact, each with its own toast.
        assertEquals("请选中问题类型", ShadowToast.getTextOfLatestToast());
        item(a, R.id.rv_item, 1).performClick();
        click(a, R.id.tv_submit);
        assertEquals("请说说您的建议或问题", ShadowToast.getTextOfLatestToast());
        set(a, R.id.et_question, "x");
        click(a, R.id.tv_submit);
        assertEquals("请留下您的邮箱或者手机号码", ShadowToast.getTextOfLatestToast());
        // None of the refused submits posted a feedback.
        assertEquals(feedbacks, server.posted("feedback").size());
    }
}
