/*
 * Uploads a list of pictures one after another and gives the listener their addresses in the same
 * order. start begins at index 0. A picture that is already an http or https address is kept as
 * is; any other goes through OssUploadFileNoNotifyServer. next records the address and posts the
 * following index to the main thread, and reaching the list's size calls onSuccess. The first
 * failed upload calls onFailure and ends the chain. urls keeps growing across calls, so start
 * should run once per instance.
 */
package com.daldavik.common.tools.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daldavik.common.utils.FileUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 依次上传图片；已是网络地址的图片不再上传。全部完成后在主线程交出地址，顺序与图片相同。
 * 每张图片存为 folder + "_" + 时间 + "." + 文件类型。
 */
public class OssUploadPictures {

    public interface OssUploadPicturesListener {
        void onSuccess(List<String> urls);

        void onFailure();
    }

    private final Context mContext;
    private final String folder;
    private final List<LocalMedia> pictures;
    private final OssUploadPicturesListener listener;
    private final List<String> urls = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OssUploadPictures(Context context, String folder, List<LocalMedia> pictures, OssUploadPicturesListener listener) {
        this.mContext = context;
        this.folder = folder;
        this.pictures = pictures;
        this.listener = listener;
    }

    public void start() {
        upload(0);
    }

    private void upload(final int index) {
        // This is also the end for an empty list, where onSuccess gets an empty list at once on
        // the caller's thread.
        if (index == pictures.size()) {
            listener.onSuccess(urls);
            return;
        }
        String path = pictures.get(index).getPath();
        if (path.startsWith("http://") || path.startsWith("https://")) {
            next(path, index);
            return;
        }
        // The object name is folder, an underscore, the current milliseconds and the extension,
        // e.g. "car_123.jpg" for folder "car" at millisecond 123.
        new OssUploadFileNoNotifyServer(mContext).upload(folder + "_" + System.currentTimeMillis() + "." + FileUtils.getFileType(path),
                path, "0", new OssUploadFileNoNotifyServer.OssUploadFileListener() {
                    @Override
                    public void onSuccess(String url) {
                        next(url, index);
                    }

                    @Override
                    public void onFailure(String msg) {
                        listener.onFailure();
                    }
                });
    }

    /** Keeps the picture's address and goes on with the next one on the main thread. */
    private void next(String url, final int index) {
        urls.add(url);
        // Posting rather than calling upload directly moves the chain to the main thread, so
        // onSuccess for a non-empty list always runs there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                upload(index + 1);
            }
        });
    }
}
