/*
 * Holds the mutable state of one level: the player, raw lists of each kind of game object, the
 * goal animation, score, lives, timing and outcome flags.
 */
package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

public final class LevelState
{
	public PlayerSprite player;

	public List enemies;

	public List bullets;

	public List tentacles;

	public List powerUps;

	public List walls;

	public List splashes;

	public List acids;

	public List drops;

	public List secrets;

	public List debris;

	public PhasedAnimation goal;

	public float lastX;

	public float lastY;

	/**
	 * score, lives and startTime are left at 0 by the constructor until other code assigns them.
	 */
	public int score;

	public int lives;

	public long startTime;

	public boolean paused;

	public boolean dead;

	public boolean won;

	public boolean lost;

	public boolean running;

	private float drag;

	private float speed;

	public LevelState()
	{
		drag = 0.03f;

		speed = 1;

		// A new level starts running and unpaused, with every list empty and no goal yet.
		running = true;

		enemies = new LinkedList();
		bullets = new LinkedList();
		tentacles = new LinkedList();
		powerUps = new LinkedList();
		walls = new LinkedList();

		splashes = new LinkedList();
		acids = new LinkedList();
		drops = new LinkedList();

		debris = new LinkedList();
		secrets = new LinkedList();

		paused = false;
		dead = false;
		won = false;
		lost = false;

		lastX = 0;
		lastY = 0;
	}

	/**
	 * Nulls every list, the goal and the player but leaves the flags, score and lives unchanged,
	 * so code reading the lists afterwards must expect null rather than empty lists.
	 */
	public void clear()
	{
		enemies = null;
		bullets = null;
		tentacles = null;
		powerUps = null;
		walls = null;

		splashes = null;
		acids = null;
		drops = null;

		debris = null;
		secrets = null;

		goal = null;
		player = null;
	}
}
