/*
 * Mutable 2D float point. set updates both axes in place so one object can be reused, and toString
 * gives text such as "<Coordinate(1.0, 2.0)>".
 */
package com.renvetor.micronytes;

public final class Coordinate {

    public float x;
    public float y;

    public Coordinate(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public final void set(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    @Override
    public final String toString()
    {
        return "<Coordinate" + '(' + x + ", " + y + ")>";
    }

}
