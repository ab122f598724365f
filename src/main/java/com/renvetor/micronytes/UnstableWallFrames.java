/*
 * Supplies UnstableWallAnimation's lists: normalFrames drive its start phase, alarmFrames its loop
 * and disappearFrames its end; animations share these lists, so frames added later reach them.
 */
package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

/**
 * Unstable wall frames: standing, alarmed and disappearing. Lists start empty.
 */
final class UnstableWallFrames {

    private GameAssets owner;

    public List normalFrames;
    public List alarmFrames;
    public List disappearFrames;

    UnstableWallFrames(GameAssets owner)
    {
        this.owner = owner;
        normalFrames = new LinkedList();
        alarmFrames = new LinkedList();
        disappearFrames = new LinkedList();
    }

}
