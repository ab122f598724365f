/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.a.a.a.charbuffer;

public abstract class AbstractBase
{
}
