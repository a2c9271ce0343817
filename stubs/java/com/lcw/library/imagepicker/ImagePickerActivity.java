// Stand-in for the ImagePicker library's picker screen: a grid of the given paths and the device's
// images (MediaStore); tapping toggles a choice up to the max count, the confirm button returns the
// chosen paths as the ImagePicker.EXTRA_SELECT_IMAGES string list.
package com.lcw.library.imagepicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorlaro.szbjiaokao.R;

import java.util.ArrayList;

/**
 * Reads its settings from the shared ImagePicker instance, so that instance must be set up before
 * start. The preset paths seed both the grid and the selection. Device images are added once the
 * read permission is held: READ_MEDIA_IMAGES from API 33, external storage before that. If the
 * permission is refused, only the preset paths are shown. A tap goes through toggle, which refuses
 * any choice past maxCount with a toast. The badge shows a path's place in the selection, counting
 * from 1.
 */
public class ImagePickerActivity extends AppCompatActivity {

    private static final String READ_IMAGES = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private ImagePicker picker;
    private TextView confirmTv;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepicker_activity);
        picker = ImagePicker.getInstance();
        selected.addAll(picker.imagePaths);
        paths.addAll(picker.imagePaths);

        ((TextView) findViewById(R.id.imagepicker_title)).setText(picker.title);
        findViewById(R.id.imagepicker_back).setOnClickListener(v -> finish());
        confirmTv = findViewById(R.id.imagepicker_confirm);
        confirmTv.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, selected));
            finish();
        });
        updateConfirm();

        GridView grid = findViewById(R.id.imagepicker_grid);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(paths.get(position)));

        if (ContextCompat.checkSelfPermission(this, READ_IMAGES) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{READ_IMAGES}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    /** Adds the device's images, newest first, after the given paths. */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null && !paths.contains(path)) {
                paths.add(path);
            }
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= picker.maxCount) {
            Toast.makeText(this, "最多只能选择" + picker.maxCount + "张", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateConfirm();
        adapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        confirmTv.setText("确定(" + selected.size() + "/" + picker.maxCount + ")");
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagepicker_item, parent, false);
                // Square cells: as tall as a column is wide.
                convertView.getLayoutParams().height = ((GridView) parent).getColumnWidth();
            }
            String path = paths.get(position);
            picker.imageLoader.loadImage(convertView.findViewById(R.id.imagepicker_image), path);
            int index = selected.indexOf(path);
            TextView checkTv = convertView.findViewById(R.id.imagepicker_check);
            checkTv.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            checkTv.setText(String.valueOf(index + 1));
            return convertView;
        }
    }
}
