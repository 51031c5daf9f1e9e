package it.pron.fa.ci.le.due;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Adapter della lista dei vincenti: ogni riga di list_mobile mostra la linea in label e il trofeo
 * in logo. Lavora sulla stessa lista che riceve, cosi' clear() svuota anche quella.
 */
public class Adapter_vincenti extends ArrayAdapter<String> {

	public Adapter_vincenti(Context context, ArrayList<String> linee) {
		// Each string is shown through its toString in R.id.label; the logo view keeps the image
		// inflated from list_mobile.
		super(context, R.layout.list_mobile, R.id.label, linee);
	}
}
