/*
 * Checks the PDF list screen, which shows what a background scan of the external storage has saved
 * to the cached "pdf_list" file. The start-up, run through MyApplication.initCache, asks for
 * PDFListService; runStartedService runs the captured intent by hand, and storageFile puts files
 * in place with chosen times. The storage outlives each test, so every test starts by deleting all
 * PDFs, and the service a test ran is destroyed afterwards. One test opens the screen after the
 * scan finishes, and one opens it before the scan has run.
 */
package com.daldavik.ui.activity.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.service.PDFListService;
import com.daldavik.common.utils.StringFileUtils;
import com.daldavik.ui.dialog.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FilePDFListActivityTest extends AppTestBase {

    /**
     * Set only by tests that run the service, so the teardown can destroy it.
     */
    private ServiceController<PDFListService> service;

    /** Runs the service the start-up asked for, as the system would. */
    public static ServiceController<PDFListService> runStartedService(Intent started) {
        assertEquals(PDFListService.class.getName(), started.getComponent().getClassName());
        // Creates the service and delivers the start intent with flags 0 and start id 1, as the
        // system would for the first start.
        return Robolectric.buildService(PDFListService.class, started).create().startCommand(0, 1);
    }

    /** A file of this name (and content) in the storage, modified at this time. */
    public static File storageFile(String path, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // Writes the path as the content, so each file is non-empty and no two files are alike.
        Files.write(file.toPath(), path.getBytes("UTF-8"));
        // The list is ordered by this time: a file stamped 1100000000000 comes before one stamped
        // 1000000000000.
        file.setLastModified(modified);
        return file;
    }

    /** The tests share the storage: each starts with no PDF in it. */
    @Before
    public void noPdfs() {
        deletePdfs(Environment.getExternalStorageDirectory());
    }

    public static void deletePdfs(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a directory that cannot be read, and the empty array turns that
        // into no work.
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                deletePdfs(file);
            } else if (file.getName().endsWith(".pdf")) {
                file.delete();
            }
        }
    }

    @After
    public void stopService() {
        // Null in tests that never ran the service.
        if (service != null) {
            service.destroy();
        }
    }

    private static int count(FilePDFListActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.file_list);
        // The adapter stays null until the first scan result arrives, and that counts as no rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void theStartUpListsTheStoragesPdfsAndARefreshFindsNewOnes() throws Exception {
        // Of the three files only this one should be listed: the text file is not a PDF, and the
        // test expects the PDF under the dot-directory .cache to be skipped.
        storageFile("Download/报价单.pdf", 1000000000000L);
        storageFile("Download/notes.txt", 1000000000000L);
        storageFile(".cache/old.pdf", 1000000000000L);
        signIn("token-boss-1001");
        MyApplication.initCache();
        service = runStartedService(shadowOf(app).getNextStartedService());
        // Polls until the scan has written the cached list, so the screen opens with data and not
        // with the loading dialog.
        waitFor("the PDF list", () -> new StringFileUtils().readFile("pdf_list").contains("报价单.pdf"));

        final FilePDFListActivity activity = launch(FilePDFListActivity.class);
        assertEquals(1, count(activity));
        ListView list = (ListView) activity.findViewById(R.id.file_list);
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.file_name);
        assertEquals("报价单.pdf", name.getText().toString());

        storageFile("合同.pdf", 1100000000000L);
        // Refresh asks for confirmation first; the right button confirms, and a new scan then
        // finds the PDF added at the root.
        activity.findViewById(R.id.product_share_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("重新刷新数据，大概需要几十秒", ((TextView) dialog.findViewById(R.id.dl_title)).getText().toString());
        dialog.findViewById(R.id.right_button).performClick();
        waitFor("the refreshed list", () -> count(activity) == 2);
        assertFalse(LoadingDialog.isShow());
        name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.file_name);
        // The new file has the later time, so it is now the first row.
        assertEquals("合同.pdf", name.getText().toString());
    }

    @Test
    public void openedBeforeTheFirstScanItWaitsAndSaysWhenThereIsNoPdf() throws Exception {
        signIn("token-boss-1001");
        FilePDFListActivity activity = launch(FilePDFListActivity.class);
        // No cached list exists yet, so the screen shows the loading dialog and no rows until the
        // service has run.
        assertTrue(LoadingDialog.isShow());
        assertEquals(0, count(activity));

        MyApplication.initCache();
        service = runStartedService(shadowOf(app).getNextStartedService());
        // With no PDF in the storage, the scan ends with this toast and the dialog closes.
        waitFor("the answer", () -> "手机存储中暂无PDF文件".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoadingDialog.isShow());
    }
}
