package com.renvetor.micronytes;

/**
 * Only holds its MenuScreen; no methods are declared here.
 */
final class HostedListenerB implements Marker
{
	private MenuScreen host;

	HostedListenerB(MenuScreen host)
	{
		this.host = host;
	}
}
