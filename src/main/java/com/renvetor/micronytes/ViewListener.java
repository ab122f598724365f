package com.renvetor.micronytes;

/**
 * Holds the PlatformView only; it declares no methods of its own.
 */
final class ViewListener implements Marker
{
	private PlatformView view;

	ViewListener(PlatformView view)
	{
		this.view = view;
	}
}
