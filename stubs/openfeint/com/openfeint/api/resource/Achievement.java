// Stand-in for the OpenFeint online service: nobody is signed in, so every unlock fails.
package com.openfeint.api.resource;

public final class Achievement
{
	public final String id;

	public Achievement(String id)
	{
		this.id = id;
	}

	public void unlock(UnlockCB cb)
	{
		// Fails at once on the calling thread; the library answers later.
		cb.onFailure("Not signed in: achievement " + id + " not unlocked");
	}

	public abstract static class UnlockCB
	{
		public abstract void onSuccess(boolean newUnlock);

		public void onFailure(String reason)
		{
		}
	}
}
