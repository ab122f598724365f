/*
 * Pairs the GameAssets passed in with one frame list that callers fill and read directly.
 */
package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

/**
 * Acid wave frames. waves starts empty and is public. CollisionAnimation keeps this same list, so
 * later changes show there.
 */
final class AcidFrames {

	private GameAssets screen;
	public List waves;
	
	AcidFrames(GameAssets screen) {
		this.screen = screen;
		waves = new LinkedList();
	}

}
