/*
 * Runs MainActivity under Robolectric against a local ServerSito that serves a temporary folder.
 * Checks the parsed rows, the style Adapter gives each index, the tutorial dialog, the
 * notification menu and writefile. Each test builds the activity with setup() and reads its state
 * right after.
 */
package it.pron.fa.ci.le.due;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import sito.ServerSito;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder sito = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void avviaSito() throws Exception {
        // The folder name matches the path in MainActivity's download URL, so the request maps
        // into this folder.
        File cartella = sito.newFolder("facile_pronostici");
        // Five lines, one per style: an empty index, "*", "**", "." and a number; the second line
        // has no link field.
        Files.write(new File(cartella, "old-1.txt").toPath(), String.join("\n",
                ";Solo testo", "*;Titolo;A;B", "**;Fine;C;D", ".;Con annuncio;E;F", "7;Inter - Milan;1;1.85;http://x").getBytes());
        // ServerSito points the JVM's HTTP proxy properties at its loopback port, so the app's
        // absolute URL is answered from this folder.
        server = ServerSito.avvia(sito.getRoot());
    }

    @After
    public void fermaSito() {
        server.stop(0);
    }

    private MainActivity avvia() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void mostraLeRigheServiteEAvviaIlServizio() {
        MainActivity activity = avvia();

        // One row per served line, kept in file order.
        assertEquals(5, activity.m_adapter.getCount());
        implementa riga = activity.m_adapter.getItem(4);
        assertEquals("7|Inter - Milan|1|1.85|http://x", riga.getindice() + "|" + riga.gettesto1() + "|"
                + riga.gettesto2() + "|" + riga.gettesto3() + "|" + riga.getlink());
        // il campo link che manca resta vuoto
        assertEquals("B|", activity.m_adapter.getItem(1).gettesto3() + "|" + activity.m_adapter.getItem(1).getlink());
        assertEquals(service1.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void ogniIndiceHaIlSuoStile() {
        MainActivity activity = avvia();
        // Expected backgrounds: empty index and "." white, "*" and "**" the same orange, the
        // numbered row yellow.
        int[] sfondi = { Color.WHITE, Color.argb(255, 255, 72, 0), Color.argb(255, 255, 72, 0), Color.WHITE,
                Color.argb(255, 255, 225, 52) };
        View riga = null;
        for (int i = 0; i < sfondi.length; i++) {
            // la stessa vista riciclata: ogni stile deve reimpostare cio' che cambia
            riga = activity.m_adapter.getView(i, riga, activity.getListView());
            assertEquals(sfondi[i], ((ColorDrawable) riga.findViewById(R.id.grafica).getBackground()).getColor());
            // The ad view and separator show only on the "." row, and the index text only on the
            // numbered row.
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, riga.findViewById(R.id.adView).getVisibility());
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, riga.findViewById(R.id.separatore).getVisibility());
            assertEquals(i == 4 ? View.VISIBLE : View.GONE, riga.findViewById(R.id.indice).getVisibility());
        }
    }

    @Test
    public void ilTutorialSiNascondeSeSpuntato() {
        avvia();
        CustomDialogClass dialogo = (CustomDialogClass) ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());

        // Ticking hide before confirming is what writes "hide" to the tutorial file.
        dialogo.hide.performClick();
        dialogo.yes.performClick();

        assertEquals(false, dialogo.isShowing());
        assertEquals("hide", writefile.read("tutorial", dialogo.getContext()));
        avvia();
        // The second launch reads "hide" and shows no dialog, so only the first one was ever
        // shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void ilMenuScriveLeImpostazioni() {
        MainActivity activity = avvia();

        // With no settings file yet, each first click turns its setting on.
        shadowOf(activity).clickMenuItem(R.id.Notifica_audio);
        shadowOf(activity).clickMenuItem(R.id.Notifica_vibra);
        assertEquals("1", writefile.read("notifica_audio", activity));
        assertEquals("1", writefile.read("notifica_vibra", activity));

        shadowOf(activity).clickMenuItem(R.id.Notifica_audio);
        assertEquals("0", writefile.read("notifica_audio", activity));

        // il menu mostra cio' che i file dicono
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.Notifica_audio).isChecked());
        assertTrue(menu.findItem(R.id.Notifica_vibra).isChecked());
    }

    @Test
    public void writefileScriveAggiungeELegge() {
        MainActivity activity = avvia();

        assertEquals("", writefile.read("mancante", activity));
        writefile.write("prova", "uno", activity);
        // write_app appends to the file, while write replaces its whole content.
        writefile.write_app("prova", " due", activity);
        assertEquals("uno due", writefile.read("prova", activity));
        writefile.write("prova", "tre", activity);
        assertEquals("tre", writefile.read("prova", activity));
    }
}
