/*
 * Shared static constants: integer request codes and string keys used across the app. Nothing here
 * holds state.
 */
package com.daldavik.common.config;

public class IntentConstant {

    //调用系统应用常量
    // 相机
    public static final int REQUEST_CODE_TAKE_PHOTO = 0;
    // 相册
    public static final int REQUEST_CODE_GET_PIC_FROM_ALBUM = 1;
    /**
     * This code is far larger than the small sequential ones around it. Each request code must
     * stay distinct so that a returned result matches only one request.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 10001;
    public static final int REQUEST_CODE_ADDRESS_MODIFY = 3;
    public static final int REQUEST_CODE_GET_BAR_CODE = 4;
    // PDF列表
    public static final int REQUEST_CODE_PDF_LIST = 5;
    public static final int REQUEST_CODE_KA_CHECK = 6;




    public static final String USER_INFO = "user_info";
    //外部登录
    public static final String USER_OUTER_LOGIN = "user_outer_login";

    //图片地址
    public static final String IMAGE_URL = "image_url";


    /**
     * 输入内容
     */
    public static final String INPUT_CONTENT = "input_content";

    /**
     * 商品id
     */
    public static final String COMMODITY_ID = "commodity_id";

    public static final String FILE_INFO = "FILE_INFO";



}
