/*
 * Three public frame lists kept with the GameAssets passed in. Holders share the lists by
 * reference, so frames added later are seen by all of them.
 */
package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

/**
 * Bad cell frames: standing, exploding and dead. Lists start empty.
 */
final class BadCellFrames {

    private GameAssets owner;

    public List normal;
    public List explode;
    public List dead;

    BadCellFrames(GameAssets owner)
    {
        this.owner = owner;
        normal = new LinkedList();
        explode = new LinkedList();
        dead = new LinkedList();
    }

}
