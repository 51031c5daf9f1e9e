/*
 * Stand-in dell'SDK pubblicitario (com.google.android.gms.ads): una vista vuota che il layout
 * incontri puo' gonfiare. loadAd non carica nulla: nessun annuncio viene mostrato.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

	public NativeExpressAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty here; the SDK's loadAd requests an ad.
	 */
	public void loadAd(AdRequest richiesta) {
	}
}
