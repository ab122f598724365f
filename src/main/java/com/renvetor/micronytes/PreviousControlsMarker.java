/*
 * A Marker keyed to a MenuScreen, assigned only in the constructor.
 */
package com.renvetor.micronytes;

/**
 * Only holds its MenuScreen; no methods are declared here.
 */
final class PreviousControlsMarker implements Marker
{
	private MenuScreen host;

	PreviousControlsMarker(MenuScreen host)
	{
		this.host = host;
	}
}
