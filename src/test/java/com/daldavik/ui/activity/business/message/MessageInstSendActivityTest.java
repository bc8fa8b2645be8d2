/*
 * Tests the screen that sends a notice with a title, text, pictures and PDF attachments. The tests
 * write files to external storage and register a content provider under the media store's
 * authority for the picture picker. They run the PDF scan service that MyApplication.initCache
 * starts, drive the picker and the PDF list screens by hand, and feed their results back to the
 * sender. They then check the toasts, the dialogs, the stored notices and the uploaded objects.
 * Nothing may be sent on invalid input, missing permissions or failed uploads.
 */
package com.daldavik.ui.activity.business.message;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.service.PDFListService;
import com.daldavik.common.utils.StringFileUtils;
import com.daldavik.model.common.FileInfo;
import com.daldavik.ui.activity.common.FilePDFListActivity;
import com.daldavik.ui.activity.rong.ConversationActivityTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.daldavik.ui.activity.common.FilePDFListActivityTest.deletePdfs;
import static com.daldavik.ui.activity.common.FilePDFListActivityTest.runStartedService;
import static com.daldavik.ui.activity.common.FilePDFListActivityTest.storageFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageInstSendActivityTest extends AppTestBase {

    /**
     * Holds the PDF scan service a test started, so that the After method can destroy it. It stays
     * null in tests that start none.
     */
    private ServiceController<PDFListService> service;

    @Before
    public void noPdfs() {
        // Removes PDFs from external storage before each test, so a scan finds only the files that
        // test writes.
        deletePdfs(Environment.getExternalStorageDirectory());
    }

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * Signs in, grants only the given permissions, then launches the sender.
     */
    private MessageInstSendActivity open(String... permissions) {
        signIn("token-boss-1001");
        shadowOf(app).grantPermissions(permissions);
        return launch(MessageInstSendActivity.class);
    }

    private MessageInstSendActivity openAllowed() {
        return open(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    private static void write(MessageInstSendActivity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.title)).setText(title);
        ((EditText) activity.findViewById(R.id.content)).setText(content);
    }

    @Test
    public void sendsANoticeThatTheShopsListThenShows() throws Exception {
        MessageInstSendActivity activity = openAllowed();
        write(activity, "洗车", "周末洗车半价。");
        // The counters show typed length over the limit: "洗车" is 2 of 100, and "周末洗车半价。" is 7 of
        // 2000.
        assertEquals("2/100", text(activity.getWindow().getDecorView(), R.id.title_label));
        assertEquals("7/2000", text(activity.getWindow().getDecorView(), R.id.content_label));
        click(activity.findViewById(R.id.commit));
        settle();

        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        JsonObject sent = backend.find("notices", "notify_title", "洗车");
        assertEquals("周末洗车半价。", sent.get("notify_detail").getAsString());
        // A notice without attachments is stored with notify_state "1" and an empty notify_img
        // array.
        assertEquals("1", sent.get("notify_state").getAsString());
        assertEquals(0, sent.getAsJsonArray("notify_img").size());
    }

    @Test
    public void nothingIsSentWithoutTitleContentOrPermissionsNorTwiceWithinTwoSeconds() throws Exception {
        // Only the write permission is granted, so the final valid commit must ask for the rest
        // instead of sending.
        MessageInstSendActivity activity = open(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View commit = activity.findViewById(R.id.commit);
        click(commit);
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());

        write(activity, "洗车", "");
        click(commit);
        // The second click comes within two seconds of the first, so it shows no toast and the
        // count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
        // The sleep passes the two-second window so the next click is handled again.
        Thread.sleep(2000);
        click(commit);
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());

        write(activity, "洗车", "周末洗车半价。");
        Thread.sleep(2000);
        click(commit);
        settle();
        // Request code 1 on the permission request, the screen still open and an empty log
        // together show that the send was held back for permissions.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.isFinishing());
        assertTrue(backend.log.isEmpty());
    }

    @Test
    public void pickedPdfsAreListedUpToThreeAndCanBeRemoved() throws Exception {
        MessageInstSendActivity activity = openAllowed();
        click(activity.findViewById(R.id.add_file));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Before any scan, adding a file warns that the PDF list isn't ready. Confirming opens
        // FilePDFListActivity anyway.
        assertEquals("PDF信息暂未初始化完成，您可能需要等待几十秒", text(dialog.getWindow().getDecorView(), R.id.dl_title));
        dialog.findViewById(R.id.right_button).performClick();
        assertEquals(FilePDFListActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        for (int i = 1; i <= 3; i++) {
            // Three PDFs are written before initCache so that the scan it starts finds all of
            // them.
            storageFile("Download/报价单" + i + ".pdf", 1000000000000L * i);
        }
        MyApplication.initCache();
        // The service that initCache started is run here. Its controller is kept so that it is
        // destroyed after the test.
        service = runStartedService(shadowOf(app).getNextStartedService());
        waitFor("the scan", () -> new StringFileUtils().readFile("pdf_list").contains("报价单3"));
        ListView picked = (ListView) activity.findViewById(R.id.lv_pdf_list);
        // Each round opens the list from a fresh add click and taps row i, so three different
        // files are picked. The list closing and the picked count rising by one confirm that each
        // pick came back.
        for (int i = 0; i < 3; i++) {
            click(activity.findViewById(R.id.add_file));
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            FilePDFListActivity list = launch(FilePDFListActivity.class, started);
            ListView files = (ListView) list.findViewById(R.id.file_list);
            files.getAdapter().getView(i, null, files).findViewById(R.id.rl_item).performClick();
            assertTrue(list.isFinishing());
            assertEquals(i + 1, picked.getAdapter().getCount());
        }
        assertEquals("报价单3.pdf", text(picked.getAdapter().getView(0, null, picked), R.id.file_name));
        // With three PDFs picked, the add button hides.
        assertEquals(View.GONE, activity.findViewById(R.id.add_file).getVisibility());

        // Deleting row 0 moves 报价单2 up, and with fewer than three left the add button shows again.
        picked.getAdapter().getView(0, null, picked).findViewById(R.id.btnDelete).performClick();
        assertEquals(2, picked.getAdapter().getCount());
        assertEquals("报价单2.pdf", text(picked.getAdapter().getView(0, null, picked), R.id.file_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_file).getVisibility());
    }

    /** The device's media store, listing the pictures of the storage's folder DCIM/notice. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Each row holds two values, the file path and then image/jpeg, so the caller must ask
            // for exactly two columns; MatrixCursor rejects a row of any other length.
            MatrixCursor cursor = new MatrixCursor(columns);
            // listFiles returns null when DCIM/notice doesn't exist, so that folder must be
            // written before any query.
            for (File file : new File(Environment.getExternalStorageDirectory(), "DCIM/notice").listFiles()) {
                cursor.addRow(new Object[]{file.getPath(), "image/jpeg"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedPicturesAndAPdfAreUploadedThenSent() throws Exception {
        storageFile("DCIM/notice/a.jpg", 1000000000000L);
        storageFile("DCIM/notice/b.jpg", 1000000000000L);
        // Registering under MediaStore.AUTHORITY routes the picker's media store queries to
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MessageInstSendActivity activity = openAllowed();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Before any picture the grid has one cell, the one clicked to add pictures. Two picks
        // make it three.
        assertEquals(1, grid.getAdapter().getItemCount());
        click(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fiv));
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        final PictureSelectorActivity picker = launch(PictureSelectorActivity.class, gallery);
        final GridView pictures = ConversationActivityTest.first(picker.getWindow().getDecorView(), GridView.class);
        // The wait ends when the picker has listed both pictures from the provider.
        waitFor("the gallery", () -> pictures.getAdapter().getCount() == 2);
        // The pictures are picked in reverse order, 1 then 0, after which the finish button reads
        // 完成(2/6).
        pictures.performItemClick(null, 1, 1);
        pictures.performItemClick(null, 0, 0);
        ConversationActivityTest.find(picker.getWindow().getDecorView(), "完成(2/6)").performClick();
        // The picker's own result intent is handed to the sender as the gallery's result.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(3, grid.getAdapter().getItemCount());

        storageFile("Download/报价单.pdf", 1000000000000L);
        MyApplication.initCache();
        service = runStartedService(shadowOf(app).getNextStartedService());
        waitFor("the scan", () -> new StringFileUtils().readFile("pdf_list").contains("报价单"));
        click(activity.findViewById(R.id.add_file));
        FilePDFListActivity list = launch(FilePDFListActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent);
        ListView files = (ListView) list.findViewById(R.id.file_list);
        files.getAdapter().getView(0, null, files).findViewById(R.id.rl_item).performClick();

        write(activity, "新到轮胎", "详见图片和报价单。");
        click(activity.findViewById(R.id.commit));
        settle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The backend already holds three notices, so exactly one new notice was stored.
        assertEquals(1, backend.list("notices").size() - 3);
        JsonObject sent = backend.find("notices", "notify_title", "新到轮胎");
        assertEquals(2, sent.getAsJsonArray("notify_img").size());
        assertEquals(1, sent.getAsJsonArray("notify_pdf").size());
        // Every image and PDF URL in the notice must match an uploaded object by path, which shows
        // the files were uploaded before the notice was sent.
        for (String kind : new String[]{"notify_img", "notify_pdf"}) {
            for (JsonElement file : sent.getAsJsonArray(kind)) {
                String url = file.getAsJsonObject().get("url").getAsString();
                assertTrue(url, backend.find("objects", "path", Uri.parse(url).getPath()) != null);
            }
        }
    }

    @Test
    public void failedUploadsCloseTheLoadingAndSaySo() throws Exception {
        // Removing the oss entry from the backend state makes the uploads fail, as the rest of
        // this test expects.
        backend.state.remove("oss");
        MessageInstSendActivity activity = openAllowed();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        click(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fiv));
        String picture = storageFile("DCIM/notice/a.jpg", 1000000000000L).getPath();
        // The picture goes straight back in the result under extra_result_media, without the
        // picker screen being launched.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("extra_result_media", new ArrayList<>(Arrays.asList(new LocalMedia(picture, "image/jpeg")))));
        click(activity.findViewById(R.id.add_file));
        // Confirming the warning dialog starts the PDF list for a result, whose intent is answered
        // below.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        String pdf = storageFile("Download/报价单.pdf", 1000000000000L).getPath();
        // The PDF comes back as a FileInfo under FILE_INFO, as the list screen would return it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("FILE_INFO", new FileInfo("报价单.pdf", "Download", pdf)));

        write(activity, "新到轮胎", "详见图片和报价单。");
        click(activity.findViewById(R.id.commit));
        settle();
        // Both upload failures must be announced, every dialog shown, the loading one included,
        // must be closed, and the screen must stay open.
        assertTrue(ShadowToast.showedToast("图片上传失败"));
        assertTrue(ShadowToast.showedToast("PDF上传失败"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        assertFalse(activity.isFinishing());
    }
}
