/*
 * One boolean field, false by default, is the scene's whole state.
 */
package com.renvetor.micronytes;

/**
 * The intro scene shown before the tutorial (state 7). A key raises skipRequested once the intro
 * has been seen, and the game thread then ends the scene.
 */
final class IntroScene
{
	boolean skipRequested;
}
