/*
 * Starts service1, shows the tutorial dialog unless the "tutorial" file holds "hide", and fills
 * the list with rows downloaded from the site. Aggiorna downloads on a background thread into a
 * private list, waits up to three seconds, then binds the adapter to righe. The rows join righe
 * only in a UI-thread runnable, which also refreshes the adapter. The menu toggles the
 * notification files and opens vincenticlass.
 */
package it.pron.fa.ci.le.due;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class MainActivity extends ListActivity {


    public static Thread thread;
    public Adapter m_adapter;
    /**
     * Backing list of m_adapter; only the UI-thread runnable in Aggiorna adds to it.
     */
    ArrayList<implementa> righe = new ArrayList<implementa>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        startService(new Intent(this, service1.class));

        if (!writefile.read("tutorial", this).equals("hide")) {
            new CustomDialogClass(this).show();
        }

        Aggiorna();
    }


    public void Aggiorna() {

        thread = new Thread() {

            @Override
            public void run() {
                final ArrayList<implementa> scaricate = new ArrayList<implementa>();
                try {
                    // lo stesso file di cui il servizio controlla la prima riga
                    URL url = new URL("http://www.calcio-tips.example/facile_pronostici/" + service1.file_new);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        // campi separati da ";": indice;testo1;testo2;testo3;link, quelli mancanti vuoti
                        String[] campi = (line + ";;;;").split(";", -1);

                        // Appending four separators and splitting with limit -1, which keeps
                        // trailing empty strings, gives at least five fields. ";Solo testo" yields
                        // index "", testo1 "Solo testo" and three empty fields. Fields after the
                        // fifth are ignored.
                        scaricate.add(new implementa(campi[0], getResources().getDrawable(R.drawable.immagine),
                                campi[1], campi[2], campi[3], campi[4]));
                    }

                    reader.close();

                } catch (IOException e) {
                    // Rows read before the failure stay in scaricate and are still posted; a
                    // failed connection posts none.
                    Log.e("ERROR DOWNLOADING", "Unable to download" + e.toString());
                }

                // la lista dell'adapter si cambia solo sul thread della UI, anche quando lo scaricamento supera i 3 secondi
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The main thread is busy in Aggiorna until setListAdapter, so this
                        // runnable runs after m_adapter exists, whether the download ended within
                        // the three-second wait or after it.
                        righe.addAll(scaricate);
                        m_adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        thread.start();


        try {
            // Waits at most 3000 ms; a slower download still arrives later through the runnable.
            thread.join(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        m_adapter = new Adapter(this, R.layout.incontri, righe);


        setListAdapter(m_adapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // A missing file reads as "", so the item starts unchecked; only "1" checks it.
        menu.findItem(R.id.Notifica_audio).setChecked(writefile.read("notifica_audio", this).equals("1"));
        menu.findItem(R.id.Notifica_vibra).setChecked(writefile.read("notifica_vibra", this).equals("1"));

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.Notifica_audio:
                cambia_impostazione(item, "notifica_audio");
                return true;
            case R.id.Notifica_vibra:
                cambia_impostazione(item, "notifica_vibra");
                return true;
            case R.id.vincenti:
                startActivity(new Intent(this, vincenticlass.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    // il file e' l'impostazione che service1 legge: "1" acceso, "0" spento
    private void cambia_impostazione(MenuItem item, String nomeFile) {
        // Anything other than "1" turns the setting on, including the empty read of a missing
        // file: "" becomes "1", and "1" becomes "0".
        boolean acceso = !writefile.read(nomeFile, this).equals("1");

        writefile.write(nomeFile, acceso ? "1" : "0", this);

        item.setChecked(acceso);
    }
}
