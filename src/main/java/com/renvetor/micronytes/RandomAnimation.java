/*
 * Plays one tentacle frame set for a Coordinate: an idle loop until the player's centre enters its
 * square, then the grab frames once, then the trapped frames in a loop.
 */
package com.renvetor.micronytes;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Random;

public final class RandomAnimation {
	private List idleFrames;
	private List attackFrames;
	private List deathFrames;

	private int phase;
	private int idleIndex;
	private int attackIndex;
	private int deathIndex;
	
	private Bitmap currentFrame;
	private int size;
	Coordinate owner;
	
	public RandomAnimation(Coordinate owner, TentacleFrames frameSets, int size, boolean alternate) {
		this.owner = owner;
		this.size = size;
		Random rand = new Random();
		// alternate selects the mirrored lists; the fields refer to frameSets' own lists.
		if (alternate) {
			this.idleFrames = frameSets.tentacleFramesMirrored;
			this.attackFrames = frameSets.grabFramesMirrored;
			this.deathFrames = frameSets.trappedFramesMirrored;
		} else {
			this.idleFrames = frameSets.tentacleFrames;
			this.attackFrames = frameSets.grabFrames;
			this.deathFrames = frameSets.trappedFrames;
		}
		phase = 0;
		// Starts at a random idle frame from 0 to size-2; nextInt needs a positive bound, so the
		// idle list must hold at least two frames.
		idleIndex = rand.nextInt(idleFrames.size()-1);
		attackIndex = 0;
		deathIndex = 0;
	}
	/**
	 * Returns the frame for the current phase, then advances; the last grab frame is shown once,
	 * and the next call shows trapped frame 0.
	 */
	public final Bitmap nextFrame() {
		switch(phase) {
			case 0:
				currentFrame = (Bitmap) idleFrames.get(idleIndex);
				if (idleIndex < idleFrames.size() - 1) {
					idleIndex++;
				} else {
					idleIndex = 0;
				}
				break;
			case 1:
				currentFrame = (Bitmap) attackFrames.get(attackIndex);
				if (attackIndex < attackFrames.size() - 1) {
					attackIndex++;
				} else {
					phase = 2;
				}
				break;
			case 2:
				currentFrame = (Bitmap) deathFrames.get(deathIndex);
				if (deathIndex < deathFrames.size() - 1) {
					deathIndex++;
				} else {
					deathIndex = 0;
				}
				break;
		}
		return currentFrame;
	}
	/**
	 * Returns true only on the call that starts the grab; once phase leaves 0 it always returns
	 * false.
	 */
	public final boolean checkCollisionAndStart(PlayerSprite player) {
		boolean collided = false;
		if (phase == 0) {
			if ((owner.y < player.position.y + player.halfSize) && (owner.y + size > player.position.y + player.halfSize) && (owner.x < player.position.x + player.halfSize) && (owner.x + size > player.position.x + player.halfSize)) {
				phase = 1;
				collided = true;
			}
		}
		return collided;
	}
}
