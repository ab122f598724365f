// Stand-in for the OpenFeint online service (scores, achievements, dashboard), which is gone: it
// plays a service where nobody is signed in, so nothing the game sends to it ever succeeds.
package com.openfeint.api;

import android.content.Context;

public final class OpenFeint
{
	private static Context context;
	private static OpenFeintSettings settings;
	private static OpenFeintDelegate delegate;

	/**
	 * Keeps its arguments; no session is opened, so no user is ever signed in.
	 */
	public static void initialize(Context ctx, OpenFeintSettings s, OpenFeintDelegate d)
	{
		context = ctx;
		settings = s;
		delegate = d;
	}
}
