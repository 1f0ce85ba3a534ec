/*
 * Uploads local image, audio and video files to cloud storage with an upload token fetched from
 * the app's REST API, and reports progress and a JSON description of the stored files to a caller
 * callback. A request builds a TaskExecutor, whose setFiles turns each path into an UploadObject
 * describing its remote location and, for media, queues the cover image first. The token response
 * then starts the queue. Files go up one at a time: each completion calls onComplete, which starts
 * the next file until the queue is empty, then posts parseResult's array to the main thread. The
 * singleton's tags map lets a path uploaded before reuse its remote name.
 */
package com.alsavo.widget.mediainputbase.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alsavo.base.context.DDApplication;
import com.alsavo.base.http.v2.res.NetCode;
import com.alsavo.base.http.v2.res.ObjectRCB;
import com.alsavo.base.qiniu.android.http.ResponseInfo;
import com.alsavo.base.qiniu.android.storage.UpCancellationSignal;
import com.alsavo.base.qiniu.android.storage.UpCompletionHandler;
import com.alsavo.base.qiniu.android.storage.UpProgressHandler;
import com.alsavo.base.qiniu.android.storage.UploadManager;
import com.alsavo.base.qiniu.android.storage.UploadOptions;
import com.alsavo.base.utils.DDBitmapUtils;
import com.alsavo.base.utils.DDFileUtils;
import com.alsavo.baseui.rest.DDRest;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.bean.DDMediaBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDUploadRestEdit {

    /**
     * Prefixed to media m3u8 paths in results and stored in each image's host field; the uploader
     * itself receives only the object key, never this host.
     */
    private static final String UPLOAD_HOST = "http://img.cdn.example/";
    private static final String UPLOAD_PREFIX = "clientapi/";
    private static final String UPLOAD_DIR = "file/";
    private static final String MODULE_AVATAR = "avatar/";
    private static final String MODULE_IMAGE = "image/";
    private static final String MODULE_MEDIA = "media/";
    private static final String MODULE_CONTRIBUTE = "contribute/";

    /**
     * Created lazily by get() and kept afterwards, so tags, and with it name reuse, spans every
     * task.
     */
    static DDUploadRestEdit mDDUploadRest;
    /**
     * Maps a local file path to the remote file name generated for it. Because there is one shared
     * instance, a path already uploaded by any earlier task is not uploaded again.
     */
    private Map<String, String> tags = new HashMap<>();

    private DDUploadRestEdit() {
    }

    public static DDUploadRestEdit get() {
        if (mDDUploadRest == null) {
            mDDUploadRest = new DDUploadRestEdit();
        }
        return mDDUploadRest;
    }

    public <T> TaskExecutor uploadContributeImages(List<String> images, ObjectRCB<JSONArray> orcb) {
        return uploadObject(images, MODULE_CONTRIBUTE, orcb);
    }

    public <T> TaskExecutor uploadAvatarImage(String image, ObjectRCB<JSONArray> orcb) {
        List<String> images = new ArrayList<String>();
        images.add(image);
        return uploadObject(images, MODULE_AVATAR, orcb);
    }

    public <T> TaskExecutor uploadImage(String image, ObjectRCB<JSONArray> orcb) {
        List<String> images = new ArrayList<String>();
        images.add(image);
        return uploadObject(images, MODULE_IMAGE, orcb);
    }

    public <T> TaskExecutor uploadMedia(String mediaPath, ObjectRCB<JSONArray> orcb) {
        List<String> medias = new ArrayList<String>();
        medias.add(mediaPath);
        return uploadObject(medias, MODULE_MEDIA, orcb);
    }

    public <T> TaskExecutor uploadMedias(List<String> mediaPaths, ObjectRCB<JSONArray> orcb) {
        return uploadObject(mediaPaths, MODULE_MEDIA, orcb);
    }

    /**
     * Returns the task before the token arrives, so the caller can keep it to cancel. The callback
     * is set before setFiles because setFiles reports a missing file through it; files listed
     * before a missing one stay queued and are still uploaded once the token arrives.
     */
    public <T> TaskExecutor uploadObject(final List<String> images, String module, final ObjectRCB<JSONArray> orcb) {
        final TaskExecutor task = new TaskExecutor();
        task.setObjectRCB(orcb);
        task.setFiles(module, images);
        getUploadToken(new ObjectRCB<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                // A missing, unparsable or empty "uptoken" falls through to the single generic
                // error below; only a usable token starts the task.
                if (t != null && t.has("uptoken")) {
                    try {
                        String token = t.getString("uptoken");
                        if (!TextUtils.isEmpty(token)) {
                            task.start(token);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (orcb != null) {
                    orcb.onError(new NetCode(-1, "文件上传出错了"));
                }
            }

            @Override
            public void onError(NetCode code) {
                if (orcb != null) {
                    orcb.onError(code);
                }
            }
        });
        return task;
    }

    public static <T> void getUploadToken(ObjectRCB<T> orcb) {
        DDRest.GET("alsavo_qiniu_token/", orcb);
    }

    /**
     * Example: module "avatar/" gives "clientapi/avatar/file/"; a null or empty module gives
     * "clientapi/file/". Module constants already end in '/', so no separator is added.
     */
    public static String getDir(String module) {
        StringBuffer sb = new StringBuffer();
        sb.append(UPLOAD_PREFIX);
        if (!TextUtils.isEmpty(module)) {
            sb.append(module);
        }
        sb.append(UPLOAD_DIR);
        return sb.toString();
    }

    /**
     * The remote name is not known yet, so filename stays unset until setFileName; filepath is the
     * current "yyyy/MM/" folder. Width and height come from a bounds-only decode of the local
     * file.
     */
    public DDImage getImage(String module, String filePath) {
        DDImage image = new DDImage();
        image.host = UPLOAD_HOST;
        image.dir = getDir(module);
        image.filepath = getObjectPath();
        image.source = "qiniu";
        int[] size = getImageSize(filePath, new int[2]);
        image.width = size[0];
        image.height = size[1];
        return image;
    }

    /**
     * m3u8 holds the local path inside assembleMediaBean and is replaced here by the remote
     * folder; setFileName later appends the generated file name to complete the key.
     */
    public DDMediaBean getMedia(String module, String filePath) {
        DDMediaBean media = MediaBeanHelper.assembleMediaBean(module, filePath);
        media.m3u8 = getDir(module) + getObjectPath();
        return media;
    }

    /**
     * Image extensions are tested first; audio and video give a DDMediaBean, and any other
     * extension gives null, which UploadObject treats as unknown with a fixed placeholder key.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String module, String filePath) {
        T object = null;
        if (DDMediaJudger.isImageFile(filePath)) {
            object = (T) getImage(module, filePath);
        } else if (DDMediaJudger.isAudioFile(filePath)
                || DDMediaJudger.isVideoFile(filePath)) {
            object = (T) getMedia(module, filePath);
        }
        return object;
    }

    public class UploadObject<T> {
        T object;
        String filePath;
        String fileName;
        long total;
        /** A media's cover: it is uploaded, but reported only inside its media's entry. */
        boolean isIndexPic;

        public UploadObject(String module, String filePath) {
            this.object = getObject(module, filePath);
            this.filePath = filePath;
            // File.length() gives 0 for a missing file; this per-file size feeds the progress
            // offset.
            this.total = new File(filePath).length();
        }

        /**
         * The returned string is the object key handed to the upload manager, for an image dir +
         * "yyyy/MM/" + generated name, so it is complete only after setFileName.
         */
        public String getObjectName() {
            String s;
            StringBuffer sb = new StringBuffer();
            if (object instanceof DDImage) {
                DDImage image = (DDImage) object;
                sb.append(image.dir);
                sb.append(image.filepath);
                sb.append(image.filename);
                s = sb.toString();
            } else if (object instanceof DDMediaBean) {
                DDMediaBean bean = (DDMediaBean) object;
                s = bean.m3u8;
            } else {
                s = "位置文件的绝对路径";
            }
            return s;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
            if (object instanceof DDImage) {
                DDImage image = (DDImage) object;
                image.filename = fileName;
            } else if (object instanceof DDMediaBean) {

                DDMediaBean bean = (DDMediaBean) object;
                // The contains check keeps the name from being appended twice if the same object
                // is named again.
                if (!bean.m3u8.contains(fileName)) {
                    bean.m3u8 += fileName;
                }
            }
        }

        public String getFileName() {
            String fileName;
            if (object instanceof DDImage) {
                DDImage image = (DDImage) object;
                fileName = image.filename;
            } else if (object instanceof DDMediaBean) {
                fileName = this.fileName;
            } else {
                fileName = "未知文件名";
            }
            return fileName;
        }

        /**
         * The cover is queued before the caller adds the media itself, so the cover uploads first
         * and its remote name is already in tags when parseResult looks it up by the cover's local
         * path.
         */
        public void checkObjectComponent(String module, LinkedBlockingQueue<UploadObject> mLinkedBlockingQueue) {
            if (object instanceof DDMediaBean) {
                DDMediaBean media = (DDMediaBean) object;
                DDImage indexpicImage = media.indexpic;
                if (indexpicImage != null && !TextUtils.isEmpty(indexpicImage.filename)) {
                    UploadObject indexPic = new UploadObject(module, indexpicImage.filename);
                    indexPic.isIndexPic = true;
                    mLinkedBlockingQueue.add(indexPic);
                }
            }
        }
    }

    public class TaskExecutor<T> {
        /**
         * Progress and completion callbacks are posted through this onto the main thread; errors
         * from setFiles and the token request are not posted.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper());
        ObjectRCB<JSONArray> orcb;
        ResponseInfo info;
        UploadObject current;
        String token;
        /**
         * Sum of the sizes of files already finished in this task, covers included; the base for
         * progress.
         */
        long offset;
        UpCompletionHandler mCompletionHandler = new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // On failure the path's recorded name is dropped so a later task uploads it again;
                // the queue is not advanced, so remaining files stay unsent and no success is
                // reported.
                if (info.isOK()) {
                    onComplete();
                } else {
                    tags.remove(current.filePath);
                    if (orcb != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                orcb.onError(new NetCode(info.statusCode, "文件上传出错了"));
                            }
                        });
                    }
                }
            }
        };

        boolean cancelled = false;
        UploadManager mUploadManager;
        UploadOptions options;
        /**
         * Only files passed to setFiles are summed, not their covers, so offset can exceed total;
         * both progress paths therefore cap at total.
         */
        long total = 0;
        LinkedBlockingQueue<UploadObject> mLinkedBlockingQueue;
        ArrayList<T> objects;

        public TaskExecutor() {
            mLinkedBlockingQueue = new LinkedBlockingQueue<UploadObject>();
            objects = new ArrayList<T>();
            mUploadManager = new UploadManager();
            options = new UploadOptions(null, null, false, new UpProgressHandler() {

                @Override
                public void progress(String key, final double percent) {
                    if (orcb != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: files of 100 and 300 bytes give total 400; halfway
                                // through the second, offset 100 plus 300 × 0.5 gives progress
                                // 250.
                                int progress = (int) (offset + current.total * percent);
                                if (progress > total) {
                                    progress = (int) total;
                                }
                                orcb.onProgress((int) total, progress);
                            }
                        });
                    }
                }
            }, new UpCancellationSignal() {

                @Override
                public boolean isCancelled() {
                    // The upload manager checks this signal while sending, so setCancelled(true)
                    // stops the running upload.
                    return cancelled;
                }
            });
        }

        public void setObjectRCB(ObjectRCB<JSONArray> orcb) {
            this.orcb = orcb;
        }

        /**
         * Each existing file is measured, described, then queued after any cover it has. The first
         * missing path triggers one error callback and ends the loop.
         */
        public void setFiles(String module, List<String> files) {
            for (String filePath : files) {
                File file = new File(filePath);
                if (file.exists()) {
                    total += file.length();
                    UploadObject object = new UploadObject(module, filePath);
                    object.checkObjectComponent(module, mLinkedBlockingQueue);
                    mLinkedBlockingQueue.add(object);
                } else {
                    if (orcb != null) {
                        orcb.onError(new NetCode(-1, "上传的文件不存在"));
                    }
                    break;
                }
            }
        }

        private void start() {
            start(token);
        }

        /**
         * Saves the token so the private start() can reuse it for later files. An empty queue
         * returns silently, so a task with no valid files never reports success from here.
         */
        public void start(String token) {

            this.token = token;
            if (mLinkedBlockingQueue.size() == 0) {
                return;
            }
            current = mLinkedBlockingQueue.poll();
            // Reuses the stored name without a server request; failed uploads remove their
            // entries, so only names from successful or still-running uploads are found.
            if (tags.containsKey(current.filePath)) {
                current.setFileName(tags.get(current.filePath));
                onComplete();
            } else {
                current.setFileName(getObjectName(current.filePath));
                // The name is recorded before the upload finishes; a failed or cancelled upload
                // removes it again.
                tags.put(current.filePath, current.getFileName());
                Log.e("current", "" + current.getObjectName());
                // The local path is sent under the key from getObjectName; the outcome arrives in
                // mCompletionHandler.
                mUploadManager.put(current.filePath, current.getObjectName(), token, mCompletionHandler, options);
            }
        }

        /**
         * Advances offset, keeps the finished object unless it is a cover, then either reports
         * success when the queue is empty or starts the next file. Reused paths complete at once,
         * so start and onComplete can nest for several files.
         */
        private void onComplete() {
            offset += current.total;
            if (orcb != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After each file progress is set to the finished amount, replacing the
                        // partial value from the per-file handler.
                        int progress = (int) offset;
                        if (progress > total) {
                            progress = (int) total;
                        }
                        orcb.onProgress((int) total, progress);
                    }
                });
            }
            // Covers are left out of the result list because parseResult reports each inside its
            // media's entry.
            if (!current.isIndexPic) {
                objects.add((T) current.object);
            }
            if (mLinkedBlockingQueue.size() == 0) {
                if (orcb != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // parseResult runs on the main thread; a JSONException is only
                                // logged, so the caller then gets neither success nor error.
                                orcb.onSuccess(parseResult());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                start();
            }
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        /**
         * Builds one JSON object per kept upload in queue order: images get the image fields;
         * media get author, duration, title, the full m3u8 URL and a nested cover object.
         */
        public JSONArray parseResult() throws JSONException {
            JSONArray result = new JSONArray();
            for (T object : objects) {
                JSONObject obj = new JSONObject();
                if (object instanceof DDImage) {
                    injectDDImageJSONObject((DDImage) object, obj);
                } else if (object instanceof DDMediaBean) {
                    DDMediaBean media = (DDMediaBean) object;
                    obj.put("author", media.author);
                    obj.put("duration", media.duration);
                    obj.put("title", media.title);
                    obj.put("m3u8", UPLOAD_HOST + media.m3u8);
                    // The local cover file is deleted and its path swapped for the remote name
                    // stored in tags, which exists because the cover was uploaded before its
                    // media.
                    if (!TextUtils.isEmpty(media.indexpic.filename)) {
                        DDFileUtils.deleteFile(media.indexpic.filename);
                        media.indexpic.filename = tags.get(media.indexpic.filename);
                    }
                    JSONObject indexpic = new JSONObject();
                    injectDDImageJSONObject(media.indexpic, indexpic);
                    obj.put("indexpic", indexpic);
                }
                result.put(obj);
            }
            return result;
        }

        private void injectDDImageJSONObject(DDImage image, JSONObject obj) throws JSONException {
            obj.put("host", image.host);
            obj.put("dir", image.dir);
            obj.put("filepath", image.filepath);
            obj.put("filename", image.filename);
            obj.put("width", image.width);
            obj.put("height", image.height);
            obj.put("source", image.source);
            // brief is the string "1" for every image entry, covers included.
            obj.put("brief", "1");
        }
    }

    private static class MediaBeanHelper {
        /**
         * Resolved once when the class loads; %s is filled with the app package name, placing
         * covers under the external storage root.
         */
        private static final String MEDIA_COMPONENT_FILE_CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/%s/cache/image/";

        /**
         * Empty title falls back to the text after the last '/', e.g. "/sdcard/v/clip.mp4" gives
         * "clip.mp4"; this works because m3u8 still holds the local path here. An empty author
         * becomes a fixed placeholder text.
         */
        public static DDMediaBean assembleMediaBean(String module, String filePath) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            DDMediaBean mediaBean = new DDMediaBean();
            mediaBean.duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaBean.author = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_AUTHOR);
            mediaBean.title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            mediaBean.m3u8 = filePath;
            mediaBean.indexpic = assembleMediaIndexPic(filePath, module, true);
            if (TextUtils.isEmpty(mediaBean.title)) {
                mediaBean.title = mediaBean.m3u8.substring(mediaBean.m3u8.lastIndexOf("/") + 1);
            }
            if (TextUtils.isEmpty(mediaBean.author)) {
                mediaBean.author = "未知";
            }
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return mediaBean;
        }

        /**
         * Called only with true here; the false branch yields an image whose fields are all empty
         * or zero.
         */
        private static DDImage assembleMediaIndexPic(String mediaFilePath, String module, boolean isCreateLocalFile) {
            DDImage image = new DDImage();
            if (isCreateLocalFile) {
                image.host = UPLOAD_HOST;
                image.dir = getDir(module);
                image.filepath = getObjectPath();
                image.source = "qiniu";

                // Local cover image: a video frame or the audio's embedded picture
                final String imagePath = getChildeComponentIndexPicPath();
                image.filename = imagePath;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    File mFile = new File(mediaFilePath);
                    if (mFile.isFile()) {
                        retriever.setDataSource(mediaFilePath);
                        if (DDMediaJudger.isVideoFile(mediaFilePath)) {
                            // A negative time asks the retriever for any frame it considers
                            // representative, not one at a fixed position.
                            Bitmap bitmap = retriever.getFrameAtTime(-1);
                            if (null != bitmap) {
                                DDBitmapUtils.saveBitmap(bitmap, imagePath);
                            }
                        } else if (DDMediaJudger.isAudioFile(mediaFilePath)) {
                            // Exceptions from extraction or writing are caught below, leaving the
                            // empty placeholder file as the cover.
                            byte[] data = retriever.getEmbeddedPicture();
                            if (data.length > 0) {
                                File temp = new File(imagePath);
                                // The folder is the text before the last '/', created if absent
                                // before the bytes are written.
                                File dir = new File(imagePath.substring(0, imagePath.lastIndexOf("/")));
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                temp.createNewFile();
                                String path = temp.getPath();
                                DDFileUtils.writeFile(path, new ByteArrayInputStream(data));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Measured after extraction, so the size is that of the saved frame or picture; an
                // empty placeholder yields whatever BitmapFactory reports for a failed decode.
                int[] size = getImageSize(imagePath, new int[2]);
                image.width = size[0];
                image.height = size[1];
            } else {
                image.host = "";
                image.dir = "";
                image.filename = "";
                image.filepath = "";
                image.source = "";
                image.width = 0;
                image.height = 0;
            }
            return image;
        }

        /**
         * Creates an empty placeholder file at the returned path, and its folder. If creation
         * throws, the error is logged and the path is still returned.
         */
        public static String getChildeComponentIndexPicPath() {
            StringBuilder builder = new StringBuilder();
            try {
                String cacheDirPath = String.format(MEDIA_COMPONENT_FILE_CACHE_PATH, DDApplication.getAppPackageName());
                builder.append(cacheDirPath);
                // ".png" stays the extension: in the name ".png" the dot sits at index 0, which
                // getImageExtName accepts.
                builder.append(getObjectName(".png"));
                String imgPath = builder.toString();
                File temp = new File(imgPath);
                temp.getParentFile().mkdirs();
                temp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return builder.toString();
        }
    }

    /**
     * Example: "/sdcard/a/photo.jpg" gives a 17-digit timestamp down to milliseconds, four random
     * characters, then ".jpg". The random part makes clashes within one millisecond unlikely.
     */
    public static String getObjectName(String filePath) {
        StringBuffer sb = new StringBuffer();
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        sb.append(df.format(new Date()));
        sb.append(getRandomCharAndNumr(4));
        sb.append(getObjectExtName(filePath));
        return sb.toString();
    }

    /**
     * Current year and month in the default locale, ending in '/', used as the dated folder part
     * of object keys.
     */
    public static String getObjectPath() {
        DateFormat df = new SimpleDateFormat("yyyy/MM/", Locale.getDefault());
        return df.format(new Date());
    }

    /**
     * Each character is, with equal chance, a lowercase letter (97 is 'a', plus 0 to 25) or a
     * digit 0 to 9, e.g. "k3z0".
     */
    public static String getRandomCharAndNumr(int length) {
        String str = "";
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            boolean b = random.nextBoolean();
            if (b) {
                str += (char) (97 + random.nextInt(26));
            } else {
                str += String.valueOf(random.nextInt(10));
            }
        }
        return str;
    }

    /**
     * Looks for the dot only in the file name, so dotted folders are ignored; "/x/clip.MP4" gives
     * ".MP4" with case kept, and "/x/notes" defaults to ".png" even for non-images.
     */
    public static String getImageExtName(String filePath) {
        String ext = ".png";
        File f = new File(filePath);
        String fileName = f.getName();
        int index = fileName.lastIndexOf(".");
        if (index >= 0) {
            ext = fileName.substring(index);
        }
        return ext;
    }

    public static String getObjectExtName(String filePath) {
        return getImageExtName(filePath);
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixels are allocated; the caller's array is
     * filled and returned.
     */
    public static int[] getImageSize(String filePath, int[] size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }
}
