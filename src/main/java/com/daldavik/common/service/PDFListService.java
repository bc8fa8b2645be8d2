package com.daldavik.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.daldavik.common.config.SysConstant;
import com.daldavik.common.event.PDFListEvent;
import com.daldavik.common.utils.StringFileUtils;
import com.daldavik.model.common.FileInfo;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the list of the PDF files in the device's storage in the cache file "pdf_list" (a Gson
 * list of FileInfo, newest first; empty when there is none), for the PDF picker. It scans once
 * when started (MyApplication.initCache) and again on each PDFListEvent REFRESH_CACHE_PDF_LIST,
 * and posts REFRESH_CACHE_PDF_LIST_SUCCESS when the file is written.
 */
public class PDFListService extends Service {

    public static final String CACHE_NAME = "pdf_list";

    private final AtomicBoolean scanning = new AtomicBoolean(false);

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this, SysConstant.SERVICE_EVENTBUS_PRIORITY);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan();
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onEventBackgroundThread(PDFListEvent event) {
        if (event.getEvent() == PDFListEvent.Event.REFRESH_CACHE_PDF_LIST) {
            scan();
        }
    }

    /**
     * One scan at a time; a request during a scan is answered by that scan's result.
     */
    private void scan() {
        if (!scanning.compareAndSet(false, true)) {
            return;
        }
        try {
            List<File> found = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), found);
            Collections.sort(found, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            List<FileInfo> infos = new ArrayList<>();
            for (File file : found) {
                infos.add(new FileInfo(file.getName(), file.getParent(), file.getAbsolutePath()));
            }
            new StringFileUtils().saveFile(infos.isEmpty() ? "" : new Gson().toJson(infos), CACHE_NAME);
        } finally {
            scanning.set(false);
        }
        PDFListEvent done = new PDFListEvent();
        done.setEvent(PDFListEvent.Event.REFRESH_CACHE_PDF_LIST_SUCCESS);
        EventBus.getDefault().post(done);
    }

    /**
     * Adds the .pdf files under dir, hidden files and folders left out.
     */
    private static void collect(File dir, List<File> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, found);
            } else if (file.getName().toLowerCase().endsWith(".pdf")) {
                found.add(file);
            }
        }
    }
}
