/*
 * Pairs a listener with the descriptor it filters on (null means all descriptors). The listener is
 * held either strongly or through a WeakReference, so getListener returns null once a weakly held
 * listener has been collected.
 */
package com.belralin.bean;

import java.lang.ref.WeakReference;
import java.util.logging.Logger;

public class ListenerEntry {

	private static final Logger logger = Logger.getLogger(ListenerEntry.class
			.getName());

	private PropertyDescriptor propKey;
	private PropertyListener listener;
	private WeakReference<PropertyListener> weakListener;

	public ListenerEntry(final PropertyDescriptor propKey,
			final boolean weak, final PropertyListener listener) {
		this.propKey = propKey;
		if (weak) {
			this.weakListener = new WeakReference<>(listener);
		} else {
			this.listener = listener;
		}

	}

	public PropertyDescriptor getPropKey() {
		return propKey;
	}

	public PropertyListener getListener() {
		if (weakListener != null) {
			return weakListener.get();
		} else {
			return listener;
		}
	}
}
