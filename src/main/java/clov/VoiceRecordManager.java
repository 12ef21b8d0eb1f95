/*
 * Turns voice files into MP3 on a background thread and manages where the results are kept. decode
 * and save lazily start one HandlerThread and queue DecodeTask jobs. Each job runs WcvCodec to
 * produce a PCM file and an MP3 file, records the duration and reports through EventBus. Decoded
 * files go under voice_temp, and saved copies go under YuYin, optionally in a per-tag subfolder.
 * The single instance comes from getInstance, and release stops the thread until the next decode
 * or save starts a new one.
 */
package clov;

import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.miletix.filesgo.App;
import com.reinhard.wcvcodec.WcvCodec;
import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class VoiceRecordManager {
    /**
     * Posted on the EventBus, carrying the decoded item, when a job runs in mode 1.
     */
    public static class DecodeDoneEvent {
        public WechatVoiceItem voiceItem;

        public DecodeDoneEvent(WechatVoiceItem amrRequest) {
            this.voiceItem = amrRequest;
        }
    }

    /**
     * Posted once an item has been written into the save folder, either by a mode 2 job or
     * directly by save.
     */
    public static class VoiceSavedEvent {
        public WechatVoiceItem voiceItem;

        public VoiceSavedEvent(WechatVoiceItem amrRequest) {
            this.voiceItem = amrRequest;
        }
    }

    /**
     * All three folder paths end with a slash because file names are appended to them directly.
     * They stay empty if the matching base folder was unavailable at construction.
     */
    public String voiceTempDir = "";
    public String voiceDir = "";
    public String yuYinDir = "";
    /**
     * Mode handed to the next DecodeTask: save sets 2 and decode sets 0. Each task copies the
     * value once, when it is constructed.
     */
    private int decodeState = -1;
    /**
     * Holds input paths submitted through decode(). A path is removed when its mode 0 decode
     * finishes, whether or not it succeeded, so a failed path may be asked for again.
     */
    private Set<String> decodingPaths = Collections.synchronizedSet(new TreeSet());
    public Map<String, List<FileListItem>> voiceListsByPath = new HashMap();
    private HandlerThread decodeThread = null;
    private Handler decodeHandler = null;
    /**
     * Used by parseTimestamp to parse the reassembled yyyyMMddHHmmss text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * One queued job. It decodes request into outputDir and then reports according to mode: mode 0
     * posts the item itself, mode 1 posts DecodeDoneEvent, and mode 2 posts VoiceSavedEvent and
     * asks the media scanner to index the file.
     */
    class DecodeTask implements Runnable {
        private WechatVoiceItem request;
        private String outputDir;
        private int mode = -1;

        public DecodeTask(WechatVoiceItem amrRequest, String str, int mode) {
            this.request = amrRequest;
            this.outputDir = str;
            this.mode = mode;
        }

        @Override
        public void run() {
            try {
                if (this.request != null) {
                    File outDir = new File(this.outputDir);
                    if (!outDir.exists()) {
                        outDir.mkdirs();
                    }

                    // replace removes every ".amr" in the name, so "a.amr" yields a.pcm and a.mp3
                    // inside outputDir.
                    String fileName = this.request.item.name.replace(".amr", "");
                    String inputPath = this.request.item.path;
                    String pcmPath = this.outputDir + fileName + ".pcm";
                    String mp3Path = this.outputDir + fileName + ".mp3";
                    // A result of 0 is treated as success. The PCM file is an intermediate and is
                    // deleted once the MP3 exists.
                    if (WcvCodec.decode(inputPath, pcmPath, mp3Path) == 0) {
                        long duration = VoiceRecordManager.this.getDuration(mp3Path);
                        // Milliseconds are rounded half up to whole seconds: 2499 ms gives 2 and
                        // 2500 ms gives 3.
                        this.request.duration = (int) Math.round(((double) duration) / 1000.0d);
                        this.request.filePath = mp3Path;
                        FileUtils.deleteRecursively(pcmPath);
                        if (this.mode == 0) {
                            // The path leaves decodingPaths before the event is posted.
                            VoiceRecordManager.this.decodingPaths.remove(inputPath);
                            org.greenrobot.eventbus.EventBus.getDefault().post(this.request);
                        } else if (this.mode == 1) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new DecodeDoneEvent(this.request));
                        } else if (this.mode == 2) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new VoiceSavedEvent(this.request));
                            // Asks the system media scanner to index the saved MP3 at its file
                            // URI.
                            App.app.getApplication().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + this.request.filePath)));
                        }
                    } else if (this.mode == 0) {
                        // A failed decode may be asked for again.
                        VoiceRecordManager.this.decodingPaths.remove(inputPath);
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
                // After any thrown error in mode 0, the path is freed so the file can be queued
                // again; the other modes keep no bookkeeping to undo.
                if (this.mode == 0 && this.request != null && this.request.item != null) {
                    VoiceRecordManager.this.decodingPaths.remove(this.request.item.path);
                }
            }
        }
    }

    /**
     * The JVM initializes the holder class on the first getInstance call, so the constructor runs
     * once and lazily, and App.app must already be set up by then.
     */
    private static class InstanceHolder {
        private static VoiceRecordManager instance = new VoiceRecordManager();
    }

    private VoiceRecordManager() {
        File dataDir = App.app.getApplication().getFilesDir();
        if (dataDir != null) {
            String rootDir = dataDir.getAbsolutePath();
            this.voiceTempDir = rootDir + "/voice_temp/";
            this.voiceDir = rootDir + "/YuYin/";
        }

        // yuYinDir points at a YuYin folder on the primary storage volume and stays empty if no
        // such volume is found.
        ScanTargets.Volume externalDir = ScanTargets.getPrimaryVolume(App.app.getApplication());
        if (externalDir != null) {
            this.yuYinDir = externalDir.path + "/YuYin/";
        }
    }

    public static VoiceRecordManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Creates the thread and its handler only when none exists. Each message's obj is run as a
     * DecodeTask, one at a time, in arrival order.
     */
    private void ensureDecodeThread() {
        if (this.decodeThread == null) {
            this.decodeThread = new HandlerThread("decode-thread");
            this.decodeThread.start();
            this.decodeHandler = new Handler(this.decodeThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    DecodeTask task = (DecodeTask) msg.obj;
                    if (task != null) {
                        task.run();
                    }
                }
            };
            // A new thread has nothing queued, so any paths still marked from a released thread
            // are forgotten.
            this.decodingPaths.clear();
        }
    }

    public void decode(WechatVoiceItem amrRequest) {
        ensureDecodeThread();
        this.decodeState = 0;
        if (this.decodeHandler != null) {
            // 同一文件正在解码时不重复提交
            if (this.decodingPaths.contains(amrRequest.item.path)) {
                return;
            }
            // The mark is set on the caller's thread before the job is queued, so even a call made
            // while the job is still waiting in the queue is refused.
            this.decodingPaths.add(amrRequest.item.path);
            Handler handler = this.decodeHandler;
            handler.sendMessage(handler.obtainMessage(0, new DecodeTask(amrRequest, this.voiceTempDir, this.decodeState)));
        }
    }

    public void save(WechatVoiceItem amrRequest) {
        ensureDecodeThread();
        // There are three routes. A decoded file already inside saveDir is reported at once. A
        // decoded file elsewhere is copied there under the .mp3 name. An item with no decoded file
        // is decoded straight into saveDir by a mode 2 job.
        this.decodeState = 2;
        String saveDir = this.voiceDir;
        if (!TextUtils.isEmpty(amrRequest.tag)) {
            // A tag puts the file in its own subfolder: tag "chat1" gives voiceDir + "chat1/".
            saveDir = saveDir + amrRequest.tag + "/";
        }
        if (!TextUtils.isEmpty(amrRequest.filePath) && new File(amrRequest.filePath).exists()) {
            // contains is a substring test on the path, so any file whose path includes saveDir
            // counts as already saved.
            if (amrRequest.filePath.contains(saveDir)) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new VoiceSavedEvent(amrRequest));
                return;
            }
            try {
                File targetDir = new File(saveDir);
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                String newFileName = amrRequest.item.name.replace(".amr", ".mp3");
                String newFilePath = saveDir + newFileName;
                File newFile = new File(newFilePath);
                if (!newFile.exists()) {
                    newFile.createNewFile();
                }
                FileUtils.copyFile(new File(amrRequest.filePath), newFile);
                amrRequest.filePath = newFilePath;
                App.app.getApplication().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + amrRequest.filePath)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posted after the copy attempt whatever its outcome. If copying threw before filePath
            // was updated, the event carries the earlier decoded path.
            org.greenrobot.eventbus.EventBus.getDefault().post(new VoiceSavedEvent(amrRequest));
        } else if (this.decodeHandler != null) {
            Handler handler = this.decodeHandler;
            handler.sendMessage(handler.obtainMessage(0, new DecodeTask(amrRequest, saveDir, this.decodeState)));
        }
    }

    /**
     * Drops queued jobs and stops the looper, though a job already running finishes first.
     * Afterwards, decode or save builds a fresh thread.
     */
    public void release() {
        if (this.decodeHandler != null) {
            this.decodeHandler.removeMessages(0);
            this.decodeHandler.removeCallbacksAndMessages(null);
            this.decodeHandler = null;
        }
        if (this.decodeThread != null) {
            this.decodeThread.quit();
            this.decodeThread = null;
        }
        this.decodingPaths.clear();
    }

    public Long getDuration(String filePath) {
        long duration = 0;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            // The duration is in milliseconds. A missing value or any failure leaves 0.
            duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            // The retriever is released in every case, and a failure while releasing is only
            // logged.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        return duration;
    }

    public List<BaseListItem> listVoiceFiles() {
        List<BaseListItem> result = new ArrayList();
        // The lock state is read once, so every listed folder gets the same locked flag.
        boolean isLocked = !VipManager.getInstance().hasRight();
        try {
            File dir = new File(this.voiceDir);
            if (dir.exists()) {
                File[] subDirs = dir.listFiles();
                if (subDirs != null && subDirs.length > 0) {
                    // Each entry of voiceDir becomes one row, titled by its name and dated by its
                    // last modification. Its count is the number of direct children, which is 0
                    // for a plain file because listFiles returns null for it.
                    for (File subDir : subDirs) {
                        VoiceExportItem exportItem = new VoiceExportItem();
                        exportItem.title = subDir.getName();
                        exportItem.path = subDir.getAbsolutePath();
                        File[] voiceFiles = subDir.listFiles();
                        exportItem.count = voiceFiles == null ? 0 : voiceFiles.length;
                        exportItem.date = subDir.lastModified();
                        exportItem.locked = isLocked;
                        result.add(exportItem);
                    }
                    // 按修改时间倒序
                    Collections.sort(result, new Comparator<BaseListItem>() {
                        @Override
                        public int compare(BaseListItem lhs, BaseListItem rhs) {
                            return compareByTime(lhs, rhs);
                        }

                        public int compareByTime(BaseListItem left, BaseListItem right) {
                            // The casts hold because only VoiceExportItem rows are added above.
                            // Later dates sort first, and equal dates compare as 0.
                            VoiceExportItem leftItem = (VoiceExportItem) left;
                            VoiceExportItem rightItem = (VoiceExportItem) right;
                            if (leftItem.date > rightItem.date) {
                                return -1;
                            }
                            return leftItem.date < rightItem.date ? 1 : 0;
                        }
                    });
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public List<FileListItem> listFilesIn(String dirPath) {
        List<FileListItem> fileList = new ArrayList();
        try {
            if (!TextUtils.isEmpty(dirPath)) {
                File dir = new File(dirPath);
                if (dir.exists()) {
                    File[] subFiles = dir.listFiles();
                    if (subFiles != null && subFiles.length > 0) {
                        for (File subFile : subFiles) {
                            FileListItem item = new FileListItem();
                            item.name = subFile.getName();
                            item.path = subFile.getAbsolutePath();
                            item.size = subFile.length();
                            // The time comes from the file name, not the file system, so a name
                            // shorter than 34 characters gets 0.
                            item.modifiedTime = this.parseTimestamp(item.name);
                            fileList.add(item);
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return fileList;
    }

    public static String extractDatePart(String path) {
        // A null or empty path passes through unchanged, then fails the length test and returns
        // null.
        String fileName = TextUtils.isEmpty(path) ? path : new File(path).getName();
        if (!TextUtils.isEmpty(fileName) && fileName.length() >= 34) {
            // Requires a file name of at least 34 characters and returns the seven characters at
            // indexes 16–22.
            return fileName.substring(16, 23);
        }
        return null;
    }

    // 从文件名中截取时间字段并按 yyyyMMddHHmmss 重组解析
    public long parseTimestamp(String fileName) {
        // The parsed text takes its year from name characters 14–15 after "20", month from 10–11,
        // day from 12–13, hour from 6–7, minute from 8–9 and second from 4–5. A default
        // SimpleDateFormat is lenient, so out-of-range parts roll over; any failure returns 0.
        if (!TextUtils.isEmpty(fileName) && fileName.length() >= 34) {
            String month = fileName.substring(4, 6);
            String day = fileName.substring(6, 8);
            String hour = fileName.substring(8, 10);
            String minute = fileName.substring(10, 12);
            String second = fileName.substring(12, 14);
            String year = fileName.substring(14, 16);
            try {
                Date date = this.dateFormat.parse("20" + year + minute + second + day + hour + month);
                return date.getTime();
            } catch (Throwable th) {
                return 0;
            }
        }
        return 0;
    }

    public static void mergeAudio(List<String> sourceFiles, String targetFile, boolean append) throws IOException {
        File targetFileObj = new File(targetFile);
        if (targetFileObj.exists()) {
            targetFileObj.delete();
        }
        if (!targetFileObj.getParentFile().exists()) {
            targetFileObj.getParentFile().mkdirs();
        }
        // 以字节流buffer方式融合音频
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(targetFile, append), 204800);
        MediaExtractor extractor = null;
        try {
            // Each source is opened in turn, and the raw encoded samples of its first audio track
            // are appended in order, with no container headers written.
            for (int i = 0; i < sourceFiles.size(); i++) {
                extractor = new MediaExtractor();
                extractor.setDataSource(sourceFiles.get(i));
                int trackIndex = findAudioTrack(extractor);
                if (trackIndex < 0) {
                    // A source with no audio track fails the merge, so the caller keeps the pieces.
                    extractor.release();
                    extractor = null;
                    bos.close();
                    throw new IOException("no audio track in " + sourceFiles.get(i));
                }
                extractor.selectTrack(trackIndex);
                while (true) {
                    // A fresh 204800-byte buffer is used for each sample. readSampleData returns a
                    // negative size once the track is exhausted, which ends the loop.
                    ByteBuffer buffer = ByteBuffer.allocate(204800);
                    int sampleSize = extractor.readSampleData(buffer, 0);
                    if (sampleSize <= 0) {
                        break;
                    }
                    byte[] buffArray = new byte[sampleSize];
                    buffer.get(buffArray, 0, sampleSize);
                    bos.write(buffArray);
                    extractor.advance();
                }
                extractor.release();
                extractor = null;
            }
        } finally {
            // Releases an extractor left open when an exception occurs mid-file.
            if (extractor != null) {
                extractor.release();
            }
            bos.close();
        }
    }

    /**
     * Returns the index of the first track whose MIME type starts with "audio", or -1 when there
     * is none.
     */
    private static int findAudioTrack(MediaExtractor extractor) {
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            if (extractor.getTrackFormat(i).getString("mime").startsWith("audio")) {
                return i;
            }
        }
        return -1;
    }
}
