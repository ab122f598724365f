/*
 * Robolectric shadow of Achievement: unlock() adds the achievement's id to the static list in
 * place of the real call and never calls the callback, so tests empty the list before they count.
 */
package com.renvetor.micronytes;

import com.openfeint.api.resource.Achievement;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Keeps the ids of the achievements that the game unlocks.
 */
@Implements(Achievement.class)
public class TestAchievements {
	static final List<String> unlocked = new ArrayList<>();

	@RealObject
	private Achievement real;

	@Implementation
	protected void unlock(Achievement.UnlockCB callback) {
		unlocked.add(real.id);
	}
}
