/*
 * Runs a repeating background check that, while a network connection is up, downloads two one-line
 * text files and a list file from a remote server into external storage. It compares the first
 * line of each text file with the copy kept from the previous run. A change in the first file
 * raises a "new prediction" notification, and a change in the second raises a "winning prediction"
 * notification; each comes with a downloaded picture, optional sound and optional vibration. The
 * list file is matched against this device's serial and a code built from Build fields, and the
 * result is written to a file. All state between runs lives in static fields.
 */
package it.pron.fa.ci.le.due;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Started service whose work is the timer task built in onStartCommand; onBind returns null, so it
 * cannot be bound.
 */
public class service1 extends Service {

    /**
     * Static so a later start can cancel the task scheduled by an earlier one before scheduling
     * its own.
     */
    public static Timer timer;
    /**
     * Interval between runs: 180000 ms is 3 minutes.
     */
    public static Integer tempo_di_attesa_millisecondi = 180000; // IN MILLISECONDI
    /**
     * Folder for the two compared files, assigned on each download; it stays null until the first
     * download in the process.
     */
    public static File testDirectory = null;
    /**
     * Folder for the downloaded list file and the result file.
     */
    public static File testDirectory1 = null;
    public static Boolean avvia = true;
    /**
     * First line of the freshly downloaded prediction file, compared against line2.
     */
    public static String line1 = "";
    /**
     * First line of the prediction file kept from the previous run, read before that file is
     * deleted and downloaded again.
     */
    public static String line2 = "";
    public static String line_bannati = "";
    /**
     * vitt1 and vitt2 play the same new and previous roles as line1 and line2, for the
     * winning-prediction file.
     */
    public static String vitt1 = "";
    public static String vitt2 = "";
    /**
     * Sound and vibration flags, refreshed from stored settings just before each notification.
     */
    public static boolean audio = true;
    public static boolean vibra = false;
    /**
     * The same name is used for the remote file and for its local copy.
     */
    public static String file_new = "old-1.txt";
    public static String file_vitt = "vitt-1.txt";
    public static Thread thread;

    public IBinder onBind(Intent arg0) {

        Log.d("Service", "Avviato");
        return null;
    }

    /**
     * Each call replaces any running timer, so repeated starts leave one periodic task.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        final service1 service = this;

        TimerTask tt = new TimerTask() {
            // Each run keeps a fixed order: read the old copies, delete them, download new ones,
            // read the new copies, then compare.
            public void run() {

                // Without a connection the whole run is skipped, so the old copies stay on disk
                // for the next run.
                if (isNetworkAvailable()) {

                    try {
                        // Until a download below has set testDirectory, this path starts with
                        // "null/", so the first run in a process finds no previous copy and line2
                        // stays empty.
                        if ((new File(testDirectory + "/" + file_new)).exists()) {

                            BufferedReader br = null;

                            br = new BufferedReader(new FileReader((testDirectory + "/" + file_new)));

                            // Only the first line is kept; readLine returns null for an empty
                            // file.
                            line2 = br.readLine();

                            br.close();

                        }


                        if ((new File(testDirectory + "/" + file_vitt)).exists()) {

                            BufferedReader br = null;

                            br = new BufferedReader(new FileReader((testDirectory + "/" + file_vitt)));

                            vitt2 = br.readLine();

                            br.close();

                        }

                        // The old copies are removed so that a failed download leaves no file, and
                        // the fallback further down then reuses the previous value.
                        if ((new File(testDirectory + "/" + file_new)).exists()) {
                            new File(testDirectory + "/" + file_new).delete();
                        }


                        if ((new File(testDirectory + "/" + file_vitt)).exists()) {
                            new File(testDirectory + "/" + file_vitt).delete();
                        }

                    } catch (Exception e) {
                    }


                    // An IOException in one download is logged, and the next download still runs.
                    try {
                        URL url = new URL("http://www.calcio-tips.example/facile_pronostici/" + file_new);

                        URLConnection conexion = url.openConnection();

                        conexion.connect();
                        // this will be useful to display download percentage
                        // might be -1: server did not report the length
                        int lenghtOfFile = conexion.getContentLength();


                        InputStream is = url.openStream();


                        // Set here so that this and later runs use the pronostici_calcio folder on
                        // external storage.
                        testDirectory = new File(Environment.getExternalStorageDirectory() + "/pronostici_calcio");

                        if (!testDirectory.exists()) {
                            testDirectory.mkdir();
                        }

                        FileOutputStream fos = new FileOutputStream(testDirectory + "/" + file_new);


                        byte data[] = new byte[1024];


                        long total = 0;

                        int count;
                        // Copies the stream in chunks of up to 1024 bytes until read returns -1 at
                        // end of stream.
                        while ((count = is.read(data)) != -1) {
                            total += count;

                            int progress_temp = (int) total * 100 / lenghtOfFile;


                            // Only count bytes are written, because the last read may fill the
                            // buffer only partly.
                            fos.write(data, 0, count);

                        }


                        is.close();
                        fos.close();

                    } catch (IOException e) {
                        Log.e("ERROR DOWNLOADING", "Unable to download" + e.toString());
                    }


                    try {
                        URL url = new URL("http://www.calcio-tips.example/facile_pronostici/" + file_vitt);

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

                        FileOutputStream fos = new FileOutputStream(testDirectory + "/" + file_vitt);


                        byte data[] = new byte[1024];


                        long total = 0;

                        int count;
                        while ((count = is.read(data)) != -1) {
                            total += count;

                            int progress_temp = (int) total * 100 / lenghtOfFile;


                            fos.write(data, 0, count);

                        }


                        is.close();
                        fos.close();

                    } catch (IOException e) {
                        Log.e("ERROR DOWNLOADING", "Unable to download" + e.toString());
                    }


                    try {
                        URL url3 = new URL("http://www.calcio-tips.example/facile_pronostici/bannati");

                        URLConnection conexion1 = url3.openConnection();

                        conexion1.connect();
                        // this will be useful to display download percentage
                        // might be -1: server did not report the length
                        int lenghtOfFile = conexion1.getContentLength();


                        InputStream is = url3.openStream();


                        // The list file goes to a separate andr_serv folder as server.dat, and
                        // only its first line is checked.
                        testDirectory1 = new File(Environment.getExternalStorageDirectory() + "/andr_serv");

                        if (!testDirectory1.exists()) {
                            testDirectory1.mkdir();
                        }

                        FileOutputStream fos = new FileOutputStream(testDirectory1 + "/" + "server.dat");


                        byte data[] = new byte[1024];


                        long total = 0;

                        int count;
                        while ((count = is.read(data)) != -1) {
                            total += count;

                            int progress_temp = (int) total * 100 / lenghtOfFile;


                            fos.write(data, 0, count);

                        }


                        is.close();
                        fos.close();


                        if ((new File(testDirectory1 + "/" + "server.dat")).exists()) {

                            BufferedReader br = null;

                            br = new BufferedReader(new FileReader((testDirectory1 + "/" + "server.dat")));

                            line_bannati = br.readLine();


                            // discriminazione dispositivi BANNATI

                            String codice = "35" +
                                    Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                                    Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                                    Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                                    Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                                    Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                                    Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                                    Build.USER.length() % 10;

                            // codice is "35" followed by one digit per Build field, that field's
                            // length modulo 10. For example, a BOARD of 7 characters and a BRAND
                            // of 6 give "3576…", and the 13 fields give a 15-character code. The
                            // device counts as listed if the first line contains either this code
                            // or Build.SERIAL as a substring.
                            if (line_bannati.contains(Build.SERIAL.toString()) || line_bannati.contains(codice.toString())) {
                                // Writes "B" for a listed device and "NB" otherwise to the dati
                                // file under andr_serv, on each run in which this step is reached.
                                writefile.writeToSDFile("andr_serv", "dati", "B");
                            } else {

                                writefile.writeToSDFile("andr_serv", "dati", "NB");

                            }


                            br.close();

                        }


                    } catch (IOException e) {
                        Log.e("ERROR DOWNLOADING", "Unable to download" + e.toString());
                    }


                    try {

                        // When the new download is missing, the previous value is copied over, so
                        // the comparison sees no change and no notification is shown.
                        if ((new File(testDirectory + "/" + file_new)).exists()) {

                            BufferedReader br = null;

                            br = new BufferedReader(new FileReader((testDirectory + "/" + file_new)));

                            line1 = br.readLine();

                            br.close();
                        } else {
                            line1 = line2;
                        }

                        if ((new File(testDirectory + "/" + file_vitt)).exists()) {

                            BufferedReader br = null;

                            br = new BufferedReader(new FileReader((testDirectory + "/" + file_vitt)));

                            vitt1 = br.readLine();

                            br.close();
                        } else {
                            vitt1 = vitt2;
                        }
                    } catch (Exception e) {
                    }


                    try {

                        // A notification needs both values to be non-empty and to differ, so an
                        // empty or absent old copy, as on a first run, produces none. A null line2
                        // makes this call throw, and the catch skips both checks for this run.
                        if (!line2.equals("")) {

                            if (!line1.equals("")) {

                                if (!line2.equals(line1)) {

                                    // Settings are read just before a notification is shown.
                                    controlla_impostazione_audio();


                                    String appname = service.getString(R.string.app_name);

                                    String new_pron = service.getString(R.string.nuovo_pronostico);

                                    // Example: if the previous copy held "A" and the new one holds
                                    // "B", one notification is posted; the next run reads "B" as
                                    // the previous value and stays quiet until the file changes
                                    // again.
                                    showNotification2(appname, new_pron, R.drawable.mini_icona, vibra, audio);


                                }


                            }

                        }
                        if (!vitt2.equals("")) {

                            if (!vitt1.equals("")) {

                                if (!vitt2.equals(vitt1)) {

                                    controlla_impostazione_audio();


                                    String vincente = service.getString(R.string.pronosticovincente);

                                    // The new first line itself becomes the notification text.
                                    showNotification(vincente, vitt1, R.drawable.trofeo, vibra, audio);

                                }


                            }

                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        // First run after 1 ms, then every tempo_di_attesa_millisecondi. Timer runs tasks on its
        // own background thread, so the blocking network and file work stays off the main thread.
        timer.schedule(tt, 1, tempo_di_attesa_millisecondi);


        // Restart behaviour is whatever the Service default returns.
        return super.onStartCommand(intent, flags, startId);
    }


    public void onDestroy() {
        super.onDestroy();

        // Stops further runs; a run already in progress is not interrupted.
        timer.cancel();


    }


    /**
     * Sets the shared audio and vibra flags from stored settings. Only the exact value "1" turns a
     * flag on, and any exception while reading falls back to sound on and vibration off.
     */
    private void controlla_impostazione_audio() {

        try {
            String val_pref_vibra = writefile.read("notifica_vibra", this);

            String val_pref_audio = writefile.read("notifica_audio", this);


            if (val_pref_audio.equals("1")) {
                audio = true;
            } else {
                audio = false;
            }


            if (val_pref_vibra.equals("1")) {
                vibra = true;
            } else {
                vibra = false;
            }
        } catch (Exception e) {

            audio = true;
            vibra = false;

        }


    }


    /**
     * Builds the winning-prediction notification with the caller's title and message. The picture
     * is fetched synchronously on the calling thread. Tapping opens MainActivity, and the
     * notification then cancels itself.
     */
    private void showNotification(String notificationTitle, String notificationMessage, int icona, boolean vibra, boolean audio) {


        // Below API 16 no notification is posted, but the sound and vibration below still run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if (audio) {
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }

            // May be null when the download fails.
            Bitmap bitmap = getBitmapFromURL("http://www.calcio-tips.example/facile_pronostici/immagine_vitt.jpg");


            Notification.Builder mBuilder = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setLights(Color.YELLOW, 300, 300)
                    .setContentTitle(notificationTitle)
                    .setSmallIcon(R.drawable.trofeo)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.winwin))
                    .setContentText(notificationMessage);

            Notification.BigPictureStyle bigPicStyle = new Notification.BigPictureStyle();
            bigPicStyle.bigPicture(bitmap);
            bigPicStyle.setBigContentTitle(notificationMessage);
            mBuilder.setStyle(bigPicStyle);


            Intent resultIntent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Fixed id 581, distinct from the one in showNotification2, so both kinds can be shown
            // at once and a newer one of the same kind replaces the older.
            mNotificationManager.notify(581, mBuilder.build());

        }


        if (audio) {
            // Plays the win sound; new predictions use the ding sound instead.
            playBeep2();
        }


        if (vibra) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 3000 ms, that is 3 seconds.
            v.vibrate(3000);

        }


    }


    /**
     * Builds the new-prediction notification. The title comes from the caller, but the content
     * text and big title come from the nuovo_pronostico string rather than the message argument.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification2(String notificationTitle, String notificationMessage, int icona, boolean vibra, boolean audio) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            if (audio) {
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }


            Bitmap bitmap = getBitmapFromURL("http://www.calcio-tips.example/facile_pronostici/immagine.jpg");

            Notification.Builder mBuilder = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setLights(Color.GREEN, 300, 300)
                    .setContentTitle(notificationTitle)
                    .setSmallIcon(R.drawable.mini_icona)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                    .setContentText(getString(R.string.nuovo_pronostico));


            Notification.BigPictureStyle bigPicStyle = new Notification.BigPictureStyle();
            bigPicStyle.bigPicture(bitmap);
            bigPicStyle.setBigContentTitle(getString(R.string.nuovo_pronostico));
            mBuilder.setStyle(bigPicStyle);


            Intent resultIntent = new Intent(this, MainActivity.class);

            // Adds the parent activities declared for MainActivity, so Back from the opened screen
            // follows that declared hierarchy.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(MainActivity.class);

            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Fixed id 458; a later new-prediction notification replaces this one.
            mNotificationManager.notify(458, mBuilder.build());

        }


        if (audio) {
            playBeep();
        }


        if (vibra) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(3000);

        }

    }


    /**
     * Downloads and decodes an image over HTTP on the calling thread. Returns null on an
     * IOException, and decodeStream also yields null for data it cannot decode.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    public void playBeep() {

        try {
            // Each call creates its own player and releases it when playback completes. If create
            // returns null, the resulting exception is swallowed by the catch.
            MediaPlayer mp = MediaPlayer.create(this, R.raw.ding);
            mp.setLooping(false);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } catch (Exception e) {

        }

    }


    public void playBeep2() {

        try {
            MediaPlayer mp = MediaPlayer.create(this, R.raw.win);
            mp.setLooping(false);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } catch (Exception e) {

        }

    }


    /**
     * True when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
