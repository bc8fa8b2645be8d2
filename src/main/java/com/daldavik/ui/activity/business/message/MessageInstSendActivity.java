/*
 * Composes and sends a notification message with a title, a body, a configurable number of images
 * and a short list of PDF files. Tapping commit checks the title and body, then the runtime
 * permissions, and then updateFile starts uploads to object storage. Images go one after another
 * through imageUploadHandler, while PDFs upload all at once and report through handler. Each
 * upload success leads to commit, which returns early until the collected URL lists match the
 * selections, then posts the form and finishes on success. PDFs arrive from a picker activity
 * result or an EventBus event, and the loading dialog spans the whole upload-and-send sequence.
 */
package com.daldavik.ui.activity.business.message;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.config.IntentConstant;
import com.daldavik.common.config.SysConstant;
import com.daldavik.common.event.PDFListEvent;
import com.daldavik.common.tools.oss.OssUploadFileNoNotifyServer;
import com.daldavik.common.utils.FileUtils;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringFileUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.common.utils.picture.selecter.FullyGridLayoutManager;
import com.daldavik.common.utils.picture.selecter.adapter.GridImageAdapter;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.common.FileInfo;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.common.FilePDFListActivity;
import com.daldavik.ui.dialog.LoadingDialog;
import com.daldavik.ui.dialog.MessageAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 消息发送
 */

public class MessageInstSendActivity extends BaseActivity implements View.OnClickListener{
    private Context mContext;

    @BindView(R.id.top_rl)
    RelativeLayout topRl;

    /**
     * 加载对话框
     */
    private LoadingDialog loadingDialog = null;

    //视图部分
    private RecyclerView recyclerView;
    private TextView tv_select_num;
    private ImageView minus, plus;
    private GridImageAdapter adapter;
    /**
     * Current picked media, replaced wholesale by the picker result; its size is the count
     * imgUrlList must reach before commit sends.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upper bound handed to the grid adapter and the picker; starts at 6, and the minus button
     * keeps it at 1 or more.
     */
    private int maxSelectNum = 6;

    //图片上传部分
    private List<String> imgUrlList = new ArrayList<>();
    //文件上传部分
    List<FileInfo> fileInfoSelectedList = new ArrayList<>();
    /**
     * Remote URLs of uploaded PDFs, filled in completion order; commit sends only once its size
     * equals that of fileInfoSelectedList.
     */
    private List<String> pdfFileUrlList = new ArrayList<>();

    @BindView(R.id.title_label)
    TextView titleLabel;
    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.content_label)
    TextView contentLabel;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.add_file)
    LinearLayout addFile;
    @BindView(R.id.lv_pdf_list)
    ListView lvPdfList;
    /**
     * Rebuilt by initFileData whenever the PDF list changes; it reads fileInfoSelectedList
     * directly rather than holding its own copy.
     */
    MyFileAdapter fileAdapter;
    @BindView(R.id.commit)
    TextView commit;

    ToastUtil toastUtil;
    User user;

    /**
     * Time of the last commit tap that passed the debounce check, in milliseconds.
     */
    private Long mExitTime = 0l;        //按键双击算法对象

    /**
     * The what value that handler maps to commit(); one is posted for each finished PDF upload.
     */
    final private int HANDLER_COMMIT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_message_inst_send);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        toastUtil = new ToastUtil();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        // Pushes the top bar down by the status bar height; the bar's layout params must be margin
        // params or this cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)topRl.getLayoutParams();
        params.setMargins(0,statusBarHeight, 0, 0);
        user = MyApplication.preferences.getUser();
        //初始化EventBus
        EventBus.getDefault().register(this, SysConstant.MESSAGE_EVENTBUS_PRIORITY);
        // Must run before initFileData, because initFileData calls notifyDataSetChanged on the
        // image grid adapter created here.
        declarePhotoView();
        loadingDialog = LoadingDialog.createDialog(mContext);
        initFileData();
        //设置标题文本监听事件
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter only appears once the title wraps past one line; a 25-character
                // title shows 25/100, and the number is only displayed, not enforced.
                if (title.getLineCount() > 1){
                    titleLabel.setVisibility(View.VISIBLE);
                }else {
                    titleLabel.setVisibility(View.GONE);
                }
                titleLabel.setText(s.length()+  "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //设置内容文本监听事件
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the title, with 2000 in the text; 130 characters show as 130/2000.
                if (content.getLineCount() > 1){
                    contentLabel.setVisibility(View.VISIBLE);
                }else {
                    contentLabel.setVisibility(View.GONE);
                }
                contentLabel.setText(s.length()+  "/2000");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        //解除注册EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.commit, R.id.add_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.commit:
                //禁止2秒内重复点击
                if ((System.currentTimeMillis() - mExitTime) < 2000) return;
                mExitTime = System.currentTimeMillis();
                if (StringUtils.isEmpty(title.getText().toString())){
                    Toast.makeText(mContext, "请填写标题", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(content.getText().toString())){
                    Toast.makeText(mContext, "请填写内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Runtime permission checks exist only from API 23; on older versions install-time
                // grants apply and the upload starts straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // checkSelfPermission returns 0 for granted and -1 for denied, so the sum of
                    // four results equals PERMISSION_GRANTED (0) only when all four are granted;
                    // one denial gives -1 and triggers the request.
                    if ((mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            + mContext.checkSelfPermission(Manifest.permission.CAMERA)
                            + mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            + mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)) != PackageManager.PERMISSION_GRANTED) {
                        // The tap ends here after the request with code 1, without starting any
                        // upload.
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        return;
                    }else {
                        //先上传图片与PDF，再发送消息
                        updateFile();
                    }
                }else {
                    //先上传图片与PDF，再发送消息
                    updateFile();
                }
                break;
            case R.id.add_file:
                StringFileUtils stringFileUtils = new StringFileUtils();
                // The PDF picker opens directly when the size reported for pdf_list is above 10;
                // otherwise a warning dialog appears, and its right button opens the same picker
                // with the same request code.
                double size = stringFileUtils.getFileSize("pdf_list");
                if (size > 10){
                    Intent i = new Intent(mContext, FilePDFListActivity.class);
                    // Matches the REQUEST_CODE_PDF_LIST branch in onActivityResult.
                    startActivityForResult(i,IntentConstant.REQUEST_CODE_PDF_LIST);
                }else {
                    new MessageAlertDialog(mContext).setTitle("PDF信息暂未初始化完成，您可能需要等待几十秒")
                            .setImageHeader(R.drawable.tips_icon_tanhao)
                            .setLeftButton("取消", null)
                            .setRightButton("确定", new MessageAlertDialog.onDialogClickListener() {
                                @Override
                                public void onClick() {
                                    Intent i = new Intent(mContext, FilePDFListActivity.class);
                                    startActivityForResult(i,IntentConstant.REQUEST_CODE_PDF_LIST);
                                }
                            }).show();
                }

                break;
        }
    }

    /**
     * 上传图片与文件
     */
    private void updateFile(){
        // This dialog is closed only by an upload failure or by commit's network callbacks, so it
        // stays up across every early return of commit.
        dialogShow(true);
        // Four cases: with both lists set, the image chain and the PDF uploads start side by side
        // and both end in commit; with only one kind, that one starts; with nothing selected, the
        // message is sent at once.
        if (fileInfoSelectedList.size() > 0){
            if (selectList.size() > 0){
                updateFiles();
                updatePDFFiles();
            }else {
                updatePDFFiles();
            }
        }else {
            if (selectList.size() > 0){
                updateFiles();
            }else{
                commit();
            }
        }
    }

    public void updateFiles(){
        // Cleared before each run, so a second commit tap after a failed upload does not add to
        // old URLs and break commit's size check.
        imgUrlList.clear();
        if (selectList != null && selectList.size() > 0){
            updateFiles(0);
        }else {
            commit();
        }
    }

    /**
     * Uploads images one at a time. Each success posts index+1 to imageUploadHandler, which uploads
     * the next image or calls commit() once the index equals selectList.size().
     */
    public void updateFiles(final int index){
        // Media whose path is already an http or https URL is not uploaded again; its getUrlPath
        // is reused, and obtainMessage(0, index+1, 0) sets arg1 to the next index.
        if (selectList.get(index).getPath().contains("https://")||selectList.get(index).getPath().contains("http://")){
            imgUrlList.add(selectList.get(index).getUrlPath());
            imageUploadHandler.sendMessage(imageUploadHandler.obtainMessage(0, index+1, 0));
        }else {
            // The object key combines the user's inst_id, the current milliseconds and the local
            // file's extension.
            OssUploadFileNoNotifyServer ossUploadFile = new OssUploadFileNoNotifyServer(mContext);
            ossUploadFile.upload("hy_app/huayouchelian/notify_img/"+ MyApplication.preferences.getUser().getInst_id()+"_"+System.currentTimeMillis()+"."+ FileUtils.getFileType(selectList.get(index).getPath()),
                    selectList.get(index).getPath(), "0",new OssUploadFileNoNotifyServer.OssUploadFileListener(){
                        @Override
                        public void onSuccess(String url) {
                            // With three images, successes post arg1 values 1, 2 and 3; at 3 the
                            // handler sees arg1 equal to selectList.size() and calls commit.
                            imgUrlList.add(url);
                            Message msg = new Message();
                            msg.arg1 = index+1;
                            imageUploadHandler.sendMessage(msg);
                        }

                        @Override
                        public void onFailure(String msg) {
                            // A failure ends the chain: no further message is posted, the dialog
                            // closes, and imgUrlList keeps only the earlier URLs.
                            dialogDiamiss(true);
                            toastUtil.Toast("图片上传失败", mContext);
                        }
                    });
        }
    }

    public void updatePDFFiles(){
        pdfFileUrlList.clear();
        if (fileInfoSelectedList != null && fileInfoSelectedList.size() > 0){
            // All PDFs upload at the same time; the loop index in the key keeps the keys distinct
            // when several start within the same millisecond.
            for (int i=0; i<fileInfoSelectedList.size(); i++){
                OssUploadFileNoNotifyServer ossUploadFile = new OssUploadFileNoNotifyServer(mContext);
                ossUploadFile.upload("hy_app/huayouchelian/notify_pdf/"+ MyApplication.preferences.getUser().getInst_id()+"_"+System.currentTimeMillis()+"_"+i+".pdf",
                        fileInfoSelectedList.get(i).getFileAbsolutePath(), "0",new OssUploadFileNoNotifyServer.OssUploadFileListener(){
                            @Override
                            public void onSuccess(String url) {
                                pdfFileUrlList.add(url);
                                // Every success asks for a commit, and commit returns early until
                                // all PDFs are in; with two PDFs, the first success sees 1 of 2
                                // and returns, and the second sends.
                                handler.sendEmptyMessage(HANDLER_COMMIT);
                            }

                            @Override
                            public void onFailure(String msg) {
                                // A failing PDF leaves pdfFileUrlList short, so later successes
                                // never reach the matching count and nothing is sent.
                                dialogDiamiss(true);
                                toastUtil.Toast("PDF上传失败", mContext);
                            }
                        });
            }
        }else {
            commit();
        }

    }

    MyHttpUtils3 myHttpUtils3;

    private void commit(){
        String imgStr = "";
        String pdfStr = "";
        String pdfNameStr = "";
        Log.e("3333333333333",new Gson().toJson(selectList) + "      " +new Gson().toJson(imgUrlList));
        // These size guards let both upload chains call commit: whichever chain finishes first
        // returns here, and the last one through sends the request.
        if (selectList != null && selectList.size() > 0){
            if (imgUrlList == null || imgUrlList.size() != selectList.size())
                return;
            for (String imgUrl : imgUrlList) {
                // URLs are joined with a trailing comma that is cut off below; a and b become a,b,
                // and then a,b.
                imgStr += imgUrl+",";
            }
            if (imgStr.length() > 0){
                imgStr = imgStr.substring(0,imgStr.length()-1);
            }
        }
        if (fileInfoSelectedList != null && fileInfoSelectedList.size() > 0){
            if (pdfFileUrlList == null || pdfFileUrlList.size() != fileInfoSelectedList.size())
                return;
            for (String pdfUrl : pdfFileUrlList) {
                pdfStr += pdfUrl+",";
                // PDF names are taken from the uploaded URLs, not from the local FileInfo names,
                // and follow the same completion order as pdfStr.
                String pdfName = FileUtils.getFileName(pdfUrl);
                pdfNameStr += pdfName+",";
            }
            if (pdfStr.length() > 0){
                pdfStr = pdfStr.substring(0,pdfStr.length()-1);
            }
            if (pdfNameStr.length() > 0){
                pdfNameStr = pdfNameStr.substring(0,pdfNameStr.length()-1);
            }
        }

        // Empty strings are sent for the images and PDFs when none were selected.
        RequestParams params = new RequestParams("https://app.example/worker/app/associator");
        params.addBodyParameter("code", "02035");
        params.addBodyParameter("notify_title", title.getText().toString());
        params.addBodyParameter("notify_detail", content.getText().toString());
        params.addBodyParameter("token", user.getApp_token());
        params.addBodyParameter("notify_img", imgStr);
        params.addBodyParameter("notify_pdf", pdfStr);
        params.addBodyParameter("notify_pdf_name", pdfNameStr);
        myHttpUtils3.sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean response = new Gson().fromJson(result, new TypeToken<ResponseListBaseBean>() {
                }.getType());
                // A msg_code of 0000 closes the activity; any other code shows the server's
                // message and keeps the form filled for another try.
                if (response.getMsg_code().equals("0000")){
                    new ToastUtil().Toast("发送成功", mContext);
                    finish();
                }else {
                    new ToastUtil().Toast(response.getMsg(), mContext);
                }
                dialogDiamiss(true);
            }

            @Override
            public void onHandleFailure(String result) {
                // Failure and finish only close the loading dialog, each through the same
                // null-checked helper.
                dialogDiamiss(true);
            }

            @Override
            public void onFinish() {
                dialogDiamiss(true);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case HANDLER_COMMIT:
                    commit();
                    break;
            }
        }
    };
    /**
     * arg1 carries the index of the next image; reaching selectList.size() means every image has a
     * URL.
     */
    private Handler imageUploadHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.arg1 == selectList.size()){
                commit();
            }else {
                updateFiles(message.arg1);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                case IntentConstant.REQUEST_CODE_PDF_LIST:
                    // The chosen FileInfo comes back under the FILE_INFO extra and is appended as
                    // is, with no check for duplicates.
                    FileInfo fileInfo = (FileInfo) data.getSerializableExtra("FILE_INFO");
                    fileInfoSelectedList.add(fileInfo);
                    fileAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * EventBus中间值传输事件 - 对象（PDF文件）
     */
    public void onEventMainThread(PDFListEvent event) {
        // EventBus calls onEventMainThread on the main thread; only SEND_FILE_INFO with a non-null
        // file adds to the list and rebuilds the PDF view.
        switch (event.getEvent())
        {
            case SEND_FILE_INFO:
                FileInfo fileInfo = event.fileInfo;
                if (fileInfo != null){
                    fileInfoSelectedList.add(fileInfo);
                    initFileData();
                }
                break;
            default:

                break;
        }
    }

    /**
     * Binds the four-column image grid to selectList and opens a preview that matches each tapped
     * item's media type.
     */
    private void declarePhotoView(){
        minus = (ImageView) findViewById(R.id.minus);
        plus = (ImageView) findViewById(R.id.plus);
        tv_select_num = (TextView) findViewById(R.id.tv_select_num);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(mContext, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    // The case labels treat 1 as image, 2 as video and 3 as audio; any other value
                    // leaves the tap without effect.
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(MessageInstSendActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(MessageInstSendActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(MessageInstSendActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        // When write-storage permission is granted, the picker's cache directory is cleared; a
        // denial only shows a toast.
        RxPermissions rxPermissions = new RxPermissions(MessageInstSendActivity.this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(mContext);
                        } else {
                            Toast.makeText(mContext, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 自定义 item 中的操作事件
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // selectionMedia passes the current list so earlier picks stay checked, and
            // maxSelectNum is read at click time, so minus and plus changes apply to the next
            // pick.
            PictureSelector.create(MessageInstSendActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .hideBottomControls(false)
                    .isGif(false)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .showCropGrid(true)
                    .openClickSound(true)
                    .selectionMedia(selectList)
                    .minimumCompressSize(500)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.minus:
                // Minus stops at 1, while plus below has no upper bound.
                if (maxSelectNum > 1)
                    maxSelectNum--;
                tv_select_num.setText(maxSelectNum+"");
                adapter.setSelectMax(maxSelectNum);
                break;
            case R.id.plus:
                maxSelectNum++;
                tv_select_num.setText(maxSelectNum+"");
                adapter.setSelectMax(maxSelectNum);
                break;


        }
    }

    /**
     * Builds a new adapter on every call and shows the add-file row only while fewer than three
     * PDFs are chosen; a size of 3 hides it.
     */
    private void initFileData(){
        fileAdapter = new MyFileAdapter();
        lvPdfList.setAdapter(fileAdapter);
        // Also refreshes the image grid, so the image adapter must already exist when this runs.
        adapter.notifyDataSetChanged();
        if (fileInfoSelectedList != null && fileInfoSelectedList.size()>2){
            addFile.setVisibility(View.GONE);
        }else {
            addFile.setVisibility(View.VISIBLE);
        }
    }

    class MyFileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fileInfoSelectedList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the FileInfo at that position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if(convertView==null)
            {
                // Rows are reused when convertView is given, but the child views are looked up
                // again on every call.
                convertView= inflater.inflate(R.layout.item_file_choiced_list, null);
            }
            ImageView header = (ImageView) convertView.findViewById(R.id.header);
            TextView file_name = (TextView) convertView.findViewById(R.id.file_name);
            TextView file_path = (TextView) convertView.findViewById(R.id.file_path);
            file_name.setText(fileInfoSelectedList.get(position).getFileName());
            file_path.setText(fileInfoSelectedList.get(position).getFilePath());
            RoundedCorners roundedCorners= new RoundedCorners(ScreenUtils.dp2px(mContext,1));
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), roundedCorners)
                    .placeholder(R.color.white)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(R.drawable.icon_file_type_pdf).apply(options).into(header);
            convertView.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the row index captured when the row was bound; initFileData then
                    // rebuilds the adapter so every row binds again with current positions.
                    fileInfoSelectedList.remove(position);
                    initFileData();
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

    }

    /**
     * Both dialog helpers act only when the flag is true and the dialog exists; mContext is this
     * activity, so the cast holds.
     */
    private void dialogDiamiss(boolean isShow) {
        if (loadingDialog != null && isShow) {
            loadingDialog.dismissDialog((Activity)mContext);
        }
    }

    private void dialogShow(boolean isShow) {
        if (loadingDialog != null && isShow) {
            loadingDialog.showDialog((Activity)mContext);
        }
    }
}
