/*
 * Turns a raw value of type V into another object.
 */
package com.belralin.a.j.column;

public interface ValueExtractor<V> {
	
	Object extract(V rawValue);
}
