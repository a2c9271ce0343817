/*
 * Collects a feedback message, an optional category chosen from four tappable labels, a contact
 * string and images, then uploads the images one at a time before sending the feedback request.
 * The image grid is driven by one list of file paths, in which the string "add" at index 0 marks
 * the add tile while fewer than five images are held. AddImageEvent, RemoveImageEvent and both
 * picker results edit that list and hand it back to the adapter. On submit the marker is stripped
 * and the first upload starts; each UploadResultEvent appends its url and starts the next, and
 * after the last one the feedback request is sent, whose FeedbackResultEvent closes the screen on
 * success.
 */
package com.dorlaro.szbjiaokao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.toast.ToastUtils;
import com.lcw.library.imagepicker.ImagePicker;
import com.dorlaro.szbjiaokao.leon.dialog.PermissionDialog;
import com.dorlaro.szbjiaokao.AppApplication;
import com.dorlaro.szbjiaokao.R;
import com.dorlaro.szbjiaokao.event.AddImageEvent;
import com.dorlaro.szbjiaokao.event.RemoveImageEvent;
import com.dorlaro.szbjiaokao.leon.base.BaseActivity;
import com.dorlaro.szbjiaokao.leon.dialog.AdComplaintDialog;
import com.dorlaro.szbjiaokao.leon.dialog.LoadingDialog;
import com.dorlaro.szbjiaokao.leon.dialog.YesNoDialog;
import com.dorlaro.szbjiaokao.leon.event.FeedbackResultEvent;
import com.dorlaro.szbjiaokao.leon.event.UploadResultEvent;
import com.dorlaro.szbjiaokao.leon.listener.OnYesNoListener;
import com.dorlaro.szbjiaokao.leon.utils.AppUtils;
import com.dorlaro.szbjiaokao.leon.utils.GlideLoader;
import com.dorlaro.szbjiaokao.leon.utils.SPUtils;
import com.dorlaro.szbjiaokao.leon.utils.UploadUtils;
import com.dorlaro.szbjiaokao.ui.adapter.FeedbackImgAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 意见建议
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Text of the selected category label, copied on submit; it stays null when no label was ever
     * tapped, and that null is what the feedback request receives.
     */
    private String feedbackType = null;

    /**
     * 分类选中下标，-1 表示未选
     */
    private int feedbackTypeSelect = -1;

    private EditText edtContact, edtMessage;
    private ImageView back_iv;
    /**
     * Shows the message length as "n/200", kept in step by the TextWatcher on the message field.
     */
    private TextView tvMessageNumber;

    /**
     * The four category labels; their order matches the values 0 to 3 stored in
     * feedbackTypeSelect.
     */
    TextView type_0_tv, type_1_tv, type_2_tv, type_3_tv;

    //-------------------图片-------------------
    private RecyclerView img_rv;
    private FeedbackImgAdapter imgAdapter;
    /**
     * List shown by the adapter once images are involved: local file paths, plus the "add" marker
     * at index 0 while fewer than five paths are present. onActivityResult replaces this reference
     * with the picker's own list.
     */
    private ArrayList<String> mImageList = new ArrayList<>();
    /**
     * Used only for the first adapter contents, a list holding just the "add" marker; every later
     * update goes through mImageList.
     */
    private List<String> imageList;
    private ActivityResultLauncher<String> mGalleryLauncher;
    /**
     * Major number of the Android release string, not the API level. Below 13 the ImagePicker
     * library is used, otherwise the system content picker.
     */
    private int sdkVersion;
    private LoadingDialog loadingDialog;
    FrameLayout ad_layout;
    /**
     * Index in mImageList of the image currently uploading; reset to 0 on each submit and advanced
     * by uploadResultEvent.
     */
    private int uplodIndex = 0;
    /**
     * Uploaded urls joined with commas, built up one UploadResultEvent at a time, e.g. "a,b" after
     * two images.
     */
    private String urls;
    //-------------------图片-------------------

    private YesNoDialog yesNoDialog;
    private AdComplaintDialog adComplaintDialog;
    /**
     * Shown together with yesNoDialog on the first image pick; both yesNoDialog callbacks dismiss
     * it.
     */
    private PermissionDialog permissionDialog;

    @Override
    protected int getViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        // Registration must come before any event can arrive; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Sets the application-wide unShowBackAd flag for as long as this screen lives; onDestroy
        // sets it back to false.
        AppApplication.getInstance().setUnShowBackAd(true);

        String version = android.os.Build.VERSION.RELEASE;
        String s1 = version;
        String s2;
        // Keeps only the part before the first dot, e.g. "8.1.0" becomes "8" and "13" stays "13";
        // Integer.parseInt then needs that part to be all digits.
        if (version.contains(".")) {
            s2 = s1.substring(0, s1.indexOf("."));
        } else {
            s2 = s1;
        }

        Log.d("feed_back_version", "s1 " + s1 + " , s2 " + s2);
        sdkVersion = Integer.parseInt(s2);
        Log.d("feed_back_version", "sdkVersion " + sdkVersion);

        // 初始化 ActivityResultLauncher
        mGalleryLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                this::handleGalleryResult
        );

        // Runs after the launcher is registered, because registerForActivityResult must be called
        // before the activity is started and the dialogs built in initView call launch on it.
        initView();
    }

    private void initView() {
        back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loadingDialog = new LoadingDialog(FeedbackActivity.this);

        // Confirm opens the system picker and stores the accepted prompt in SPUtils, so later add
        // events skip both dialogs. Cancel only dismisses the permission dialog and leaves the
        // flag false, so the prompt comes back on the next add.
        yesNoDialog = new YesNoDialog(FeedbackActivity.this, new OnYesNoListener() {
            @Override
            public void onCancel() {
                permissionDialog.dismiss();
            }

            @Override
            public void onConfirm(int position) {
                permissionDialog.dismiss();
                mGalleryLauncher.launch("image/*");
                SPUtils.getInstance(FeedbackActivity.this).setFeedbackImagePermission(true);
            }
        });

        adComplaintDialog = new AdComplaintDialog(FeedbackActivity.this);
        permissionDialog = new PermissionDialog(FeedbackActivity.this);

        tvMessageNumber = findViewById(R.id.tv_message_number);
        edtContact = findViewById(R.id.edt_contact);
        edtContact.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        findViewById(R.id.btn_commit).setOnClickListener(this);
        findViewById(R.id.btn_notification).setOnClickListener(this);

        edtMessage = findViewById(R.id.edt_message);
        edtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the length before trimming. The delete call fires this watcher
                // again, so pasting up to 230 characters shows "230/200" and then "200/200".
                int len = editable.length();
                tvMessageNumber.setText(len + "/200");
                if (len > 200) {
                    editable.delete(200, len);
                }
            }
        });

        // Each label sends its clicks to onClick, which records its index.
        type_0_tv = findViewById(R.id.type_0_tv);
        type_0_tv.setOnClickListener(this);

        type_1_tv = findViewById(R.id.type_1_tv);
        type_1_tv.setOnClickListener(this);

        type_2_tv = findViewById(R.id.type_2_tv);
        type_2_tv.setOnClickListener(this);

        type_3_tv = findViewById(R.id.type_3_tv);
        type_3_tv.setOnClickListener(this);

        //-------------------图片-------------------
        img_rv = findViewById(R.id.img_rv);
        // Four image tiles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(FeedbackActivity.this, 4);
        img_rv.setLayoutManager(gridLayoutManager);

        imgAdapter = new FeedbackImgAdapter(this);
        img_rv.setAdapter(imgAdapter);

        // The grid starts with only the add tile.
        imageList = new ArrayList<>();
        imageList.add("add");
        imgAdapter.setList(imageList);
        //-------------------图片-------------------
    }

    @Override
    public void onClick(View view) {
        // 提交
        if (view.getId() == R.id.btn_commit) {
            // The category text is read from the label only at submit time. With nothing selected,
            // feedbackType keeps its earlier value, so a category is optional and only the message
            // is checked in uploadFeedbackImages.
            if (feedbackTypeSelect > -1) {
                switch (feedbackTypeSelect) {
                    case 0:
                        feedbackType = type_0_tv.getText().toString();
                        break;
                    case 1:
                        feedbackType = type_1_tv.getText().toString();
                        break;
                    case 2:
                        feedbackType = type_2_tv.getText().toString();
                        break;
                    case 3:
                        feedbackType = type_3_tv.getText().toString();
                        break;
                    default:
                        break;
                }
            }

            uploadFeedbackImages();
        }

        // A label tap stores its index and restyles all four labels so only that one is
        // highlighted.
        if (view.getId() == R.id.type_0_tv) {
            feedbackTypeSelect = 0;
            feedbackTypeChange();
        } else if (view.getId() == R.id.type_1_tv) {
            feedbackTypeSelect = 1;
            feedbackTypeChange();
        } else if (view.getId() == R.id.type_2_tv) {
            feedbackTypeSelect = 2;
            feedbackTypeChange();
        } else if (view.getId() == R.id.type_3_tv) {
            feedbackTypeSelect = 3;
            feedbackTypeChange();
        } else if (view.getId() == R.id.btn_notification) {
            adComplaintDialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen; every item returns true, so all menu items count as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Shows the server message; only a success closes the screen, so on failure the entered text
     * stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void feedbackResultEvent(FeedbackResultEvent event) {
        ToastUtils.show(event.getMessage());
        if (event.isSuccess()) {
            finish();
        }
    }

    /**
     * Resets all four labels to the plain style, then highlights the one at feedbackTypeSelect; -1
     * leaves all four plain.
     */
    private void feedbackTypeChange() {
        type_0_tv.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_eeeeee));
        type_0_tv.setTextColor(getResources().getColor(R.color.color_101010));

        type_1_tv.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_eeeeee));
        type_1_tv.setTextColor(getResources().getColor(R.color.color_101010));

        type_2_tv.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_eeeeee));
        type_2_tv.setTextColor(getResources().getColor(R.color.color_101010));

        type_3_tv.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_eeeeee));
        type_3_tv.setTextColor(getResources().getColor(R.color.color_101010));

        switch (feedbackTypeSelect) {
            case 0:
                type_0_tv.setBackground(getResources().getDrawable(R.drawable.bg_btn_classify_add));
                type_0_tv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                type_1_tv.setBackground(getResources().getDrawable(R.drawable.bg_btn_classify_add));
                type_1_tv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                type_2_tv.setBackground(getResources().getDrawable(R.drawable.bg_btn_classify_add));
                type_2_tv.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                type_3_tv.setBackground(getResources().getDrawable(R.drawable.bg_btn_classify_add));
                type_3_tv.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the flag and the EventBus registration set in initViews.
        AppApplication.getInstance().setUnShowBackAd(false);
        EventBus.getDefault().unregister(this);
    }

    //----------------------图片----------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addImageEvent(AddImageEvent event) {
        // Drops the marker so that only real paths are passed as the preselected images; each
        // picker path puts it back when its result arrives.
        mImageList.remove("add");

        Log.e("feed_back", "sdkVersion " + sdkVersion);
        // Request code 1121 must match the check in onActivityResult.
        if (sdkVersion < 13) {
            ImagePicker.getInstance()
                    .setTitle("图片选择")
                    .showCamera(false)  // 不显示拍照按钮
                    .showImage(true)    // 显示图片
                    .showVideo(false)   // 不显示视频
                    .setSingleType(true)    // 单选类型
                    .setMaxCount(5)      // 最大选择图片数量
                    .setImagePaths(mImageList)
                    .setImageLoader(new GlideLoader())   // 设置自定义图片加载器
                    .start(FeedbackActivity.this, 1121);       // REQUEST_CODE为回调标记值
        } else {
            // While the flag is false, both dialogs are shown and the picker opens only from the
            // yesNoDialog confirm callback.
            if (!SPUtils.getInstance(FeedbackActivity.this).getFeedbackImagePermission()) {
                permissionDialog.show();
                permissionDialog.setPermission("手机读写权限", "读取手机图片");
                yesNoDialog.show();
                yesNoDialog.setTitle("当前操作会访问手机图片资源，是否确定？");
            } else {
                mGalleryLauncher.launch("image/*");
            }
        }
    }

    /**
     * A null uri adds no image. Otherwise the image is copied to a cache JPEG, because only file
     * paths go into the list and are uploaded.
     */
    private void handleGalleryResult(Uri uri) {
        if (uri != null) {
            try {
                // 从 URI 获取 Bitmap
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                // Writes the decoded image to a JPEG in the cache folder and returns its path.
                String filePath = getImagePath(bitmap);
                Log.d("feed_back", "-------------> " + filePath);

                if (!TextUtils.isEmpty(filePath)) {
                    mImageList.add(filePath);

                    // With four paths after this add, the marker returns at index 0; the fifth
                    // path leaves the list at five with no add tile.
                    if (mImageList.size() < 5) {
                        mImageList.add(0, "add");
                    }
                    imgAdapter.setList(mImageList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A cancelled or failed pick puts back the tile that addImageEvent removed.
        if (mImageList.size() < 5 && !mImageList.contains("add")) {
            mImageList.add(0, "add");
            imgAdapter.setList(mImageList);
        }
    }

    /**
     * bitmap to tempFile
     */
    private String getImagePath(Bitmap bitmap) {
        // The file name is the current time in milliseconds plus ".jpg", inside the folder built
        // by the overload below; the image is written at JPEG quality 100.
        String path = getImagePath(this) + new Date().getTime() + ".jpg";
        File tempFile = new File(path);
        OutputStream os = null;
        try {
            try {
                os = new FileOutputStream(tempFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return path;
    }

    /**
     * Uses the external cache when external storage is mounted or not removable, otherwise the
     * internal cache. It creates a "feed_back" subfolder if needed and returns a path ending in a
     * separator, so a file name can be appended directly.
     */
    private String getImagePath(Context context) {
        String dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            dir = context.getExternalCacheDir().getPath();
        } else {
            dir = context.getCacheDir().getPath();
        }
        String path = dir + File.separator + "feed_back" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * The position counts the marker when it is present. Removing index 2 from five marker-less
     * paths leaves four, and the marker is put back at index 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeImageEvent(RemoveImageEvent event) {
        mImageList.remove(event.getPosition());
        if (mImageList.size() < 5 && !mImageList.get(0).equals("add")) {
            mImageList.add(0, "add");
        }

        imgAdapter.setList(mImageList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the library-picker path starts an activity for a result, so other results are
        // ignored here.
        if (sdkVersion < 13) {
            if (resultCode == Activity.RESULT_OK && requestCode == 1121) {
                // Replaces the whole list with the picker's selection.
                mImageList = data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES);

                // The returned list has no marker, so it is added back while fewer than five
                // images are selected.
                if (mImageList.size() < 5) {
                    mImageList.add(0, "add");
                }

                imgAdapter.setList(mImageList);
            }
        }

    }

    /**
     * An empty message shows a toast and starts nothing, so no loading dialog is shown.
     */
    private void uploadFeedbackImages() {
        String message = edtMessage.getText().toString();
        if (TextUtils.isEmpty(message)) {
            ToastUtils.show("请编辑意见与建议");
            return;
        }

        loadingDialog.show();

        uplodIndex = 0;
        urls = "";

        // Removes the marker so that every index from uplodIndex onward is a real file path.
        if (mImageList.size() > 0 && mImageList.get(0).equals("add")) {
            mImageList.remove("add");
        }

        // With images, only the first upload starts here and uploadResultEvent chains the rest.
        // With none, the feedback is sent at once with the empty urls string.
        if (mImageList.size() > 0) {
            upload(mImageList.get(uplodIndex));

        } else {
            String contact = edtContact.getText().toString();
            AppUtils.getInstance().feedback(FeedbackActivity.this, message, feedbackType, contact, urls);

        }
    }

    /**
     * UploadUtils reports back through an UploadResultEvent, handled by uploadResultEvent.
     */
    private void upload(String path) {
        Log.d("feed_back", "path " + path);
        UploadUtils.getInstance().upload(path);
    }

    /**
     * An event with no url closes the loading dialog, shows its message and returns without
     * advancing the index, so no further upload starts from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadResultEvent(UploadResultEvent event) {
        if (event == null) {
            return;
        }

        if (TextUtils.isEmpty(event.getUrl())) {
            loadingDialog.dismiss();
            ToastUtils.show(event.getMessage());
            return;
        }

        // A comma follows each url except the last: for three images the steps give "a,", "a,b,"
        // and then "a,b,c".
        urls += event.getUrl();

        if (uplodIndex < mImageList.size() - 1) {
            urls += ",";
        }

        Log.d("upload_feedback", "url " + event.getUrl() + " , index " + uplodIndex);

        // Starts the next image while any remain; otherwise the chain ends and the feedback is
        // sent.
        if (uplodIndex < mImageList.size() - 1) {
            uplodIndex++;
            upload(mImageList.get(uplodIndex));
        } else {
            loadingDialog.dismiss();
            Log.d("upload_feedback", "上传完成");

            // The message is read again here, so any edit made during the uploads is what gets
            // sent.
            String message = edtMessage.getText().toString();
            if (TextUtils.isEmpty(message)) {
                ToastUtils.show("请编辑意见与建议");
                return;
            }
            String contact = edtContact.getText().toString();
            AppUtils.getInstance().feedback(FeedbackActivity.this, message, feedbackType, contact, urls);
        }
    }

    //----------------------图片----------------------
}
