/*
 * Looks up icon resolvers by model version in a static concurrent map shared across threads; a
 * null version returns null without touching the map, which rejects null keys.
 */
package com.calbetra.core.icons;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The icon resolvers of the model versions.
 */
public final class IconResolverRegistry {

	private static final Map<Object, IconResolver> resolvers = new ConcurrentHashMap<Object, IconResolver>();

	private IconResolverRegistry() {
	}

	/** @return the resolver of the model version, or null when none is registered */
	public static IconResolver find(Object version) {
		return version == null ? null : resolvers.get(version);
	}
}
