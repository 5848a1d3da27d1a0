/*
 * Binds one descriptor to one model. get and set delegate to the model's bean, and listeners are
 * registered on the model filtered by this descriptor. Instances come from BeanModel.propertyFor,
 * which sets the key and the model.
 */
package com.belralin.bean;

import com.belralin.validation.ValidationGroup;

import java.util.logging.Logger;

public class Property<V> {
	private static final Logger logger = Logger.getLogger(Property.class
			.getName());

	private PropertyDescriptor key = null;
	private BeanModel model = null;
	private ValidationGroup binding = null;

	public V get() {
		return (V) model.getProperty(key);
	}

	public void set(final V newValue) {
		model.setProperty(key, newValue);
	}

	public PropertyDescriptor getKey() {
		return this.key;
	}

	public void setKey(final PropertyDescriptor newValue) {
		this.key = newValue;
	}

	public void setModel(final BeanModel newValue) {
		this.model = newValue;
	}

	public ValidationGroup getBinding() {
		if (this.binding == null) {
			this.binding = new ValidationGroup();
			this.binding.setValueModel(this);
		}
		return this.binding;
	}

	public void addListener(final PropertyListener listener) {
		model.addListener(this.key, false, listener);
	}

	public void addListener(final boolean weak, final PropertyListener listener) {
		model.addListener(this.key, weak, listener);
	}

	public void fireChange() {
		// Passes null as the old value and calls fireEvent directly, bypassing
		// firePropertyChange's equality check, so listeners are notified even when nothing
		// changed.
		model.fireEvent(new BeanEvent(model.getBean(), key, null, get()));
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[propKey=" + getKey()
				+ ", value=" + get() + "]";
	}

}
