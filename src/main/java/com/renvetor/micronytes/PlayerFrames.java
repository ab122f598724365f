/*
 * Groups the frame lists and one bitmap that drawing code reads for each player pose. Each
 * constructor call creates new LinkedLists, so two instances never share a list. Most poses come
 * as a plain list with a Mirrored partner; fallRotated, spin, flat, corpse, acidPool, eaten's
 * plain form aside, and dissolve have no mirrored twin except where one is declared.
 */
package com.renvetor.micronytes;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.List;

/**
 * Player frames, plain and mirrored, with the frames of each death. Lists start empty and
 * dissolveCorpse null.
 */
final class PlayerFrames
{
	public List run;
	public List runMirrored;
	public List idle;
	public List idleMirrored;
	public List wall;
	public List wallMirrored;
	public List jump;
	public List jumpMirrored;
	public List fall;
	public List fallMirrored;
	public List fallRotated;
	public List spin;
	public List flat;
	public List corpse;
	public List skeleton;
	public List skeletonMirrored;
	public List acidPool;
	public List eaten;
	public List eatenMirrored;
	public List dissolve;
	/**
	 * dissolveCorpse is a single frame rather than a list and stays null until something assigns
	 * it, so code that draws it must check for null first.
	 */
	public Bitmap dissolveCorpse;
	private GameAssets game;

	PlayerFrames(GameAssets game)
	{
		this.game = game;
		// The lists are raw types, so every element read from them must be cast, as to Bitmap.
		run = new LinkedList();
		runMirrored = new LinkedList();
		idle = new LinkedList();
		idleMirrored = new LinkedList();
		wall = new LinkedList();
		wallMirrored = new LinkedList();
		jump = new LinkedList();
		jumpMirrored = new LinkedList();
		fall = new LinkedList();
		fallMirrored = new LinkedList();
		fallRotated = new LinkedList();
		spin = new LinkedList();
		flat = new LinkedList();
		corpse = new LinkedList();
		skeleton = new LinkedList();
		skeletonMirrored = new LinkedList();
		acidPool = new LinkedList();
		eaten = new LinkedList();
		eatenMirrored = new LinkedList();
		dissolve = new LinkedList();
	}
}
