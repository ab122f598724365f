/*
 * Robolectric shadow of Resources that lets a test give a level map as text rows: put() stores
 * them by raw resource id, openRawResource() serves a stored map and passes every other id to the
 * real Resources code, and clear() empties the store after each test.
 */
package com.renvetor.micronytes;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Serves a test's own small level map in place of a raw resource.
 */
@Implements(Resources.class)
public class TestMaps extends ShadowResources {
	private static final Map<Integer, String> maps = new HashMap<>();

	@RealObject
	private Resources real;

	static void put(int id, String... rows) {
		// Every row ends in a newline, so put(id, "WW", "S.") stores "WW\nS.\n".
		maps.put(id, String.join("\n", rows) + "\n");
	}

	@Resetter
	public static void clear() {
		maps.clear();
	}

	@Implementation
	protected InputStream openRawResource(int id) {
		String map = maps.get(id);
		if (map != null) {
			return new ByteArrayInputStream(map.getBytes());
		}
		// @Direct reaches the real method past this shadow, so the call does not come back here.
		return reflector(ResourcesReflector.class, real).openRawResource(id);
	}

	@ForType(Resources.class)
	interface ResourcesReflector {
		@Direct
		InputStream openRawResource(int id);
	}
}
