/*
 * Callback that BeanModel.fireEvent invokes with each matching change event.
 */
package com.belralin.bean;

public interface PropertyListener {
	void propChanged(final BeanEvent event);
}
