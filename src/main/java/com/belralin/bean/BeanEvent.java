/*
 * Immutable record of a property change: the source bean, the changed descriptor, and its old and
 * new values. It is itself a Bean, so its fields are read through the same model machinery as any
 * other bean. The nested Meta model maps descriptor indices 0 to 3 onto the getters and rejects
 * writes. That model is created lazily on the first getInfo or toString and then reused. BeanModel
 * sends an event with a null descriptor and null values when it fires pending events.
 */
package com.belralin.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class BeanEvent implements Bean {
	private static final Logger logger = Logger.getLogger(BeanEvent.class
			.getName());

	private final Object bean;
	private final PropertyDescriptor propKey;
	private final Object oldValue;
	private final Object newValue;

	public BeanEvent(final Object bean, final PropertyDescriptor propKey,
			final Object oldValue, final Object newValue) {
		this.bean = bean;
		this.propKey = propKey;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	@Override
	public String toString() {
		// Prints the descriptor first and the source bean last, each read through the cached
		// Property for its descriptor.
		return getEventMeta().describe(Meta.PROP_KEY, Meta.OLD_VALUE,
				Meta.NEW_VALUE, Meta.BEAN);
	}

	/**
	 * Built on first use and then reused, so listeners and the property cache registered on this
	 * model persist across calls.
	 */
	private Meta<BeanEvent> meta = null;

	public Meta<? extends BeanEvent> getEventMeta() {
		if (meta == null) {
			meta = new Meta<>();
			meta.setBean(this);
			// Every event's model shares the same static, unmodifiable list of four descriptor
			// instances.
			meta.setProperties(Meta.PROPERTIES);
			// Must follow setProperties, because the cache is sized from the property list;
			// without it propertyFor would hit a null cache.
			meta.initCache();
		}
		return meta;
	}

	@Override
	public BeanModel getInfo() {
		return getEventMeta();
	}

	/**
	 * Index-dispatched model: a descriptor's index picks the switch branch, so the indices set in
	 * the static block must match the case numbers in readProperty and writeProperty.
	 */
	public static class Meta<BeanType extends BeanEvent> extends BeanModel<BeanType> {
		public static final PropertyDescriptor BEAN;
		public static final PropertyDescriptor NEW_VALUE;
		public static final PropertyDescriptor OLD_VALUE;
		public static final PropertyDescriptor PROP_KEY;
		public static final java.util.List<PropertyDescriptor> PROPERTIES;
		static {
			// Descriptors are listed alphabetically by name with indices 0 to 3 in that order, and
			// none is writable, matching writeProperty.
			List<PropertyDescriptor> props = new ArrayList<>(4);
			BEAN = new PropertyDescriptor();
			BEAN.setIndex(0);
			BEAN.setName("bean");
			BEAN.setBeanClass(BeanEvent.class);
			BEAN.setValueClass(Object.class);
			BEAN.setWritable(false);
			BEAN.setOverride(false);
			BEAN.setLabel("");
			BEAN.setDescription("");
			props.add(BEAN);
			NEW_VALUE = new PropertyDescriptor();
			NEW_VALUE.setIndex(1);
			NEW_VALUE.setName("newValue");
			NEW_VALUE.setBeanClass(BeanEvent.class);
			NEW_VALUE.setValueClass(Object.class);
			NEW_VALUE.setWritable(false);
			NEW_VALUE.setOverride(false);
			NEW_VALUE.setLabel("");
			NEW_VALUE.setDescription("");
			props.add(NEW_VALUE);
			OLD_VALUE = new PropertyDescriptor();
			OLD_VALUE.setIndex(2);
			OLD_VALUE.setName("oldValue");
			OLD_VALUE.setBeanClass(BeanEvent.class);
			OLD_VALUE.setValueClass(Object.class);
			OLD_VALUE.setWritable(false);
			OLD_VALUE.setOverride(false);
			OLD_VALUE.setLabel("");
			OLD_VALUE.setDescription("");
			props.add(OLD_VALUE);
			PROP_KEY = new PropertyDescriptor();
			PROP_KEY.setIndex(3);
			PROP_KEY.setName("propKey");
			PROP_KEY.setBeanClass(BeanEvent.class);
			PROP_KEY.setValueClass(PropertyDescriptor.class);
			PROP_KEY.setWritable(false);
			PROP_KEY.setOverride(false);
			PROP_KEY.setLabel("");
			PROP_KEY.setDescription("");
			props.add(PROP_KEY);
			PROPERTIES = Collections.unmodifiableList(props);
		}

		@Override
		public Object readProperty(final Bean bean,
				final PropertyDescriptor propKey) {
			// Rejects a null bean, a null descriptor, or a bean not assignable to the descriptor's
			// bean class, before the cast below.
			checkProperty(bean, propKey);
			final BeanEvent beanEvent = (BeanEvent) bean;
			Object result = null;
			// Dispatch uses only the index, not descriptor identity, so any descriptor with bean
			// class BeanEvent and index 2 reads oldValue.
			switch (propKey.getIndex()) {
			case 0:
				result = beanEvent.getBean();
				break;
			case 1:
				result = beanEvent.getNewValue();
				break;
			case 2:
				result = beanEvent.getOldValue();
				break;
			case 3:
				result = beanEvent.getPropKey();
				break;
			default:
				throw new IllegalArgumentException("unhandled propKey: "
						+ propKey + ", bean: + " + beanEvent);
			}
			return result;
		}

		@Override
		public void writeProperty(final Bean bean,
				final PropertyDescriptor propKey, final Object value) {
			checkProperty(bean, propKey);
			final BeanEvent beanEvent = (BeanEvent) bean;
			// Every index throws, so a generic copy skips these fields only because their
			// descriptors are marked not writable.
			switch (propKey.getIndex()) {
			case 0:
				throw new IllegalArgumentException("prop is not writable: "
						+ propKey);
			case 1:
				throw new IllegalArgumentException("prop is not writable: "
						+ propKey);
			case 2:
				throw new IllegalArgumentException("prop is not writable: "
						+ propKey);
			case 3:
				throw new IllegalArgumentException("prop is not writable: "
						+ propKey);
			default:
				throw new IllegalArgumentException("unhandled propKey: "
						+ propKey + ", bean: + " + beanEvent);
			}
		}
	}

	public Object getBean() {
		return bean;
	}

	public Object getNewValue() {
		return newValue;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public PropertyDescriptor getPropKey() {
		return propKey;
	}

}
