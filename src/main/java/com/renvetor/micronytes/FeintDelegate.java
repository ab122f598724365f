/*
 * Delegate subclass that only keeps the activity passed to its constructor and overrides no
 * callbacks.
 */
package com.renvetor.micronytes;

import com.openfeint.api.OpenFeintDelegate;

final class FeintDelegate extends OpenFeintDelegate
{
	private PlatformActivity activity;

	FeintDelegate(PlatformActivity activity)
	{
		this.activity = activity;
	}
}
