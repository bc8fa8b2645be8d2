/*
 * Shares a WeChat mini-program card to a chat with a friend. The constructor registers the app id
 * that WxPayUtil also uses. shareToMinP checks that WeChat is installed, builds the mini-program
 * object and the message, and shrinks the picture through thumbData so it stays under the size
 * WeChat accepts.
 */
package com.daldavik.common.tools.wechat.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.daldavik.common.tools.wechat.WxPayUtil;
import com.daldavik.common.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享
 */
public class WxShare {

    /**
     * 小程序原始id（占位，发布时填入）
     */
    public static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";

    /**
     * WeChat refuses a mini-program card whose picture is over 128 KB.
     */
    private static final int THUMB_MAX_BYTES = 128 * 1024;
    /**
     * Wider pictures are scaled down to this width, keeping their aspect ratio.
     */
    private static final int THUMB_MAX_WIDTH = 500;

    private Context mContext;
    private IWXAPI api;

    public WxShare(Context context) {
        mContext = context;
        api = WXAPIFactory.createWXAPI(context, WxPayUtil.APP_ID, false);
        api.registerApp(WxPayUtil.APP_ID);
    }

    /**
     * 分享小程序卡片给微信好友
     *
     * @param webpageUrl      微信版本过低时打开的网页
     * @param path            小程序页面
     * @param miniprogramType 0 正式版，1 开发版，2 体验版
     */
    public void shareToMinP(String title, String description, String webpageUrl, String path, Bitmap thumb, int miniprogramType) {
        if (!api.isWXAppInstalled()) {
            new ToastUtil().Toast("请先安装微信", mContext);
            return;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.miniprogramType = miniprogramType;
        miniProgram.userName = MINI_PROGRAM_ID;
        miniProgram.path = path;
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = title;
        message.description = description;
        message.thumbData = thumbData(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each share gets its own transaction from the current milliseconds, so WeChat's answers
        // can be matched to it.
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = message;
        // 小程序卡片只能分享给好友
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * The picture as JPEG, at most 500px wide, lowering the quality until it fits WeChat's limit.
     */
    private static byte[] thumbData(Bitmap bitmap) {
        // With no picture the card is sent without a thumbnail.
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() > THUMB_MAX_WIDTH) {
            // The height scales with the width, e.g. 1000x800 becomes 500x400; max(height, 1)
            // keeps a very flat picture at least one pixel high.
            int height = bitmap.getHeight() * THUMB_MAX_WIDTH / bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap, THUMB_MAX_WIDTH, Math.max(height, 1), true);
        }
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality falls by 10 from 90 down to 10, so there are at most eight more compressions; if
        // quality 10 is still over 128 KB, those bytes are returned as they are.
        while (out.size() > THUMB_MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
