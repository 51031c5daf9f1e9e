/*
 * Shows a list of entries taken from a text file downloaded from the server; tapping an entry
 * slides in a WebView with the server page for that entry. Aggiorna downloads the file on a worker
 * thread and blocks the main thread for up to 3 seconds while waiting. It then binds a new adapter
 * over the shared arr_line list, which the worker fills on the main thread. The refresh button and
 * onResume both rerun this load, and the exit button slides the web panel out again.
 */
package it.pron.fa.ci.le.due;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class vincenticlass extends ListActivity {


    public WebView web;
    public RelativeLayout Pannello_Web;
    public ImageButton Puls_esci;
    public String line;
    /**
     * Counts the readLine calls that returned a line; used to drop the trailing null entry.
     */
    public int conta = 0;
    public static Thread thread;
    public static File testDirectory;
    public Adapter_vincenti m_adapter;
    BufferedReader reader;
    FileInputStream is;
    /**
     * Backing list shared by each adapter created in Aggiorna; changed on the main thread.
     */
    ArrayList<String> arr_line = new ArrayList<String>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vincenti);


        ImageButton aggiornamento = (ImageButton) findViewById(R.id.refresh1);

        web = (WebView) findViewById(R.id.webView1);
        Pannello_Web = (RelativeLayout) findViewById(R.id.Screen_web);
        Puls_esci = (ImageButton) findViewById(R.id.button_esc);


        // onResume runs right after onCreate, so at startup the list is loaded twice.
        Aggiorna();

        aggiornamento.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Clears the current adapter before Aggiorna builds a replacement.
                m_adapter.clear();

                Aggiorna();


            }
        });

        Puls_esci.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                Pannello_Web.setAnimation(animazioni.setLayoutAnim_sinistradestra_non_visibile(Pannello_Web, vincenticlass.this));


            }
        });
    }


    @Override
    public void onResume()  // After a pause OR at startup
    {
        super.onResume();

        m_adapter.clear();

        Aggiorna();


    }


    /**
     * The tapped entry's text goes directly into the data query parameter of the page URL.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {
        String selectedValue = (String) getListAdapter().getItem(position);


        // inizia la webView


        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl("http://www.calcio-tips.example/prono_perdata.php?data=" + selectedValue);

        // Enable Zoom in web view
        web.getSettings().setBuiltInZoomControls(true);

        // Zoom Out slightly so we can print all the data
        int scale = (int) (70.0f * web.getScale());
        // The initial scale is 70 percent of the current scale, for example 70 when the view is at
        // 1.0. Together with wide viewport and overview mode, this helps the whole page fit.
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.setInitialScale(scale);


        // Shows the web panel over the list with an animation from animazioni.
        Pannello_Web.setAnimation(animazioni.setLayoutAnim_destrasinistra_visibile(Pannello_Web, this));


    }


    public void Aggiorna() {

        thread = new Thread() {

            @Override
            public void run() {
                try {
                    if (!(new File(Environment.getExternalStorageDirectory() + "/pronostici_calcio/vincenti.txt")).exists()) {
                        new File(Environment.getExternalStorageDirectory() + "/pronostici_calcio/vincenti.txt").delete();
                    }
                    URL url = new URL("http://www.calcio-tips.example/facile_pronostici/vincenti/listavincenti.txt");
                    URLConnection conexion = url.openConnection();
                    conexion.connect();
                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int lenghtOfFile = conexion.getContentLength();


                    InputStream is = url.openStream();


                    testDirectory = new File(Environment.getExternalStorageDirectory() + "/pronostici_calcio");

                    if (!testDirectory.exists()) {
                        testDirectory.mkdir();
                    }

                    FileOutputStream fos = new FileOutputStream(testDirectory + "/vincenti.txt");


                    byte data[] = new byte[1024];


                    long total = 0;

                    int count;
                    while ((count = is.read(data)) != -1) {
                        total += count;

                        int progress_temp = (int) total * 100 / lenghtOfFile;


                        fos.write(data, 0, count);

                        Log.i("Scrivi", String.valueOf(progress_temp));

                    }


                    is.close();
                    fos.close();

                } catch (IOException e) {
                    Log.e("ERROR DOWNLOADING", "Unable to download" + e.toString());
                }


                // Runs after the download whether or not it succeeded, so an existing vincenti.txt
                // on disk is still listed.
                conta = 0;
                final ArrayList<String> lette = new ArrayList<String>();


                File file = new File(Environment.getExternalStorageDirectory() + "/pronostici_calcio/vincenti.txt");
                if (file.exists()) {

                    try {
                        is = new FileInputStream(file);

                        reader = new BufferedReader(new InputStreamReader(is));

                        // The first line is skipped and the trailing null is removed. For lines
                        // "A", "B", "C", the loop adds "B", "C" and null while conta reaches 3,
                        // and removing index 2 leaves ["B", "C"]. A one-line file ends empty, and
                        // an empty file never enters the loop.
                        line = reader.readLine();

                        // the first line is skipped; the last added entry is the null end marker
                        while (line != null) {
                            conta++;


                            line = reader.readLine();

                            lette.add(line);


                        }

                        if (conta > 0) {
                            lette.remove(conta - 1);
                        }

                        reader.close();

                        // la lista dell'adapter si cambia solo sul thread della UI, anche quando lo scaricamento supera i 3 secondi
                        runOnUiThread(new Runnable() {
                            // The main thread is blocked in join until Aggiorna returns, so this
                            // posted block runs afterwards, when m_adapter already holds the new
                            // adapter.
                            public void run() {
                                arr_line.clear();
                                arr_line.addAll(lette);
                                m_adapter.notifyDataSetChanged();
                            }
                        });


                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                } else {
                    Log.e("ERROR DOWNLOADING", "Unable to download");
                }


            }
        };
        thread.start();


        try {
            // Waits at most 3000 ms; if the worker is still downloading, the screen shows the
            // current list and updates later.
            thread.join(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        // A new adapter is created on every call, wrapping the same arr_line object.
        m_adapter = new Adapter_vincenti(this, arr_line);


        setListAdapter(m_adapter);


    }


}
