/*
 * Gives each thread its own 1024-char array on that thread's first get.
 */
package com.a.a.a.charbuffer;

final class CharBufferHolder extends ThreadLocal 
{

    protected final Object initialValue() {
        return new char[1024];
    }

}
