/*
 * Holds a single long counter and exposes it through a lazily built CounterBeanInfo model, which
 * reads and writes the value by property index and receives a change event on each setCounter
 * call. Events reach the model only after getBeanInfo has created it; before that, changes are
 * silent.
 */
package com.belralin.util;

import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.PropertyDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

/**
 * Bean holding a counter, described by {@link CounterBeanInfo}.
 */
public class CounterBean implements Bean {

	private static final Logger log = Logger.getLogger(CounterBean.class.getName());

	//
	// Properties
	//

	private long counter = 0L;

	//
	// Methods
	//

	/**
	 * Returns true if counter is zero.
	 *
	 * @return true if counter is zero.
	 */
	public boolean isZero() {
		return counter == 0L;
	}

	/**
	 * Increments counter.
	 */
	public void increment() {
		// Goes through setCounter so the model sees the change; at Long.MAX_VALUE the sum wraps to
		// Long.MIN_VALUE.
		setCounter(counter + 1L);
	}

	//
	// Bean Stuff
	//

	private CounterBeanInfo<CounterBean> info = null;

	public CounterBeanInfo<? extends CounterBean> getBeanInfo() {
		// The model is built once per bean and then reused; initCache runs only after the bean and
		// property list are set on it.
		if (info == null) {
			info = new CounterBeanInfo<>();
			info.setBean(this);
			info.setProperties(CounterBeanInfo.properties);
			info.initCache();
		}
		return info;
	}

	@Override
	public BeanModel getInfo() {
		return getBeanInfo();
	}

	//
	// Accessors
	//

	public long getCounter() {
		return counter;
	}

	public void setCounter(long counter) {
		long old = getCounter();
		this.counter = counter;
		if (info != null) {
			// Old and new values are both passed, e.g. incrementing from 4 fires 4 then 5.
			info.firePropertyChange(CounterBeanInfo.counterProperty, old, counter);
		}
	}

	/**
	 * {@link CounterBeanInfo} class describes the properties of
	 * {@link CounterBean}.
	 */
	public static class CounterBeanInfo<BeanType extends CounterBean> extends BeanModel<BeanType> {

		public static final PropertyDescriptor counterProperty;

		public static final List<PropertyDescriptor> properties;

		@Override
		public Object readProperty(Bean bean, PropertyDescriptor property) {
			checkProperty(bean, property);
			CounterBean bean_cast = (CounterBean) bean;
			Object result = null;
			// Index 0 is the only index the static block assigns, to counterProperty.
			switch (property.getIndex()) {

				case 0:
					result = bean_cast.getCounter();
					break;
				default:
					throw new IllegalArgumentException("unhandled propKey: " + property + ", bean: + " + bean_cast);
			}
			return result;
		}

		@Override
		public void writeProperty(Bean bean, PropertyDescriptor property, Object value) {
			checkProperty(bean, property);
			CounterBean bean_cast = (CounterBean) bean;
			switch (property.getIndex()) {

				case 0:
					// The cast unboxes a Long; a null value or any other boxed type, such as
					// Integer, throws here.
					bean_cast.setCounter((long) value);
					break;
				default:
					throw new IllegalArgumentException("unhandled propKey: " + property + ", bean: + " + bean_cast);
			}
		}

		static {
			List<PropertyDescriptor> list = new ArrayList<>(1);
			counterProperty = new PropertyDescriptor();
			counterProperty.setIndex(0);
			counterProperty.setName("counter");
			counterProperty.setBeanClass(CounterBean.class);
			counterProperty.setValueClass(long.class);
			counterProperty.setWritable(true);
			counterProperty.setOverride(false);
			counterProperty.setLabel("");
			counterProperty.setDescription("");
			list.add(counterProperty);
			// The list is read-only, so callers cannot change the shared descriptor set.
			properties = Collections.unmodifiableList(list);
		}
	}
}
