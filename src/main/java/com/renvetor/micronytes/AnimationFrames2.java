package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds start, loop and end frame lists, each created empty.
 */
final class AnimationFrames2 {

    private GameAssets owner;

    public List normalFrames;
    public List alarmFrames;
    public List disappearFrames;

    AnimationFrames2(GameAssets owner)
    {
        this.owner = owner;
        normalFrames = new LinkedList();
        alarmFrames = new LinkedList();
        disappearFrames = new LinkedList();
    }

}
