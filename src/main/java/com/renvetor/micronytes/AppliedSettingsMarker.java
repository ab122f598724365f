/*
 * Fills the Marker type for one MenuScreen; constructing it changes nothing else.
 */
package com.renvetor.micronytes;

/**
 * Keeps a MenuScreen reference only; it adds no behavior of its own.
 */
final class AppliedSettingsMarker implements Marker
{
	private MenuScreen host;

	AppliedSettingsMarker(MenuScreen host)
	{
		this.host = host;
	}
}
