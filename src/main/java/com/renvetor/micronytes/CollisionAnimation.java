/*
 * Loops a shared wave frame list for one Coordinate and tests the player's centre against its
 * square.
 */
package com.renvetor.micronytes;

import android.graphics.Bitmap;

import java.util.List;

public final class CollisionAnimation {
	
	private List frames;
	private int index;
	Coordinate owner;
	private int size;
	/**
	 * frames is the AcidFrames' own list, so later changes to it show up here.
	 */
	public CollisionAnimation(Coordinate owner, AcidFrames animation, int size) {
		this.owner = owner;
		this.size = size;
		this.frames = animation.waves;
		this.index = 0;
	}
	public final Bitmap currentFrame() {
		return (Bitmap) frames.get(index);
	}
	/**
	 * Advances the frame, wrapping to 0, then checks that the player's centre lies strictly
	 * between owner and owner+size on both axes. Example: owner (100,100), size 40, player
	 * (110,110) with halfSize 10 gives centre 120, a hit.
	 */
	public final boolean advanceAndCollide(PlayerSprite player) {
		if (index < frames.size() - 1) {
			index++;
		} else {
			index = 0;
		}
		return ((owner.x < player.position.x + player.halfSize) && (owner.x + size > player.position.x + player.halfSize) && (owner.y < player.position.y + player.halfSize) && (owner.y + size > player.position.y + player.halfSize));
	}
}
