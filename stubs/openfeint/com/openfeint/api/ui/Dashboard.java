// Stand-in for the OpenFeint online service: its dashboard needs a signed-in user, so it opens
// nothing.
package com.openfeint.api.ui;

public final class Dashboard
{
	public static void open()
	{
	}
}
