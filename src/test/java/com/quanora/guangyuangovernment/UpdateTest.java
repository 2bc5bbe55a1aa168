/*
 * Runs the update check end to end, with the served appVer deciding whether an update dialog
 * appears at start or from the settings check. Accepting it downloads the package to the SD card.
 * A package whose signer matches the installed app's goes to the installer through a content URI.
 * One that does not match is deleted, with a failure toast. Before each test the phone gets
 * mounted storage with free blocks, archive info for the save path and an installer activity.
 * After each test the served version goes back to 68, which offers nothing.
 */
package com.quanora.guangyuangovernment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdalor.library.util.UpdateManager;
import com.quanora.guangyuangovernment.activity.MainActivity;
import com.quanora.guangyuangovernment.activity.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import stubserver.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update offered by GetAppVer. stubs/server/files/update.apk is a package of the app's name, version code 69,
 * signed by a throw-away key (made with aapt package from a manifest alone, then jarsigner). This host cannot read packages, so, as the phone's system would, each test tells it
 * the package's name and signer, read from the served file; and it gives the phone an SD card and an installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Both the archive info and the installed app's package info are keyed by this name.
     */
    private static final String PACKAGE = "com.quanora.guangyuangovernment";
    /** Where UpdateManager saves the package, a path fixed when the class is first used in this JVM. */
    private final File apk = new File(UpdateManager.savePath, "GuangYuan.apk");
    /**
     * Two levels above the package file, so the save directory sits directly in this root, which
     * the tests give the phone as its external storage.
     */
    private final File sdcard = apk.getParentFile().getParentFile();

    @BeforeClass
    public static void startServer() {
        Phone.server();
    }

    @Before
    public void phoneWithSdCardAndInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Figures are in blocks. 50000 available blocks is enough for the download, while the room
        // test drops this to 4000, which the app rejects.
        ShadowStatFs.registerStats(sdcard, 100000, 50000, 50000);
        // Removed first, so the size and existence checks see only this test's download.
        apk.delete();
        PackageInfo archive = new PackageInfo();
        archive.packageName = PACKAGE;
        archive.signatures = new Signature[]{signerOf(new File("stubs/server/files/update.apk"))};
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Registered for the save path, so asking the package manager about the downloaded file
        // yields the served package's name and signer.
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        shadowOf(pm).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        // Gives the phone an activity with a VIEW filter for APK content URIs, so the app's
        // install intent resolves.
        shadowOf(pm).addIntentFilterForActivity(installer, filter);
    }

    @After
    public void serveTheAppsVersionAgain() {
        // 68 equals the app's version, so a test that sets no version sees no update offered.
        serve("68", "files/update.apk");
    }

    private static Signature signerOf(File apk) throws Exception {
        try (JarFile jar = new JarFile(apk)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            try (InputStream in = jar.getInputStream(entry)) {
                // The entry must be read to its end before JarEntry.getCertificates returns its
                // signer. The first certificate's encoded bytes then become the Signature.
                in.readAllBytes();
            }
            return new Signature(entry.getCertificates()[0].getEncoded());
        }
    }

    /** The app as installed on this phone is signed by the given key. */
    private static void appSignedBy(Signature signature) {
        // Overwrites the signatures in the app's own package info held by the shadow package
        // manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(PACKAGE).signatures = new Signature[]{signature};
    }

    private static void serve(String version, String installUrl) {
        synchronized (Phone.server()) {
            JsonObject appVer = Phone.server().data().getAsJsonObject("appVer");
            appVer.addProperty("Version", version);
            appVer.addProperty("InstallUrl", installUrl);
        }
    }

    /**
     * Walks the view tree depth-first and adds each shown TextView, which includes Buttons. So a
     * dialog's title, message and button labels all appear.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            // With no dialog, or a closed one, the list is empty and every contains check fails.
            return new ArrayList<>();
        }
        return texts(dialog.getWindow().getDecorView(), new ArrayList<String>());
    }

    private static void tapDialogButton(String label, View view) {
        // Clicks every shown Button with that label, not just the first, and searches inside any
        // ViewGroup.
        if (view instanceof Button && view.isShown() && label.equals(((Button) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapDialogButton(label, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Taps OK on the update dialog and lets the download run until its dialog closes. */
    private static void acceptAndDownload() throws InterruptedException {
        tapDialogButton("确定", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        long end = System.currentTimeMillis() + 15000;
        // Real time passes between main-looper idles so that the download can progress outside the
        // main looper. The loop ends when the latest dialog closes or after 15 seconds, and the
        // asserts then judge the outcome.
        while (ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    private static MainActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.settle();
        return main;
    }

    @Test
    public void anOfferedUpdateAtStartIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The installed and served packages share one signer, and 69 is above 68. So the dialog
        // offers the update with its notes.
        appSignedBy(signerOf(new File("stubs/server/files/update.apk")));
        serve("69", "files/update.apk");
        MainActivity main = startApp();
        List<String> texts = dialogTexts();
        assertTrue(texts.toString(), texts.contains("软件更新"));
        assertTrue(texts.toString(), texts.contains("1. 修复已知问题\n2. 优化页面加载速度"));

        acceptAndDownload();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress text ends at 100 %, and the saved file has the served file's length. The
        // install intent is VIEW with the APK type and a file-provider content URI.
        assertEquals("100 %", ((TextView) progress.findViewById(R.id.progress_text)).getText().toString());
        assertEquals(new File("stubs/server/files/update.apk").length(), apk.length());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.quanora.guangyuangovernment.fileprovider/external/GuangYuan/GuangYuan.apk",
                install.getDataString());
    }

    @Test
    public void aPackageNotSignedAsTheAppIsIsNotInstalled() throws Exception {
        // The installed signer differs from the package's. So the download ends with the failure
        // toast, the file removed and nothing started.
        appSignedBy(new Signature("0123456789abcdef"));
        serve("69", "files/update.apk");
        MainActivity main = startApp();
        acceptAndDownload();
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(apk.exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aDownloadThatFailsSaysSo() throws Exception {
        // A file the server does not have gives the same toast and leaves no file behind.
        serve("69", "files/no-such-update.apk");
        startApp();
        acceptAndDownload();
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(apk.exists());
    }

    @Test
    public void withoutAnSdCardOrRoomNothingIsDownloaded() {
        serve("69", "files/update.apk");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Phone.settle();
        // Storage is removed only after settling, so only the settings check meets it. Confirming
        // shows the no-SD toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Phone.click(settings.findViewById(R.id.setting3));
        tapDialogButton("确定", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
        assertEquals("未检测到SD卡，请检查手机SD卡是否插入", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is mounted again but with 4000 available blocks. Confirming gives the no-room
        // toast and closes the dialog.
        ShadowStatFs.registerStats(sdcard, 100000, 4000, 4000);
        Phone.click(settings.findViewById(R.id.setting3));
        tapDialogButton("确定", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
        assertEquals("SD卡空间不足，请清理后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsCheckOffersAnUpdateWithItsBadge() throws Exception {
        serve("69", "files/update.apk");
        SettingActivity settings = Phone.follow(SettingsTest.tapDrawer("设置"));
        // tapDrawer started the home screen, which offers 69 at start as well. Resetting drops
        // that dialog, so the check below is judged by the dialog the settings button opens.
        ShadowDialog.reset();
        assertTrue(settings.findViewById(R.id.setting_update).isShown());
        Phone.click(settings.findViewById(R.id.setting3));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("软件更新"));
    }

    @Test
    public void aVersionEqualToTheAppsOffersNoUpdate() throws Exception {
        // With the restored version, no dialog appears at start and the badge stays hidden. The
        // check reports the latest version by toast.
        startApp();
        assertNull(ShadowDialog.getLatestDialog());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Phone.settle();
        assertFalse(settings.findViewById(R.id.setting_update).isShown());
        Phone.click(settings.findViewById(R.id.setting3));
        assertEquals("当前最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
