/*
 * A base fragment for composing and publishing a seek-help post. onCreate takes the section,
 * section list and module from the arguments. initActionBar adds a publish button, and onMenuClick
 * checks the content, the section and the connection before starting a SendImageText thread. That
 * thread builds a multipart POST of image files and UTF-8 text fields, and sends it through
 * CustomMultipartEntity, whose CountingOutputStream reports bytes written as percentage messages.
 * The server result, or a failure, is then posted to uploadHandler. Subclasses supply
 * getDetailContent, getImagePaths and handleMessage; the versions here return null, null and
 * false.
 */
package com.alsavo.app.mcbase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsavo.app.mcbase.common.SeekhelpCEntity;
import com.alsavo.base.http.DDUrlBuilder;
import com.alsavo.base.http.NetCode;
import com.alsavo.base.http.data.ResultBean;
import com.alsavo.base.utils.DDApiUtils;
import com.alsavo.base.utils.DDBitmapUtils;
import com.alsavo.base.utils.DDFileUtils;
import com.alsavo.base.utils.DDStringUtils;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.activity.DDBaseFragment;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.commons.bean.SeekhelpSectionBean;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.map.bean.DDLocationInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class SeekhelpBasePublish extends DDBaseFragment implements Handler.Callback {
    protected static final int MENU_PUBLISH = 1000;
    protected static final int IMAGE_SELECTED_MAX = 10;
    // 上传消息
    protected static final int UPLOAD_FAIL = 1001;
    /**
     * Shares the value 1000 with MENU_PUBLISH without conflict, because menu ids and Handler
     * message codes are matched in separate places.
     */
    protected static final int UPLOAD_RESPONSE = 1000;

    /**
     * Sent for each progress update, with arg1 holding the percentage from 0 to 100.
     */
    protected static final int UPLOAD_UPDATE_PRESS = 1002;

    /**
     * Disabled once an upload starts, so repeated taps do not start a second thread.
     */
    protected TextView menuPublish;
    // 上传
    protected boolean isUploading = false;
    /**
     * When this is non-null, the address, latitude and longitude are added to the request as extra
     * parts.
     */
    protected DDLocationInfo locationData;
    /**
     * Its id is sent as sectionId. After onCreate it is never the "all" placeholder when a section
     * was passed in.
     */
    protected SeekhelpSectionBean currentSection;
    protected ArrayList<SeekhelpSectionBean> sectionList;
    protected DDModule module;

    /**
     * Created in onCreate with this fragment as its callback, so messages sent from the upload
     * thread are handled by handleMessage on the thread that ran onCreate.
     */
    private Handler uploadHandler;
    /**
     * Content length of the whole multipart body. It is set just before the request runs and is
     * the divisor for the progress percentage, so it stays null until then.
     */
    protected Long totalSize;
    protected int progressNum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must exist and hold these keys; a null sectionList makes the list lookups
        // below throw.
        currentSection = (SeekhelpSectionBean) getArguments().getSerializable("section_data");
        sectionList = (ArrayList<SeekhelpSectionBean>) getArguments().getSerializable("section_list");
        module = (DDModule) getArguments().getSerializable("module");
        if (currentSection != null) {
            // The first list entry counts as the "all" placeholder when its id is empty or matches
            // "0" under compareIgnore.
            String id = sectionList.get(0).id;
            if (TextUtils.isEmpty(id) || DDStringUtils.compareIgnore("0", id)) {
                // 可选全部
                if (currentSection.id.equals(id) && sectionList.size() > 1) {
                    // 当前选全部
                    currentSection = sectionList.get(1);
                    // The first real section also gets its isChoose flag set, so a section picker
                    // would show it as selected.
                    sectionList.get(1).isChoose = true;
                }
                // The placeholder is always removed here, so it can never be posted to. Example:
                // list [all(0), A(5), B(7)] with current id 0 becomes current A and list [A, B].
                // If the list holds only the placeholder, current stays the placeholder and the
                // list ends up empty.
                sectionList.remove(0);
            }
        } else {
            // With no section passed in, the first entry is used as it is, and no placeholder is
            // removed on this branch.
            currentSection = sectionList.get(0);
        }

        uploadHandler = new Handler(this);
    }

    @Override
    protected void initActionBar() {
        DDThemeColorUtils.setNavbarBg(mContext, module, actionBar);
        actionBar.setActionView(getActionView(R.drawable.navbar_back_selector));
        actionBar.setTitle("发帖");
        menuPublish = new TextView(mContext);
        menuPublish.setIncludeFontPadding(false);
        menuPublish.setTextColor(Color.WHITE);
        menuPublish.setTextSize(12);
        menuPublish.setText("发表");
        menuPublish.setPadding(10, 10, 20, 10);
        actionBar.addCustomerMenu(MENU_PUBLISH, menuPublish);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        // The checks run in order: empty content, missing section, then connectivity. Only when
        // all pass is an upload thread started.
        if (mid == MENU_PUBLISH) {
            String content = getDetailContent();
            if (TextUtils.isEmpty(content)) {
                DDToast.showToast(mContext, getResources().getString(R.string.tip_no_content));
                return;
            } else if (currentSection == null) {
                DDToast.showToast(mContext, "请选择版块");
            } else if (!DDUtil.isConnected()) {
                DDToast.showToast(mContext, getResources().getString(R.string.tip_no_connection));
                menuPublish.setEnabled(true);
            } else {
                DDToast.showToast(mContext, "正在发布,请稍后...");
                // The subclass enables it again when it handles the upload's failure or response.
                menuPublish.setEnabled(false);
                // A new thread is created for each publish. Its outcome arrives later through
                // uploadHandler, not as a return value.
                new SendImageText().start();
            }
        }
    }

    /**
     * Hook for the post text, read both here and again inside the upload thread. This base version
     * returns null, so onMenuClick stops at the empty-content toast unless a subclass overrides
     * it.
     */
    protected String getDetailContent() {
        return null;
    }

    /**
     * Hook for the image paths. The upload loop calls size() on the result, so a null list throws
     * inside the thread and ends as UPLOAD_FAIL; an empty list sends text only.
     */
    protected ArrayList<String> getImagePaths() {
        return null;
    }

    /**
     * 将图片压缩旋转后另存为临时JPEG文件
     *
     * @param filePath 原图路径
     * @return 临时文件路径，解码失败返回null
     */
    public String getGIFIndexBitmap(String filePath) {
        // 读取图片尺寸
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        // The first pass decodes only the dimensions into mOptions and returns no bitmap, so `in`
        // is replaced by the second decode.
        mOptions.inJustDecodeBounds = true;
        Bitmap in = BitmapFactory.decodeFile(filePath, mOptions); // 失败返回null
        // The sample size is chosen so the decoded image roughly fits a 480x800 target, which cuts
        // memory for large photos.
        mOptions.inSampleSize = DDBitmapUtils.calculateInSampleSize(mOptions, 480, 800);//根据目标大小设值压缩比例
        mOptions.inJustDecodeBounds = false;
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and drops the alpha channel.
        mOptions.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
        mOptions.inPurgeable = true;
        mOptions.inInputShareable = true;
        in = BitmapFactory.decodeFile(filePath, mOptions); // 失败返回null
        String mNewPath = null;
        if (in != null) {
            // Rotates by the angle DDBitmapUtils reads for the file, so the saved JPEG is upright.
            int degree = DDBitmapUtils.readPictureDegree(filePath);
            in = DDBitmapUtils.rotateBitmap(in, degree);

            // 创建一个临时文件
            mNewPath = filePath + ".temp";

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(new File(mNewPath));
                // If the file cannot be opened, the error is only logged and the ".temp" path is
                // still returned. A null return means only that decoding failed.
                in.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);//保存为80%画质的JPEG的图片。
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mNewPath;
    }

    /**
     * 上传状态监听
     */
    public static class CountingOutputStream extends FilterOutputStream {
        /**
         * Receives the running byte total after every write.
         */
        private final SeekhelpCEntity.ProgressListener listener;
        /**
         * Cumulative bytes written through this wrapper. A new wrapper is made for each writeTo
         * call, so the count starts at 0 on each pass.
         */
        private Long transferred;

        public CountingOutputStream(final OutputStream out,
                                    final SeekhelpCEntity.ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0L;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // The bytes are forwarded first and counted only after the write succeeds. Example:
            // three 4096-byte chunks report 4096, 8192 and 12288.
            out.write(b, off, len);
            this.transferred += len;
            this.listener.transferred(this.transferred);
        }

        @Override
        public void write(int b) throws IOException {
            // A single-byte write adds exactly one to the total before reporting.
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred);
        }
    }

    /**
     * A MultipartEntity whose body output is counted. Its constructors mirror MultipartEntity's
     * and only add the listener.
     */
    class CustomMultipartEntity extends MultipartEntity {
        private final SeekhelpCEntity.ProgressListener listener;

        public CustomMultipartEntity(final SeekhelpCEntity.ProgressListener listener) {
            super();
            this.listener = listener;
        }

        public CustomMultipartEntity(final SeekhelpCEntity.ProgressListener listener,
                                     final HttpMultipartMode mode) {
            super(mode);
            this.listener = listener;
        }

        public CustomMultipartEntity(final SeekhelpCEntity.ProgressListener listener,
                                     final HttpMultipartMode mode, final String boundary,
                                     final Charset charset) {
            super(mode, boundary, charset);
            this.listener = listener;
        }

        @Override
        public void writeTo(final OutputStream outstream) throws IOException {
            // Every byte the parent writes goes through a fresh counter, so progress is measured
            // on the encoded body, boundaries and headers included.
            super.writeTo(new CountingOutputStream(outstream, this.listener));
        }
    }

    /**
     * Runs the whole upload off the UI thread. It sends progress messages during the write, then
     * either one UPLOAD_RESPONSE carrying code and msg, or UPLOAD_FAIL when anything in run
     * throws.
     */
    class SendImageText extends Thread {

        public HttpClient httpClient;

        @Override
        public void run() {
            try {
                httpClient = new DefaultHttpClient();
                HttpContext httpContext = new BasicHttpContext();
                // The endpoint is API_HOST extended with "seekhelp/create" through DDUrlBuilder.
                DDUrlBuilder builder = new DDUrlBuilder(DDConstants.API_HOST);
                builder.add("seekhelp/create");
                HttpPost httpPost = new HttpPost(builder.toString());
                // Runs on this upload thread during execute. Example: totalSize 200000 and num
                // 50000 give 25.0, so arg1 is 25. totalSize is assigned before execute, so it is
                // never null here.
                CustomMultipartEntity customMultipartEntity = new CustomMultipartEntity(new SeekhelpCEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        Message msg = new Message();
                        msg.what = UPLOAD_UPDATE_PRESS;
                        float f = (num / (float) totalSize.longValue()) * 100;
                        msg.arg1 = (int) f;// 上传百分比
                        uploadHandler.sendMessage(msg);
                    }
                });
                ArrayList<String> pathList = getImagePaths();

                // The part name uses the list index i, so empty entries leave gaps. Example:
                // ["a.jpg", "", "b.jpg"] sends photos[0] and photos[2].
                for (int i = 0; i < pathList.size(); i++) {
                    if (!TextUtils.isEmpty(pathList.get(i))) {
                        String path = pathList.get(i);
                        // Takes the text after the last dot; for a path without a dot, the whole
                        // path is compared.
                        String picType = path.substring(path.lastIndexOf(".") + 1);
                        if ("temp".equalsIgnoreCase(picType)) {
                            DDFileUtils.deleteFile(path);
                            path = path.substring(0, path.lastIndexOf("."));
                        }
                        // FileBody reads the file when the entity is written during execute, so
                        // the file must still exist at that point.
                        customMultipartEntity.addPart("photos[" + i + "]", new FileBody(new File(path)));
                    }
                }
                // Every text part is encoded as UTF-8 so that Chinese content survives the
                // transfer.
                customMultipartEntity.addPart("memberId", new StringBody(DDMemberManager.getMemberId(), Charset.forName("UTF-8")));
                customMultipartEntity.addPart("content", new StringBody(getDetailContent(), Charset.forName("UTF-8")));
                // sortId comes from the global app config, which must already be loaded.
                String appId = DDConfig.appConfig.appInfo.sortId;
                customMultipartEntity.addPart("sortId", new StringBody(appId, Charset.forName("UTF-8")));
                customMultipartEntity.addPart("sectionId", new StringBody(SeekhelpBasePublish.this.currentSection.id, Charset.forName("UTF-8")));
                if (locationData != null) {
                    customMultipartEntity.addPart("location", new StringBody(locationData.getAddStr(), Charset.forName("UTF-8")));
                    customMultipartEntity.addPart("baidu_latitude", new StringBody(String.valueOf(locationData.getLatitude()), Charset.forName("UTF-8")));
                    customMultipartEntity.addPart("baidu_longitude", new StringBody(String.valueOf(locationData.getLongitude()), Charset.forName("UTF-8")));
                }

                // Measured after all parts are added and before execute, so the percentages use
                // the final body size.
                totalSize = customMultipartEntity.getContentLength();
                DDApiUtils.signPostFileRequest(httpPost, builder.toString(), customMultipartEntity);
                httpPost.setEntity(customMultipartEntity);

                HttpResponse response = httpClient.execute(httpPost, httpContext);
                // The response body is read in full before the connection manager is shut down,
                // because shutdown releases the connection.
                final String serverResponse = EntityUtils.toString(response.getEntity());
                httpClient.getConnectionManager().shutdown();

                // An anonymous CompleteListener is created and invoked at once, so the result
                // message is built on this thread right away.
                new SeekhelpCEntity.CompleteListener() {
                    @Override
                    public void complete() {
                        Message msg = new Message();
                        msg.what = UPLOAD_RESPONSE;
                        Bundle b = new Bundle();
                        // The Bundle is attached before it is filled; the later puts still apply
                        // because it is the same object.
                        msg.setData(b);
                        try {
                            ResultBean result = new ResultBean(serverResponse);
                            b.putInt("code", result.code);
                            b.putString("msg", result.msg);
                        } catch (Exception e) {
                            // If the response cannot be parsed, DATA_ERROR's code and text are
                            // sent instead, so the handler always gets both keys.
                            b.putInt("code", NetCode.DATA_ERROR.code);
                            b.putString("msg", NetCode.DATA_ERROR.codeStr);
                        }
                        uploadHandler.sendMessage(msg);
                    }
                }.complete();
            } catch (Exception e) {
                e.printStackTrace();
                // Network errors, a missing file and a null path list all end here as one empty
                // UPLOAD_FAIL message with no details.
                uploadHandler.sendEmptyMessage(UPLOAD_FAIL);
            }
        }
    }

    /**
     * Returning false leaves every upload message unhandled here. Re-enabling the menu and showing
     * progress depend on a subclass override.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
