package com.ixrilia.zc.control;

/***
 * Marker interface.
 */
public interface Tag {

}
