/*
 * Serves update files from a temporary folder through a local HTTP server that the JVM uses as its
 * proxy, so ChannelUtil's fixed site URL reaches files the test writes. Opening MAIN is expected
 * to run the update check and show a dialog when the published version is newer. update presses
 * the dialog's Update button, runs the UpdateService that button asked for, and waits for it to
 * stop itself before the test reads the downloaded file and the notification.
 */
package cc.uman.antithief;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.uman.antithief.ui.MAIN;

import com.sun.net.httpserver.HttpServer;

import example.downloads.DownloadSite;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The update check and download against the download site's stand-in, reached through the JVM's
 * HTTP proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public TemporaryFolder site = new TemporaryFolder();

    private HttpServer server;

    private final byte[] apk = "a new build".getBytes();

    @Before
    public void setUp() throws Exception {
        server = DownloadSite.start(site.getRoot(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port is read from the running server rather than assumed.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Matches the anti-thief path in the version URL.
        site.newFolder("anti-thief");
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so later tests connect directly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void publish(String version) throws Exception {
        // The first line is the version code and the rest are the notes.
        Files.write(new File(site.getRoot(), "anti-thief/version.txt").toPath(), version.getBytes());
    }

    /** Starts the service that the Update button asked for, and waits for it to stop itself. */
    private UpdateService update(AlertDialog dialog) throws Exception {
        // Screens.click is used because the dialog's click handler is posted.
        Screens.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
        // The started intent is passed on, so the service receives what the button sent.
        ServiceController<UpdateService> controller = Robolectric.buildService(UpdateService.class, intent)
                .create().startCommand(0, 1);
        // Polls up to 10 s, idling the looper each round so work the download thread posts to the
        // main thread runs.
        for (int i = 0; i < 100 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller.get();
    }

    private String notificationText() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // contentView is a RemoteViews; applying it into a throwaway parent builds real views
        // whose text can be read.
        return ((TextView) notification.contentView.apply(RuntimeEnvironment.getApplication(), parent)
                .findViewById(R.id.notificationtext)).getText().toString();
    }

    @Test
    public void newerVersionDownloadsAndOffersInstall() throws Exception {
        // Version 2 beats the installed build, which the "1" case below leaves without a dialog.
        publish("2\nA louder alarm");
        // Published as AntiThief_zhCN.apk, it must be saved as AntiThief.apk under
        // StoragePaths.appDir.
        Files.write(new File(site.getRoot(), "anti-thief/AntiThief_zhCN.apk").toPath(), apk);
        Robolectric.buildActivity(MAIN.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A louder alarm", shadowOf(dialog).getMessage().toString());

        UpdateService service = update(dialog);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertArrayEquals(apk, Files.readAllBytes(new File(StoragePaths.appDir, "AntiThief.apk").toPath()));
        assertEquals("Download complete, tap to install", notificationText());
        // Tapping the notification must open the saved file as a package archive for install.
        Intent install = shadowOf(service.progressNotification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File(StoragePaths.appDir, "AntiThief.apk").getPath(), install.getData().getPath());
    }

    @Test
    public void failedDownloadStopsTheService() throws Exception {
        // No apk is published, so the download fails; the service must still stop itself, and the
        // notification must keep its downloading text.
        publish("2\nA louder alarm");
        Robolectric.buildActivity(MAIN.class).setup();
        UpdateService service = update(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shadowOf(service).isStoppedBySelf());
        Thread.sleep(1000); // time for the download thread to report anything more
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Downloading the new version…", notificationText());
    }

    @Test
    public void noDialogWithoutNewerVersion() throws Exception {
        publish("1\nThe same build");
        MAIN same = Robolectric.buildActivity(MAIN.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With the server down, the check must fail quietly: no dialog appears and MAIN still sets
        // its title.
        server.stop(0);
        MAIN down = Robolectric.buildActivity(MAIN.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Anti-Thief", ((TextView) down.findViewById(R.id.global_title)).getText().toString());
    }
}
