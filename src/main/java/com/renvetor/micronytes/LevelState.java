package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

public final class LevelState
{
	public PlayerSprite bossSprite;

	public List enemies;

	public List bullets;

	public List enemyBullets;

	public List powerUps;

	public List walls;

	public List explosions;

	public List lasers;

	public List particles;

	public List pickups;

	public List debris;

	public PhasedAnimation playerAnimation;

	public float lastX;

	public float lastY;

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

		// A new level starts running and unpaused, with every list empty and no player animation
		// yet.
		running = true;

		enemies = new LinkedList();
		bullets = new LinkedList();
		enemyBullets = new LinkedList();
		powerUps = new LinkedList();
		walls = new LinkedList();

		explosions = new LinkedList();
		lasers = new LinkedList();
		particles = new LinkedList();

		debris = new LinkedList();
		pickups = new LinkedList();

		paused = false;
		dead = false;
		won = false;
		lost = false;

		lastX = 0;
		lastY = 0;
	}

	/**
	 * Drops every list and sprite reference, so any later use of them throws NullPointerException.
	 * Score, lives, timing and flags are left as they are.
	 */
	public void clear()
	{
		enemies = null;
		bullets = null;
		enemyBullets = null;
		powerUps = null;
		walls = null;

		explosions = null;
		lasers = null;
		particles = null;

		debris = null;
		pickups = null;

		playerAnimation = null;
		bossSprite = null;
	}
}
