/*
 * Hands each calling thread its own reusable 1024-char array through one shared ThreadLocal.
 */
package com.a.a.a.charbuffer;

final class CharBuffers
{

    private static final ThreadLocal buffers = new CharBufferHolder();
    /**
     * Not intended to be instantiated
     * 
     */
    private CharBuffers()
    {

    }

    static char[] getCharBuffer() {
        return (char[]) buffers.get();
    }
}
