package com.renvetor.micronytes;

/**
 * A MenuScreen reference is its whole state; it declares no methods.
 */
final class HostedListenerC implements Marker
{
	private MenuScreen host;

	HostedListenerC(MenuScreen host)
	{
		this.host = host;
	}
}
