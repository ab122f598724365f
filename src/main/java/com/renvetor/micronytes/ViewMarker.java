/*
 * A Marker that carries the PlatformView it was built with, set once.
 */
package com.renvetor.micronytes;

/**
 * Holds the PlatformView only; it declares no methods of its own.
 */
final class ViewMarker implements Marker
{
	private PlatformView view;

	ViewMarker(PlatformView view)
	{
		this.view = view;
	}
}
