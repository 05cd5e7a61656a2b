/*
 * Stand-in for Google's ad SDK, which is not served here and is not rebuilt: a request that
 * carries nothing, built the way Irooted builds it.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
