package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds start, loop and end frame lists, each created empty.
 */
final class AnimationSet2 {

    private GameAssets owner;

    public List normal;
    public List explode;
    public List dead;

    AnimationSet2(GameAssets owner)
    {
        this.owner = owner;
        normal = new LinkedList();
        explode = new LinkedList();
        dead = new LinkedList();
    }

}
