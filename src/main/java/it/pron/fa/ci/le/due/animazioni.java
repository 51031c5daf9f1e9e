package it.pron.fa.ci.le.due;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Animazioni del pannello web: entra da destra e esce verso destra.
 */
public class animazioni {

	/**
	 * The view turns visible at once; the caller must start the returned animation on it.
	 */
	public static Animation setLayoutAnim_destrasinistra_visibile(View v, Context con) {
		v.setVisibility(View.VISIBLE);
		return scorri(1.0f, 0.0f);
	}

	public static Animation setLayoutAnim_sinistradestra_non_visibile(View v, Context con) {
		// Un figlio GONE con un'animazione viene ancora disegnato finche' l'animazione dura
		v.setVisibility(View.GONE);
		return scorri(0.0f, 1.0f);
	}

	/**
	 * Values are fractions of the parent's width: 1.0 is one full parent width to the right, 0.0
	 * the view's laid-out place, over 500 ms.
	 */
	private static Animation scorri(float da, float a) {
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, da, Animation.RELATIVE_TO_PARENT, a,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		anim.setDuration(500);
		return anim;
	}
}
