/*
 * Stand-in dell'SDK pubblicitario (com.google.android.gms.ads), che nessun registro serve qui:
 * solo i membri che Adapter chiama. Non chiede nessun annuncio.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/**
		 * Ignores the device id, which the real builder records.
		 */
		public Builder addTestDevice(String dispositivo) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
