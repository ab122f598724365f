package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds start, loop and end frame lists, each created empty.
 */
final class AnimationFrames2 {

    private GameAssets owner;

    public List startFrames;
    public List loopFrames;
    public List endFrames;

    AnimationFrames2(GameAssets owner)
    {
        this.owner = owner;
        startFrames = new LinkedList();
        loopFrames = new LinkedList();
        endFrames = new LinkedList();
    }

}
