package com.renvetor.micronytes;

/**
 * Keeps a MenuScreen reference only; it adds no behavior of its own.
 */
final class HostedListenerA implements Marker
{
	private MenuScreen host;

	HostedListenerA(MenuScreen host)
	{
		this.host = host;
	}
}
