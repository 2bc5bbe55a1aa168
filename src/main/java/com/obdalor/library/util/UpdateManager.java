/*
 * Runs an in-app update: a notice dialog asks the user, external storage is checked for being
 * mounted with at least 20 MB free, and the APK is then downloaded on a background thread by
 * HttpConnectionUtil. HttpConnectionUtil reports progress, completion or failure to mHandler,
 * which updates the progress dialog. On success, installApk checks that the file's package name
 * and signing certificates match the running app before opening the system installer. Every
 * outcome for the caller arrives on the caller's handler as what=1, carrying either a message
 * string or no object. The static versionName names the APK file both when downloading and when
 * installing, so it has to be set before checkUpdateInfo and stay unchanged until installation.
 */
package com.obdalor.library.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.obdalor.library.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 描    述：版本更新管理类
 */
public class UpdateManager {
    /**
     * Static, so it is shared by all instances; it serves as the APK's file name under savePath.
     */
    public static String versionName="";
    private Context mContext;
    // 文件保存位置
    public final static String savePath=Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separatorChar+"GuangYuan"+File.separatorChar;
    /**
     * The constructor always overwrites this default with its argument, even when that argument is
     * null.
     */
    private String updateMsg = "有最新的更新哦，赶快下载吧~";

    private ProgressBar mProgress;
    private TextView progress_text;

    /**
     * Kept in a field so mHandler can dismiss the download dialog when the transfer finishes or
     * fails.
     */
    private NiftyDialogBuilder dialogBuilder;
    private String apkUrl;
    /**
     * The caller's handler; it receives only what=1, with a text to show or with no object when
     * the user declines.
     */
    private Handler handler;
    /**
     * Created in showDownloadDialog; the cancel button uses it to stop the running transfer.
     */
    private HttpConnectionUtil httpUtil;

    public UpdateManager(Context context,String apkUrl,String updateMsg, Handler handler) {
        this.mContext = context;
        this.apkUrl=apkUrl;
        this.handler=handler;
        this.updateMsg=updateMsg;
    }

    /**
     * 检测软件更新
     */
    public void checkUpdateInfo(){
        showNoticeDialog();
    }

    /**
     * 显示软件更新对话框
     */
    public void showNoticeDialog() {
        NiftyDialogBuilder noticeBuilder=NiftyDialogBuilder.getInstance(mContext);
        // The target path is fixed here and passed to the download; installApk later rebuilds the
        // same path from versionName.
        final File file=new File(savePath+versionName);
        noticeBuilder.toDefault()
                .withTitle("软件更新")
                .withMessage(updateMsg)
                .setButton1Click(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(ExistSDCard()){//sd卡是否存在
                            long available = getSDFreeSize();
                            // The value is in whole megabytes, so for example 15 MB free is below
                            // the 20 MB threshold and gets the low-space message instead of the
                            // download.
                            if (available < 20) {
                                Message.obtain(handler, 1, "SD卡空间不足，请清理后重试").sendToTarget();
                            } else {
                                //显示下载框
                                showDownloadDialog(file);
                            }

                        }else {
                            Message.obtain(handler, 1, "未检测到SD卡，请检查手机SD卡是否插入").sendToTarget();
                        }

                    }
                }).setButton2Click(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A what=1 message without an object tells the caller the user declined.
                Message.obtain(handler, 1).sendToTarget();//关闭dialog
            }
        }).show();
    }

    /**
     * 判断SD卡是否存在
     */
    private boolean ExistSDCard() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only is reported as missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取SD卡空闲空间（MB）
     */
    private long getSDFreeSize(){
        //取得sd卡文件路径
        File path = Environment.getExternalStorageDirectory();
        // For example, 2,560,000 free blocks of 4096 bytes give 10,485,760,000 bytes; integer
        // division by 1024 twice gives 10000 MB, with any remainder dropped.
        StatFs sf = new StatFs(path.getPath());
        //获取单个数据块的大小
        long blockSize = sf.getBlockSize();
        //空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        //返回SD卡空闲大小
        return (freeBlocks * blockSize)/1024 /1024; //单位MB
    }


    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog(final File file) {

        // 构造软件下载对话框
        dialogBuilder = NiftyDialogBuilder.getInstance(mContext);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.frame_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        progress_text = (TextView) v.findViewById(R.id.progress_text);
        progress_text.setText("0 %");

        dialogBuilder.toDefault(false).withTitle("下载进度")
                .withButton1Text("取消下载")
                .setButton1Click(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //取消下载
                        httpUtil.setCancel(true);
                        Message.obtain(handler, 1, "取消下载").sendToTarget();
                    }
                })
                .setCustomView(v)
                .show();

        // 启动新线程下载软件
        httpUtil=new HttpConnectionUtil(mHandler);
        // Runs the download off the UI thread; results come back only through mHandler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                httpUtil.downloadFile(apkUrl,file);
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * UpdateManager must be created on the main thread for the view updates below to work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Code 1 needs an Integer percentage, for example 42 sets the bar to 42 and
                    // shows "42 %"; any other object type throws ClassCastException.
                    mProgress.setProgress((Integer)msg.obj);
                    progress_text.setText(msg.obj+" %");
                    break;
                case 2:
                    dialogBuilder.dismiss();
                    // 安装文件
                    installApk();
                    break;
                case 3:
                    dialogBuilder.dismiss();
                    Message.obtain(handler, 1, "下载失败，请稍后重试").sendToTarget();
                    break;
                default:
                    break;
            }
        };
    };


    /**
     * 安装APK文件
     */
    private void installApk() {
        File apkfile = new File(savePath + versionName);
        // A missing file returns silently, without notifying the caller's handler.
        if (!apkfile.exists()) {
            return;
        }
        if (!isSignedAsThisApp(apkfile)) {
            // A file from another package or signer is deleted and reported to the caller as a
            // failed download.
            apkfile.delete();
            Message.obtain(handler, 1, "下载失败，请稍后重试").sendToTarget();
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
                //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24,使用FileProvider兼容安装apk
                Uri apkUri = FileProvider.getUriForFile(mContext, "com.quanora.guangyuangovernment.fileprovider", apkfile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }else{
                intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            }
            // The installer starts only if some activity can handle the intent; otherwise nothing
            // happens and no message is sent.
            if (mContext.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                mContext.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
            Message.obtain(handler, 1, "下载失败，请稍后重试").sendToTarget();
        }
    }

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    private boolean isSignedAsThisApp(File apkfile) {
        try {
            PackageManager pm = mContext.getPackageManager();
            // The APK file is parsed without installing it; an unreadable archive yields null and
            // is rejected below.
            PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !mContext.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and duplicates, but the two sets of certificates
            // must be identical.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading package data is treated as a mismatch, so the APK is never
            // installed in that case.
            return false;
        }
    }
}
