/*
 * Drives the product form end to end against the test backend: editing a loaded product, creating
 * one with an uploaded picture, a return address and a card item, the order of the save checks,
 * and a shop with no return address. The helpers all work on the form field, so each test must
 * launch the form before calling them. tap idles the main looper after a click so posted work has
 * run, and save waits out the form's double-tap guard, clears old toasts and returns the toast its
 * own tap produced. Saved products are read back from the backend's "commodities" list by their
 * shop_sm_id.
 */
package com.daldavik.ui.activity.ecommerce;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldavik.AppTestBase;
import com.daldavik.R;
import com.daldavik.ui.activity.webview.WebViewActivity;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddCommodityActivityTest extends AppTestBase {

    /**
     * The activity under test; text, type, tap, save and addPicture all read it, so it must be set
     * by launch first.
     */
    private AddCommodityActivity form;

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        form.findViewById(id).performClick();
        // Clicks often post their work; idling the main looper runs it so the caller can assert
        // straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps save (its guard ignores a second tap within two seconds) and waits for its toast. */
    private String save() throws Exception {
        // This costs two seconds on every call, even the first save of a test.
        Thread.sleep(2000);
        // Without the reset, a toast left by an earlier save would end the wait below at once and
        // its text would be returned instead.
        ShadowToast.reset();
        tap(R.id.iv_header_right);
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the "add" tile of the pictures: the gallery is started. */
    private IntentForResult addPicture() {
        RecyclerView pictures = (RecyclerView) form.findViewById(R.id.content_img_recycler);
        // Until it is measured and laid out, the RecyclerView has no child views to click.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 480, 200);
        // The last child is the "add" tile, and its fiv view takes the click.
        pictures.getChildAt(pictures.getChildCount() - 1).findViewById(R.id.fiv).performClick();
        // The gallery's start is returned so the caller can answer that same intent with
        // receiveResult.
        return shadowOf(form).getNextStartedActivityForResult();
    }

    private JsonObject saved(String id) {
        return backend.find("commodities", "shop_sm_id", id);
    }

    @Test
    public void aProductIsLoadedEditedAndSaved() throws Exception {
        signIn("token-boss-1001");
        // The "commodity_id" extra puts the form in edit mode and makes it load product 5001; the
        // wait lasts until the product's name has arrived.
        form = launch(AddCommodityActivity.class, new Intent(app, AddCommodityActivity.class).putExtra("commodity_id", "5001"));
        waitFor("the product", () -> text(R.id.et_commodity_name).length() > 0);
        assertEquals("编辑商品", text(R.id.tv_header_title));
        assertEquals("机油保养套餐", text(R.id.et_commodity_name));
        assertEquals("299", text(R.id.et_current_price));
        assertEquals("2", text(R.id.count_limit));
        assertEquals("南京市", text(R.id.paycity));
        assertEquals("江苏省南京市玄武区中山路1号", text(R.id.receiver_address));
        assertEquals(View.VISIBLE, form.findViewById(R.id.receiver_layout).getVisibility());
        // its picture and the "add" tile
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.content_img_recycler)).getAdapter().getItemCount());

        // Only the price changes: after saving, 299 has become 259, while the name, picture url,
        // city, count limit and address id are sent back unchanged.
        type(R.id.et_current_price, "259");
        assertEquals("保存成功", save());

        // A successful save ends the form with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
        JsonObject product = saved("5001");
        assertEquals("259", product.get("sm_money").getAsString());
        assertEquals("机油保养套餐", product.get("sm_name").getAsString());
        assertEquals("https://oss.example/hy_app/shop/commodity/5001.png", product.get("sm_img_url").getAsString());
        assertEquals("320100", product.getAsJsonArray("paycity").get(0).getAsJsonObject().get("cityid").getAsString());
        assertEquals(2, product.get("count_limit").getAsInt());
        assertEquals("6001", product.get("shop_addr_id").getAsString());
    }

    /** The list of the action sheet that shows. */
    private static ListView sheet() {
        // Steps from the latest dialog's content frame into its first child and returns the first
        // ListView among that child's direct children; deeper lists are not searched, and the
        // AssertionError is thrown when none is found.
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ListView) {
                return (ListView) content.getChildAt(i);
            }
        }
        throw new AssertionError("no sheet shows");
    }

    @Test
    public void aNewProductWithAPictureReturnAddressAndCardIsUploadedAndSaved() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        signIn("token-boss-1001");
        form = launch(AddCommodityActivity.class);
        type(R.id.et_commodity_name, "洗车年卡");
        type(R.id.et_current_price, "199");
        type(R.id.et_total_number, "20");

        // Six bytes are written to a real file so the upload has content; the same array is
        // compared with what the stored picture's url gives back at the end.
        File picture = new File(app.getFilesDir(), "card.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 7, 7, (byte) 0xFF, (byte) 0xD9};
        Files.write(picture.toPath(), bytes);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(picture.getPath(), "image/jpeg"));
        IntentForResult gallery = addPicture();
        // The gallery's answer carries the picked media list under "extra_result_media", the key
        // the form reads.
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", picked));

        // Turning returns on shows the address row; tapping that row loads the shop's addresses
        // into an action sheet, and item 0 fills the address text.
        tap(R.id.ll_refound_true);
        tap(R.id.receiver_layout);
        waitFor("the addresses", () -> ShadowDialog.getLatestDialog() instanceof ActionSheetDialog);
        sheet().performItemClick(null, 0, 0);
        assertEquals("江苏省南京市玄武区中山路1号", text(R.id.receiver_address));

        // Turning the card item on shows its row; tapping the row starts the card page for a
        // result, with request code 6 and a url built from the signed-in token.
        tap(R.id.ll_ka_check_true);
        tap(R.id.ka_layout);
        IntentForResult cards = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(6, cards.requestCode);
        assertEquals("https://app.example/cool/page12/token-boss-1001", cards.intent.getStringExtra("url"));
        // The card page is launched with that same intent and its "jsi" interface is called as the
        // page's script would call it. addKaData sets the page's result, which is then handed back
        // to the form. The shown text takes the third argument as the count (50), the second as
        // the days (365) and the last as the content.
        WebViewActivity page = launch(WebViewActivity.class, cards.intent);
        WebViewActivity.WebViewJavaScriptInterface jsi = (WebViewActivity.WebViewJavaScriptInterface)
                shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("jsi");
        jsi.addKaData("ka9", "365", "50", "/ka/9", "洗车");
        shadowOf(form).receiveResult(cards.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("次数:50 有效期天数:365 内容:洗车", text(R.id.ka_path));

        assertEquals("保存成功", save());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The new product gets id 5002, the one after the existing 5001, and its sm_inst_id comes
        // from the signed-in shop, 1001.
        JsonObject product = saved("5002");
        assertEquals("1001", product.get("sm_inst_id").getAsString());
        assertEquals("洗车年卡", product.get("sm_name").getAsString());
        String url = product.get("sm_img_url").getAsString();
        // The stored file name starts with the shop id and an underscore; with a single picture,
        // the field for all pictures holds that same url.
        assertTrue(url.startsWith("https://oss.example/hy_app/shop/commodity/1001_"));
        assertEquals(url, product.get("sm_img_all_url").getAsString());
        assertEquals("6001", product.get("shop_addr_id").getAsString());
        assertEquals("ka9", product.get("sm_ka_id").getAsString());
        assertEquals("365", product.get("sm_ka_day").getAsString());
        // no city chosen: every city
        assertEquals(0, product.getAsJsonArray("paycity").size());
        // Reading the url back must give the six bytes written above, which shows the file itself
        // was uploaded.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void saveNeedsANamePicturePriceStockAndTheAddressAndCardItsChoicesAsk() throws Exception {
        signIn("token-boss-1001");
        form = launch(AddCommodityActivity.class);
        assertEquals("创建商品", text(R.id.tv_header_title));
        // returns off: no address asked; card item off: no card asked
        assertEquals(View.GONE, form.findViewById(R.id.receiver_layout).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ka_layout).getVisibility());

        // Each save stops at the first missing field, in this order: name, picture, price, stock,
        // then the return address when returns are on and the card when the card item is on.
        assertEquals("请填写商品名称", save());
        type(R.id.et_commodity_name, "洗车卡");
        assertEquals("请添加商品图片", save());

        IntentForResult gallery = addPicture();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // This file is never written; having it picked is enough to pass the picture check, since
        // the next message is about the price.
        picked.add(new LocalMedia(app.getFilesDir() + "/card.png", "image/png"));
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", picked));
        assertEquals("请填写现价", save());

        type(R.id.et_current_price, "88");
        assertEquals("请填写库存数量", save());

        type(R.id.et_total_number, "50");
        tap(R.id.ll_refound_true);
        assertEquals(View.VISIBLE, form.findViewById(R.id.receiver_layout).getVisibility());
        assertEquals("请选择退货地址", save());

        // Turning returns back off drops the address check, so the card check comes next.
        tap(R.id.ll_refound_false);
        tap(R.id.ll_ka_check_true);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ka_layout).getVisibility());
        assertEquals("请选择卡项", save());

        assertFalse(form.isFinishing());
        // Through all these refused saves the form stays open, and no line with 02027 appears in
        // the backend log.
        assertFalse(backend.log.toString().contains("02027"));
    }

    @Test
    public void aShopWithNoAddressIsSentToAddOne() throws Exception {
        signIn("token-li-1002");
        form = launch(AddCommodityActivity.class);
        tap(R.id.ll_refound_true);
        tap(R.id.receiver_layout);
        // This shop has no saved address, so asking for one shows a toast and starts the web page
        // where an address is added, whose url ends in page27 and the token.
        waitFor("the addresses", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无地址，请先添加地址", ShadowToast.getTextOfLatestToast());
        Intent addresses = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), addresses.getComponent().getClassName());
        assertEquals("https://app.example/cool/page27/token-li-1002", addresses.getStringExtra("url"));
    }
}
