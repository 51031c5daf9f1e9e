package it.pron.fa.ci.le.due;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

/**
 * Questa e' la classe che serve per impostare un adapter
 *
 */
public class Adapter extends ArrayAdapter<implementa> {

	private ArrayList<implementa> objects;

	public Adapter(Context context, int textViewResourceId, ArrayList<implementa> rateArrayList) {

		super(context, textViewResourceId, rateArrayList);
		// Keeps the same list the adapter was built on, so rows read whatever that list holds at
		// draw time.
		this.objects = rateArrayList;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  // genera la vista di ogni riga
		// A recycled row keeps the colors, visibility and layout params set for its last item, so
		// every branch below must set them again.
		View v = convertView;   

		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.incontri, null);

		}

		implementa i = objects.get(position);  // prendo l'item alla posizione richiesta

		if (i != null) {

			TextView indice = (TextView)v.findViewById(R.id.indice); //Gli dico che indice è la tv con l'id indice
			ImageView icona = (ImageView)v.findViewById(R.id.immagine);
			ImageView Sep = (ImageView)v.findViewById(R.id.separatore);
			TextView testo1 = (TextView)v.findViewById(R.id.testo1);
			TextView testo2 = (TextView)v.findViewById(R.id.testo2);
			TextView testo3 = (TextView)v.findViewById(R.id.testo3);
			LinearLayout Box_sinistra = (LinearLayout)v.findViewById(R.id.Box_sx);
			NativeExpressAdView adView = (NativeExpressAdView)v.findViewById(R.id.adView);
			// Hidden on every bind so a recycled row that showed an ad keeps it only when its new
			// item has index ".".
			adView.setVisibility(View.GONE);

			TextView link = (TextView)v.findViewById(R.id.link);

			LinearLayout Grafica  = (LinearLayout) v.findViewById(R.id.grafica);

			if(!indice.getText().equals(null)){ //Se il testo di indice non è null
				indice.setText(i.getindice());	//dagli questa stringa
				indice.setVisibility(View.VISIBLE); //e fallo vedere
			} else {
				indice.setVisibility(View.GONE);
			}

			if(!icona.equals(null)){ //Stessa cosa adesso per l'imageview
				icona.setImageDrawable(i.geticona());
				icona.setVisibility(View.VISIBLE);
			} else {
				icona.setVisibility(View.GONE);
			} 

			if(!testo1.getText().equals(null)){ //Stessa cosa adesso per testo1
				testo1.setText(i.gettesto1());
				testo1.setVisibility(View.VISIBLE);
			} else {
				testo1.setVisibility(View.GONE);
			}


			if(!testo2.getText().equals(null)){ //Stessa cosa adesso per testo2
				testo2.setText(i.gettesto2());
				testo2.setVisibility(View.VISIBLE);
			} else {
				testo2.setVisibility(View.GONE);
			}


			if(!testo3.getText().equals(null)){ //Stessa cosa adesso per testo3
				testo3.setText(i.gettesto3());
				testo3.setVisibility(View.VISIBLE);
			} else {
				testo3.setVisibility(View.GONE);
			}


			if(!link.getText().equals(null)){ //Stessa cosa adesso per link
				link.setText(i.getlink());
				link.setVisibility(View.VISIBLE);
			} else {
				link.setVisibility(View.GONE);
			}


			//Nascondiamo (GONE) le tv vuote cosi da modificare le dimensioni del rettangolo
			if(!indice.getText().equals("")){
				indice.setVisibility(View.VISIBLE);
			} else {
				indice.setVisibility(View.GONE);
			}
			if(icona.getDrawable() != null){
				icona.setVisibility(View.VISIBLE);
			} else {
				icona.setVisibility(View.GONE);
			}
			if(!testo1.getText().equals("")){
				testo1.setVisibility(View.VISIBLE);
			} else {
				testo1.setVisibility(View.GONE);
			}
			if(!testo2.getText().equals("")){
				testo2.setVisibility(View.VISIBLE);
			} else {
				testo2.setVisibility(View.GONE);
			}
			if(!testo3.getText().equals("")){
				testo3.setVisibility(View.VISIBLE);
			} else {
				testo3.setVisibility(View.GONE);
			}
			if(!link.getText().equals("")){
				link.setVisibility(View.VISIBLE);
			} else {
				link.setVisibility(View.GONE);
			}
			// Quì setto i colori ai rettangoli in funzione all'indice
			int colore_sfondo = Color.argb(255,255, 255, 255); // Sfondo bianco (indice vuoto e ".")
			int color_testo_pronostico_vuoto = Color.argb(255,0,0,0); // Testo quando indice è vuoto

			int colore_sfondo_Titolo = Color.argb(255, 255, 72, 0); // Sfondo con indice "*"
			int color_testo_pronostico_titolo = Color.argb(255, 255, 208, 52); // Testo1 con indice "*"
			int color_testo2_pronostico_titolo = Color.argb(255, 255, 255, 64); // Testo2 e testo3 con indice "*"

			int colore_fine = Color.argb(255, 255, 72, 0); // Sfondo con indice "**"
			int color_testo_pronostico_fine = Color.argb(255, 255, 208, 52); // Testo1 con indice "**"
			int color_testo2_pronostico_fine = Color.argb(255, 255, 0, 0); // Testo2 e testo3 con indice "**"

			int colore_box = Color.argb(255, 255, 225, 52); // Sfondo con gli altri indici
			int color_testo_pronostico = Color.argb(255, 255, 26, 0); // Testo1 con gli altri indici e "."
			int color_testo2_pronostico = Color.argb(255, 255, 0, 0); // Testo2 e testo3 con gli altri indici e "."

			// The index text chooses the row style: empty is a plain white row, "*" a title, "**"
			// an end row, "." a row with an ad, anything else a normal row.
			if(indice.getText().toString().equals("")){
				Grafica.setBackgroundColor(colore_sfondo);
				Sep.setVisibility(View.GONE); // Ancora una volta soppremo l'imageview che fa da separatore
				// With an empty index the left box wraps its content and the row spans the parent
				// width with 5 pixel margins on the left, right and bottom.
				Box_sinistra.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT));

				// All three texts get the empty-index color, so a recycled row keeps none of its
				// last colors.
				testo1.setTextColor(color_testo_pronostico_vuoto);
				testo2.setTextColor(color_testo_pronostico_vuoto);
				testo3.setTextColor(color_testo_pronostico_vuoto);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(5, 0, 5, 5);
				Grafica.setLayoutParams(params); 
			} else
				if(indice.getText().toString().equals("*")){
					// A height of 1 pixel squeezes the left box so the title and end rows show
					// only their text.
					Box_sinistra.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));
					Grafica.setBackgroundColor(colore_sfondo_Titolo);
					Sep.setVisibility(View.GONE); // Sopprimiamo il separatore in questo caso e nell altro sotto
					testo1.setTextColor(color_testo_pronostico_titolo);
					testo2.setTextColor(color_testo2_pronostico_titolo);
					testo3.setTextColor(color_testo2_pronostico_titolo);
					// The index marker is layout data, not display text, so it is hidden once it
					// has chosen the style.
					indice.setVisibility(View.GONE);
				} else
					if(indice.getText().toString().equals("**")){

						Box_sinistra.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, 1));
						Grafica.setBackgroundColor(colore_fine);
						Sep.setVisibility(View.GONE); // e qui
						testo1.setTextColor(color_testo_pronostico_fine);
						testo2.setTextColor(color_testo2_pronostico_fine);
						testo3.setTextColor(color_testo2_pronostico_fine);
						indice.setVisibility(View.GONE);
					} else
						if(indice.getText().toString().equals(".")){

							Box_sinistra.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT, 1));
							Grafica.setBackgroundColor(colore_sfondo);
							// Only the "." style shows the separator; every other branch hides it,
							// so a recycled row never keeps it by mistake.
							Sep.setVisibility(View.VISIBLE); // e qui per mettere da nuovo la riga che sopprimiamo con "*"
							indice.setVisibility(View.GONE);
							adView.setVisibility(View.VISIBLE);


							// A new ad request is built and loaded each time a "." row is bound,
							// including when a recycled row is bound again.
							AdRequest adRequest = new AdRequest.Builder()
							.addTestDevice("YOUR_TEST_DEVICE_ID")
							.build();
							adView.loadAd(adRequest);							
							testo1.setTextColor(color_testo_pronostico);
							testo2.setTextColor(color_testo2_pronostico);
							testo3.setTextColor(color_testo2_pronostico);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, 
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.setMargins(5, 0, 5, 5);
							Grafica.setLayoutParams(params);  
						} else {
							// In a normal row the left box fills the row height, so the index
							// column lines up with the text block.
							Box_sinistra.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
							Grafica.setBackgroundColor(colore_box);

							Sep.setVisibility(View.GONE); // e qui

							testo1.setTextColor(color_testo_pronostico);
							testo2.setTextColor(color_testo2_pronostico);
							testo3.setTextColor(color_testo2_pronostico);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, 
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.setMargins(5, 0, 5, 5);
							Grafica.setLayoutParams(params);  
						}

		}

		return v;
	}
}
