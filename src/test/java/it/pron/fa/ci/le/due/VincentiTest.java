/*
 * Checks vincenticlass under Robolectric against a local ServerSito. Covers opening it from
 * MainActivity's menu, loading and refreshing the winners list, and opening and closing the web
 * panel on a row click. Also covers a download slower than three seconds and the fallback to a
 * saved copy when the file is not served.
 */
package it.pron.fa.ci.le.due;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sito.ServerSito;

@RunWith(RobolectricTestRunner.class)
public class VincentiTest {

    @Rule
    public TemporaryFolder sito = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void avviaSito() throws Exception {
        // Both folders are created so the list lives at
        // facile_pronostici/vincenti/listavincenti.txt.
        File cartella = sito.newFolder("facile_pronostici", "vincenti");
        // The first line is a header, so four lines give three list items, the first item being
        // the second line.
        Files.write(new File(cartella, "listavincenti.txt").toPath(),
                "Vincenti\n10-12-2026\n11-12-2026\n12-12-2026\n".getBytes());
        server = ServerSito.avvia(sito.getRoot());
    }

    @After
    public void fermaSito() {
        server.stop(0);
    }

    @Test
    public void ilMenuApreIVincentiCheSiAggiornanoEApronoIlPannello() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.vincenti);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(vincenticlass.class.getName(), intent.getComponent().getClassName());

        vincenticlass vincenti = Robolectric.buildActivity(vincenticlass.class, intent).setup().get();
        assertEquals(3, vincenti.getListAdapter().getCount());
        assertEquals("10-12-2026", vincenti.getListAdapter().getItem(0));

        // Refreshing downloads again, yet the count stays 3, so old items are replaced rather than
        // appended.
        vincenti.findViewById(R.id.refresh1).performClick();
        // Runs the UI-thread work the refresh posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, vincenti.getListAdapter().getCount());

        // Clicking the second row loads prono_perdata.php with that row's text as the data
        // parameter and makes the Screen_web panel visible.
        shadowOf(vincenti.getListView()).performItemClick(1);
        assertEquals("http://www.calcio-tips.example/prono_perdata.php?data=11-12-2026",
                shadowOf((WebView) vincenti.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, vincenti.findViewById(R.id.Screen_web).getVisibility());

        // The exit button hides the panel with GONE.
        vincenti.findViewById(R.id.button_esc).performClick();
        assertEquals(View.GONE, vincenti.findViewById(R.id.Screen_web).getVisibility());
    }

    @Test
    public void unoScaricamentoPiuLentoDiTreSecondiArrivaComunqueAllaLista() throws Exception {
        final CountDownLatch via = new CountDownLatch(1);
        final byte[] lista = "Vincenti\n12-12-2026\n".getBytes();
        // HttpServer uses the longest matching context, so this handler takes over the vincenti
        // path from ServerSito's root handler.
        server.createContext("/facile_pronostici/vincenti/", scambio -> {
            try {
                // The response waits until create() has returned, so the list arrives only after
                // the activity has bound its adapter.
                via.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            scambio.sendResponseHeaders(200, lista.length);
            try (OutputStream os = scambio.getResponseBody()) {
                os.write(lista);
            }
        });

        vincenticlass vincenti = Robolectric.buildActivity(vincenticlass.class).create().get();
        via.countDown();
        // Waits for the download thread; idle() then runs the list update that thread posted.
        vincenticlass.thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, vincenti.getListView().getCount());
    }

    @Test
    public void senzaReteAlPrimoAggiornamentoMostraLaListaGiaScaricata() throws Exception {
        // Removing the file makes the server answer 404.
        new File(sito.getRoot(), "facile_pronostici/vincenti/listavincenti.txt").delete();
        // A list saved earlier on external storage, which the activity shows when the download
        // fails.
        File scaricata = new File(Environment.getExternalStorageDirectory(), "pronostici_calcio/vincenti.txt");
        scaricata.getParentFile().mkdirs();
        Files.write(scaricata.toPath(), "Vincenti\n09-12-2026\n".getBytes());
        // testDirectory is static, so it is reset before the activity is built.
        vincenticlass.testDirectory = null;

        vincenticlass vincenti = Robolectric.buildActivity(vincenticlass.class).setup().get();
        assertEquals(1, vincenti.getListAdapter().getCount());
        assertEquals("09-12-2026", vincenti.getListAdapter().getItem(0));
    }
}
