// Stand-in for the OpenFeint online service: nobody is signed in, so every submission fails.
package com.openfeint.api.resource;

public final class Score
{
	public final long score;
	public final String displayText;

	public Score(long score, String displayText)
	{
		this.score = score;
		this.displayText = displayText;
	}

	public void submitTo(Leaderboard board, SubmitToCB cb)
	{
		// Fails at once on the calling thread; the library answers after a server request.
		cb.onFailure("Not signed in: score " + displayText + " not sent to leaderboard " + board.id);
	}

	public abstract static class SubmitToCB
	{
		public abstract void onSuccess(boolean newHighScore);

		public void onFailure(String reason)
		{
		}
	}
}
