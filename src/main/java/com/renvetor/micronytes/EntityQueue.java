package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

/**
 * entities starts empty and is public. CollisionAnimation keeps this same list, so later changes
 * show there.
 */
final class EntityQueue {

	private GameAssets screen;
	public List waves;
	
	EntityQueue(GameAssets screen) {
		this.screen = screen;
		waves = new LinkedList();
	}

}
