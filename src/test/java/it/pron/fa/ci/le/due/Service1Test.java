/*
 * Drives service1 under Robolectric with a short interval and a local ServerSito, and checks
 * notifications, vibration, sound and the andr_serv/dati file as the served files change. Waiting
 * uses the service's static timer. A java.util.Timer runs its tasks one at a time on one thread,
 * so once a marker task has run, the tasks due before it have finished.
 */
package it.pron.fa.ci.le.due;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import sito.ServerSito;

@RunWith(RobolectricTestRunner.class)
public class Service1Test {

    @Rule
    public TemporaryFolder sito = new TemporaryFolder();
    private HttpServer server;
    private File cartella;

    private void servi(String file, String righe) throws Exception {
        Files.write(new File(cartella, file).toPath(), righe.getBytes());
    }

    // aspetta che il timer del servizio sia libero dopo "ritardo" millisecondi
    private static void aspetta(long ritardo) throws InterruptedException {
        final CountDownLatch fatto = new CountDownLatch(1);
        // Queued behind the service's own tasks, so it cannot run while one of them is still
        // running.
        service1.timer.schedule(new TimerTask() {
            public void run() {
                fatto.countDown();
            }
        }, ritardo);
        assertTrue(fatto.await(30, TimeUnit.SECONDS));
    }

    // un giro intero del servizio cominciato dopo l'ultima modifica del sito
    private static void giro() throws InterruptedException {
        // First lets any task in progress finish, then waits two intervals so a full check starts
        // and ends after the last change to the site.
        aspetta(0);
        aspetta(2 * service1.tempo_di_attesa_millisecondi);
    }

    private static String dati() throws Exception {
        // Its value follows the served bannati file: "B" while this device's serial is listed
        // there, "NB" once it is not.
        return new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "andr_serv/dati").toPath())).trim();
    }

    @After
    public void ferma() {
        // The timer is static and outlives the test, so it is cancelled here along with the
        // server.
        service1.timer.cancel();
        server.stop(0);
    }

    @Test
    public void notificaIFileCambiatiEScriveIlBando() throws Exception {
        cartella = sito.newFolder("facile_pronostici");
        servi("old-1.txt", "1;Inter - Milan\n2;Roma - Lazio");
        servi("vitt-1.txt", "Juve vincente");
        servi("bannati", "35000;" + Build.SERIAL);
        server = ServerSito.avvia(sito.getRoot());
        Context app = RuntimeEnvironment.getApplication();
        // Both settings are off, so the first changes must neither vibrate nor play a sound.
        writefile.write("notifica_vibra", "0", app);
        writefile.write("notifica_audio", "0", app);
        final AtomicInteger suoni = new AtomicInteger();
        // Counts MediaPlayer creations as sounds played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> suoni.incrementAndGet());
        ShadowNotificationManager notifiche =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Vibrator vibratore = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        service1.tempo_di_attesa_millisecondi = 200;
        ServiceController<service1> servizio = Robolectric.buildService(service1.class).create().startCommand(0, 1);
        giro();
        giro();
        // Two full checks over the starting files post nothing.
        assertEquals(0, notifiche.size());
        assertEquals("B", dati());

        servi("old-1.txt", "3;Napoli - Bari");
        servi("bannati", "35000");
        giro();
        // Id 458 belongs to a changed old-1.txt. Id 581, for vitt-1.txt, stays absent because that
        // file did not change.
        Notification nuovo = notifiche.getNotification(458);
        assertEquals(app.getString(R.string.app_name), nuovo.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.nuovo_pronostico), nuovo.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(notifiche.getNotification(581));
        assertEquals(0, shadowOf(vibratore).getMilliseconds());
        assertEquals(0, suoni.get());
        assertEquals("NB", dati());

        writefile.write("notifica_vibra", "1", app);
        writefile.write("notifica_audio", "1", app);
        servi("vitt-1.txt", "Napoli vincente");
        giro();
        Notification vincente = notifiche.getNotification(581);
        assertEquals(app.getString(R.string.pronosticovincente), vincente.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Napoli vincente", vincente.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With both settings "1", the winner notification vibrates for 3000 ms and creates one
        // player; its text is the served file's content.
        assertEquals(3000, shadowOf(vibratore).getMilliseconds());
        assertEquals(1, suoni.get());

        // un nuovo avvio ferma il timer di prima, la fine del servizio quello nuovo
        final Timer primo = service1.timer;
        servizio.startCommand(0, 2);
        // A cancelled java.util.Timer rejects new tasks with IllegalStateException, so this shows
        // the restart cancelled the first timer.
        assertThrows(IllegalStateException.class, () -> primo.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
        servizio.destroy();
        // destroy cancels the current timer too, so aspetta fails when it schedules.
        assertThrows(IllegalStateException.class, () -> aspetta(0));
    }
}
