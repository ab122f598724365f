package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds primary and secondary frame lists, each created empty.
 */
final class SimpleFrames {

    private GameAssets owner;

    public List drops;
    public List groundDrops;

    SimpleFrames(GameAssets owner)
    {
        this.owner = owner;
        drops = new LinkedList();
        groundDrops = new LinkedList();
    }

}
