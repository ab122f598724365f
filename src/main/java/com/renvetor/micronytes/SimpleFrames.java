package com.renvetor.micronytes;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds primary and secondary frame lists, each created empty.
 */
final class SimpleFrames {

    private GameAssets owner;

    public List primaryFrames;
    public List secondaryFrames;

    SimpleFrames(GameAssets owner)
    {
        this.owner = owner;
        primaryFrames = new LinkedList();
        secondaryFrames = new LinkedList();
    }

}
