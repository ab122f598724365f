// Stand-in for the OpenFeint online service: the settings a game passes to OpenFeint.initialize.
package com.openfeint.api;

public final class OpenFeintSettings
{
	public final String name, key, secret, id;

	public OpenFeintSettings(String name, String key, String secret, String id)
	{
		this.name = name;
		this.key = key;
		this.secret = secret;
		this.id = id;
	}
}
