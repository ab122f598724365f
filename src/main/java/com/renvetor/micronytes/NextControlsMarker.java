/*
 * Ties a Marker to the MenuScreen passed in, assigned only in the constructor.
 */
package com.renvetor.micronytes;

/**
 * A MenuScreen reference is its whole state; it declares no methods.
 */
final class NextControlsMarker implements Marker
{
	private MenuScreen host;

	NextControlsMarker(MenuScreen host)
	{
		this.host = host;
	}
}
