/*
 * Downloads a file from the URL in the starting intent, shows its progress in a notification and,
 * once complete, opens the saved file with the system package installer. onHandleIntent stores the
 * URL and calls downloadApk, which posts the notification and then enqueues an OkHttp request. The
 * response callback streams the body to savePath/fileName and passes a percentage to
 * updateProgress after each chunk. The notification builder and manager are fields shared by
 * showNotification, updateProgress and cancelNotification, so showNotification must run before the
 * other two.
 */
package com.example.renovation.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.example.renovation.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadService extends IntentService {
    private Context     context;
    private String      savePath      = "";
    private String      fileName      = "call.apk";
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Last percentage seen; updateProgress re-posts the notification only when a new value is
     * larger.
     */
    private int         lastProgress  = 0;
    private NotificationManager notificationManager;
    private String url;
    private final int NOTIFY_ID = 997;

    public DownLoadService() {
        super("DwonLoadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing or empty "url" extra leaves the service doing nothing.
        url = intent.getStringExtra("url");
        //下载
        if (!TextUtils.isEmpty(url)) {
            downloadApk();
        }
    }

    private void downloadApk() {
        // This must come first: it sets savePath and creates the builder and manager that the
        // callbacks below use.
        showNotification();
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder().url(url).build();

        Call call = client.newCall(request);
        // enqueue runs the request asynchronously on OkHttp's threads, so these callbacks do not
        // run on the service's worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cancelNotification();
                Log.d("h_bl", "新版本下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the length is unknown; progress then stays negative
                    // and no update is posted.
                    long total = response.body().contentLength();
                    File file = new File(savePath, fileName);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int progress=0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: 1024 of 4096 bytes gives 0.25 * 100 = 25; the float division
                        // avoids the 0 that integer sum / total would give.
                        progress = (int) (sum * 1.0f / total * 100);
                        updateProgress(progress);
                    }
                    // The file is installed when the bytes reached the stated length or the length
                    // was unknown; a stream that ended short installs nothing.
                    if (progress == 100 || total < 0) {
                        cancelNotification();
                        installApk(file);
                    }
                    fos.flush();
                    Log.d("h_bl", "文件下载成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    cancelNotification();
                } finally {
                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the output be closed.
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    private void installApk(File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This flag is needed because the activity is started from a service context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    /**
     * 显示通知栏
     */
    public void showNotification() {
        savePath = resolveSavePath();
        notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentText("0%")
                .setContentTitle("叫人更新")
                .setProgress(100, 0, false);
        notificationManager = (NotificationManager) this.context.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
    }

    /**
     * 更新通知栏进度条
     *
     * @param progress 获取的进度
     */
    public void updateProgress(long progress){
        // Example: after 25 was posted, another 25 posts nothing while 26 updates the text and
        // bar; lastProgress is stored either way.
        int progress2=(int)progress;
        if(lastProgress < progress2){
            notificationBuilder.setContentText(progress+"%");
            notificationBuilder.setProgress(100,progress2,false);
            notificationManager.notify(NOTIFY_ID,notificationBuilder.build());
        }
        lastProgress = progress2;
    }

    /**
     * 取消通知栏
     */
    public void cancelNotification(){
        notificationManager.cancel(NOTIFY_ID);
    }


    private String resolveSavePath() {
        File file;
        // The internal files directory is used when external storage reports mounted, otherwise
        // the cache directory; mkdirs ensures the folder exists before the file is created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = getFilesDir();
        } else {
            file = getCacheDir();
        }
        file.mkdirs();
        return file.getAbsolutePath();
    }
}
