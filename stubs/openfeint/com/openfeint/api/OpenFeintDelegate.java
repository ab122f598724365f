// Stand-in for the OpenFeint online service: the base of a game's delegate. The stand-in never
// signs anyone in, so it has no events to hand on.
package com.openfeint.api;

public abstract class OpenFeintDelegate
{
}
