/*
 * Two public frame lists for a drop, hanging and landed, kept with the GameAssets passed in and
 * filled by other code.
 */
package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

/**
 * Drop frames, hanging and on the ground. Lists start empty.
 */
final class DropFrames {

    private GameAssets owner;

    public List drops;
    public List groundDrops;

    DropFrames(GameAssets owner)
    {
        this.owner = owner;
        drops = new LinkedList();
        groundDrops = new LinkedList();
    }

}
