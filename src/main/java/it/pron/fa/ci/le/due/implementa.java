/*
 * Holds one row of the prediction list as six values fixed in the constructor and only read back
 * through getters.
 */
package it.pron.fa.ci.le.due;

import android.graphics.drawable.Drawable;

/**
 * Una riga della lista dei pronostici: l'indice sceglie lo stile della riga in Adapter.
 */
public class implementa {

	/**
	 * First field of the downloaded line, possibly empty; Adapter picks the row style from it.
	 */
	private String indice;
	private Drawable icona;
	private String testo1;
	private String testo2;
	private String testo3;
	private String link;

	public implementa(String indice, Drawable icona, String testo1, String testo2, String testo3, String link) {
		this.indice = indice;
		this.icona = icona;
		this.testo1 = testo1;
		this.testo2 = testo2;
		this.testo3 = testo3;
		this.link = link;
	}

	public String getindice() { return indice; }

	public Drawable geticona() { return icona; }

	public String gettesto1() { return testo1; }

	public String gettesto2() { return testo2; }

	public String gettesto3() { return testo3; }

	public String getlink() { return link; }
}
