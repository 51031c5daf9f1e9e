/*
 * Starts MainActivity under Robolectric against a ServerSito serving the folder named by the
 * "site" system property. It then prints each list row with its background colour and whether its
 * ad view is visible, plus the tutorial dialog state and the service started.
 */
package it.pron.fa.ci.le.due;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sito.ServerSito;

/**
 * Avvio dell'app (mvn test -Dtest=RunApp [-Dsite=CARTELLA]): il sito stand-in serve la cartella
 * data, MainActivity parte come su Android e ogni riga della sua lista viene stampata.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void avvia() throws Exception {
        // Without -Dsite, the folder stubs/site is served.
        HttpServer server = ServerSito.avvia(new File(System.getProperty("site", "stubs/site")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        for (int i = 0; i < activity.m_adapter.getCount(); i++) {
            implementa r = activity.m_adapter.getItem(i);
            View riga = activity.m_adapter.getView(i, null, activity.getListView());
            int sfondo = ((ColorDrawable) riga.findViewById(R.id.grafica).getBackground()).getColor();
            boolean annuncio = riga.findViewById(R.id.adView).getVisibility() == View.VISIBLE;
            // %08X prints the colour as eight hex digits, alpha first, so opaque white shows as
            // FFFFFFFF.
            System.out.println(r.getindice() + " | " + r.gettesto1() + " | " + r.gettesto2() + " | " + r.gettesto3()
                    + " | " + r.getlink() + " | background #" + String.format("%08X", sfondo) + " | ad " + (annuncio ? "yes" : "no"));
        }
        // Null when no dialog has been shown, as after the tutorial was hidden.
        Dialog tutorial = ShadowDialog.getLatestDialog();
        System.out.println("tutorial dialog: " + (tutorial != null && tutorial.isShowing() ? "showing" : "not showing"));
        System.out.println("service started: " + shadowOf(activity).getNextStartedService().getComponent().getClassName());
        server.stop(0);
    }
}
