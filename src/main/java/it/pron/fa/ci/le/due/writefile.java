/*
 * Static helpers that write and read text files, either in the app's private storage through a
 * Context or under the external storage root by folder and file name. The writers differ in
 * whether they truncate or append, in their charset and in whether they add a trailing newline.
 * Errors are swallowed or printed and never thrown to the caller. read passes its result through
 * nullconv, which turns "null" or blank text into an empty string.
 */
package it.pron.fa.ci.le.due;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class writefile {

	/**
	 * MODE_PRIVATE replaces any existing content of the private file with dati. Any exception is
	 * ignored, and the finally block closes the writer before the stream it wraps.
	 */
	static void write(String nomeFile, String dati, Context con){
		OutputStreamWriter osw = null;
		FileOutputStream fOut = null;
		try{
			fOut = con.openFileOutput(nomeFile, Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fOut);
			osw.write(dati);
			osw.flush();
		}catch(Exception e){
		}finally{
			try{
				if (osw != null) osw.close();
				if (fOut != null) fOut.close();
			}
			catch(IOException e){}
		}
	}

	/**
	 * Like write, but MODE_APPEND adds dati to the end of the file.
	 */
	static void write_app(String nomeFile, String dati, Context con){
		try {
			FileOutputStream fOut = con.openFileOutput( nomeFile,	Context.MODE_APPEND);
			OutputStreamWriter osw = new OutputStreamWriter(fOut);
			osw.write(dati);
			osw.flush();
			osw.close();
		}  catch (Exception e) {
		}
	}


	/**
	 * The true flag opens the file for appending, and the text is encoded as windows-1252. When
	 * acapo is set, a single "\n" follows sBody.
	 */
	public static void write_append(File gpxfile, String sBody,  boolean acapo) {
		try {
			BufferedWriter bW = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gpxfile, true), "windows-1252"));
			bW.write(sBody);
			if (acapo)  {
				bW.write("\n");     }
			bW.flush();
			bW.close( );
		}  catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like write_append, except the false flag truncates the file before writing.
	 */
	public static void write_noappend(File gpxfile, String sBody, boolean acapo) {
		try {
			BufferedWriter bW = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gpxfile, false), "windows-1252"));
			bW.write(sBody);
			if (acapo)  {
				bW.write("\n");
			}
			bW.flush();
			bW.close( );
		}  catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes a single read call of at most 300 chars. new String keeps all 300 slots, so a file
	 * holding "abc" gives "abc" plus 297 '\0' chars, and nullconv's trim strips them to "abc". On
	 * IOException the result is "".
	 */
	public static String read(String filename, Context context) {
		FileInputStream	fIn = null;
		InputStreamReader isr = null;
		char[] inputBuffer = new char[300];
		String data = null;
		try {
			fIn = context.openFileInput(filename);
			isr = new InputStreamReader(fIn);
			isr.read(inputBuffer);
			data = new String(inputBuffer);
		} catch (IOException e) {
			data = "";
		} finally {
			try { if (!data.equals("")) { isr.close(); fIn.close(); }  } catch (IOException e) {}
		}
		return nullconv(data) ;
	}

	/**
	 * Returns "" for null, for "null" or for whitespace-only text, and the trimmed text otherwise,
	 * so "  x " becomes "x".
	 */
	public static String nullconv(String line){
		String Linea=  "";
		if ( line != null  && line != "")    {
			if (line.equals("null") ) {
				line = "";
			} else if (line.trim().equals("") ) {
				line = "";
			} else if (line.equals(null) ) {
				line = "";
			} else {
				Linea = line.trim(); }
		}
		return Linea;
	}



	/**
	 * mkdirs creates any missing folders under the external root, then the file is overwritten
	 * with Dati followed by println's line separator.
	 */
	static void writeToSDFile(String Cartella, String NomeFile, String Dati ){
	File root = Environment.getExternalStorageDirectory();//gets the root of the SD card
	File Dir = new File(root.getAbsolutePath() + "/" + Cartella);
	Dir.mkdirs(); // create the folder if it does not exist
	File Primo_file= new File(Dir, NomeFile);
		try {
            FileOutputStream f = new FileOutputStream(Primo_file);
			PrintWriter pw = new PrintWriter(f);
			pw.println(Dati);
			pw.flush();
			pw.close();
			f.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Appends '\n' after every line, so the result ends with a newline even when the file does
	 * not. On IOException it returns whatever was read so far.
	 */
	private StringBuilder readRaw(String Cartella, String NomeFile ){
    //Get the file from the SD card
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard.getAbsolutePath() + "/" + Cartella, NomeFile);
		//Read text from file
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line); text.append('\n');
			}
		} catch (IOException e) {
		}
		return text;
	}
}
