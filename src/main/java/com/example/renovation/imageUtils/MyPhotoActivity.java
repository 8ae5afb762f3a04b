/*
 * Opens the gallery picker as soon as it is created and has no layout of its own. In
 * onActivityResult it turns the picked Uri into a file path and finishes. getPath tries three
 * sources in order: a file: Uri's own path, the media store's DATA column, then a copy of the
 * content into the cache directory. On cancel or an empty result it finishes without setResult, so
 * the caller sees RESULT_CANCELED.
 */
package com.example.renovation.imageUtils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description:
 * 选择本地照片，返回照片路径（resultCode 104，extra "image"）
 */
public class MyPhotoActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // getPath can return null, in which case the "image" extra is null.
            setResult(104, new Intent().putExtra("image", getPath(data.getData())));
        }
        // Reached on every result, including cancel, so the activity never stays open after the
        // picker.
        finish();
    }

    //把选中照片的Uri转换成文件路径
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only some providers expose the DATA column, hence the index and null checks before the
        // value is used.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0 && cursor.moveToFirst() && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            } finally {
                cursor.close();
            }
        }
        //没有文件路径时复制到缓存目录
        File file = new File(getCacheDir(), "photo.jpg");
        // The cache file name is fixed, so each fallback copy overwrites the previous one. A null
        // stream makes in.read throw a NullPointerException, which the catch below handles.
        try (InputStream in = getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // Returns null when the copy fails, including when the provider gives no stream.
            return null;
        }
    }
}
