/*
 * Describes one bean property: its index, name, owning bean class, value type, flags, label and
 * description. It is itself a Bean, so its own fields are described by the DescriptorMeta model
 * and can be read, written and observed generically. Setters fire change events only after
 * getDescriptorMeta has created that model, so descriptors built in static blocks fire nothing.
 * getLabel derives a readable label from the camel-case name when none is set.
 */
package com.belralin.bean;

import com.belralin.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class PropertyDescriptor implements Bean {

	private static final Logger logger = Logger
			.getLogger(PropertyDescriptor.class.getName());

	/**
	 * Selects the switch branch in the owning model's readProperty and writeProperty, so it must
	 * be unique within one model's descriptor list.
	 */
	private int index;
	private String name;
	/**
	 * The bean type this descriptor applies to. checkProperty requires the bean to be assignable
	 * to it, and a null here makes that check throw.
	 */
	private Class<? extends Bean> beanClass;
	private Class<?> valueClass;
	private boolean writable;
	private boolean override;
	/**
	 * A blank or null label means getLabel derives one from the name.
	 */
	private String label;
	private String description;

	public PropertyDescriptor() {
	}

	public String getLabel() {
		// With no name yet there is nothing to build from, so the label is returned as set.
		if (Strings.isNotBlank(label) || getName() == null) {
			return label;
		}
		// Example: "maxValue2Count" gives "Max value 2 count". The first letter is upper-cased, an
		// upper-case letter after a non-upper one starts a lower-cased word, and a digit after a
		// non-digit starts a new word.
		final String name = getName();
		final StringBuilder result = new StringBuilder(name.length() + 10);
		char lastChar = '\0';
		for (int i = 0; i < name.toCharArray().length; i++) {
			final char currentChar = name.charAt(i);
			// Capitalize first letter
			if (i == 0) {
				result.append(Character.toUpperCase(currentChar));
				// Split word on Camel Case
			} else if (Character.isUpperCase(currentChar)) {
				// A run of capitals stays one word, since only its first capital gets a space:
				// "URLPath" becomes "Urlpath".
				if (!Character.isUpperCase(lastChar)) {
					result.append(' ');
				}
				result.append(Character.toLowerCase(currentChar));
				// Split word on numbers
			} else if (Character.isDigit(currentChar)) {
				if (!Character.isDigit(lastChar)) {
					result.append(' ');
				}
				result.append(currentChar);
			} else {
				result.append(currentChar);
			}
			lastChar = currentChar;
		}
		return result.toString();
	}
	
	@Override
	public String toString() {
		// Returns the name, so error messages built by checkProperty and the models' switch
		// defaults show descriptors by name, and an unnamed one prints as null.
		return getName();
	}
	
	@Override
	public int hashCode() {
		// Stays identity-based because descriptors are keys in each model's property cache, and
		// their fields can change after insertion.
		return super.hashCode();
	}
	
	/**
	 * Created lazily; while it is null, every setter skips event firing.
	 */
	private DescriptorMeta<PropertyDescriptor> meta = null;

	public DescriptorMeta<? extends PropertyDescriptor> getDescriptorMeta() {
		if (meta == null) {
			meta = new DescriptorMeta<>();
			meta.setBean(this);
			// Shares the static descriptor list; initCache must run after it because the cache is
			// sized from that list.
			meta.setProperties(DescriptorMeta.PROPERTIES);
			meta.initCache();
		}
		return meta;
	}

	@Override
	public BeanModel getInfo() {
		return getDescriptorMeta();
	}

	/**
	 * Model for descriptors themselves: the eight meta-descriptors below describe a
	 * PropertyDescriptor's own fields and are dispatched by index, in alphabetical order of name.
	 */
	public static class DescriptorMeta<BeanType extends PropertyDescriptor> extends
			BeanModel<BeanType> {
		public static final PropertyDescriptor BEAN_CLASS;
		public static final PropertyDescriptor DESCRIPTION;
		public static final PropertyDescriptor INDEX;
		public static final PropertyDescriptor LABEL;
		public static final PropertyDescriptor NAME;
		public static final PropertyDescriptor OVERRIDE;
		public static final PropertyDescriptor VALUE_CLASS;
		public static final PropertyDescriptor WRITABLE;
		public static final java.util.List<PropertyDescriptor> PROPERTIES;
		static {
			// The meta-descriptors are built with no model, so their own setters fire nothing
			// here; all eight are marked writable.
			List<PropertyDescriptor> props = new ArrayList<>(8);
			BEAN_CLASS = new PropertyDescriptor();
			BEAN_CLASS.setIndex(0);
			BEAN_CLASS.setName("beanClass");
			BEAN_CLASS.setBeanClass(PropertyDescriptor.class);
			BEAN_CLASS.setValueClass(Class.class);
			BEAN_CLASS.setWritable(true);
			BEAN_CLASS.setOverride(false);
			BEAN_CLASS.setLabel("");
			BEAN_CLASS.setDescription("");
			props.add(BEAN_CLASS);
			DESCRIPTION = new PropertyDescriptor();
			DESCRIPTION.setIndex(1);
			DESCRIPTION.setName("description");
			DESCRIPTION.setBeanClass(PropertyDescriptor.class);
			DESCRIPTION.setValueClass(String.class);
			DESCRIPTION.setWritable(true);
			DESCRIPTION.setOverride(false);
			DESCRIPTION.setLabel("");
			DESCRIPTION.setDescription("");
			props.add(DESCRIPTION);
			INDEX = new PropertyDescriptor();
			INDEX.setIndex(2);
			INDEX.setName("index");
			INDEX.setBeanClass(PropertyDescriptor.class);
			// Primitive int class: reads return a boxed Integer, writes need an Integer, and a
			// null value throws NullPointerException on unboxing.
			INDEX.setValueClass(int.class);
			INDEX.setWritable(true);
			INDEX.setOverride(false);
			INDEX.setLabel("");
			INDEX.setDescription("");
			props.add(INDEX);
			LABEL = new PropertyDescriptor();
			LABEL.setIndex(3);
			LABEL.setName("label");
			LABEL.setBeanClass(PropertyDescriptor.class);
			LABEL.setValueClass(String.class);
			LABEL.setWritable(true);
			LABEL.setOverride(false);
			LABEL.setLabel("");
			LABEL.setDescription("");
			props.add(LABEL);
			NAME = new PropertyDescriptor();
			NAME.setIndex(4);
			NAME.setName("name");
			NAME.setBeanClass(PropertyDescriptor.class);
			NAME.setValueClass(String.class);
			NAME.setWritable(true);
			NAME.setOverride(false);
			NAME.setLabel("");
			NAME.setDescription("");
			props.add(NAME);
			OVERRIDE = new PropertyDescriptor();
			OVERRIDE.setIndex(5);
			OVERRIDE.setName("override");
			OVERRIDE.setBeanClass(PropertyDescriptor.class);
			OVERRIDE.setValueClass(boolean.class);
			OVERRIDE.setWritable(true);
			OVERRIDE.setOverride(false);
			OVERRIDE.setLabel("");
			OVERRIDE.setDescription("");
			props.add(OVERRIDE);
			VALUE_CLASS = new PropertyDescriptor();
			VALUE_CLASS.setIndex(6);
			VALUE_CLASS.setName("valueClass");
			VALUE_CLASS.setBeanClass(PropertyDescriptor.class);
			VALUE_CLASS.setValueClass(Class.class);
			VALUE_CLASS.setWritable(true);
			VALUE_CLASS.setOverride(false);
			VALUE_CLASS.setLabel("");
			VALUE_CLASS.setDescription("");
			props.add(VALUE_CLASS);
			WRITABLE = new PropertyDescriptor();
			WRITABLE.setIndex(7);
			WRITABLE.setName("writable");
			WRITABLE.setBeanClass(PropertyDescriptor.class);
			WRITABLE.setValueClass(boolean.class);
			WRITABLE.setWritable(true);
			WRITABLE.setOverride(false);
			WRITABLE.setLabel("");
			WRITABLE.setDescription("");
			props.add(WRITABLE);

			PROPERTIES = Collections.unmodifiableList(props);
		}

		@Override
		public Object readProperty(final Bean bean,
				final PropertyDescriptor prop) {
			checkProperty(bean, prop);
			final PropertyDescriptor propDesc = (PropertyDescriptor) bean;
			Object result = null;
			switch (prop.getIndex()) {
			case 0:
				result = propDesc.getBeanClass();
				break;
			case 1:
				result = propDesc.getDescription();
				break;
			case 2:
				result = propDesc.getIndex();
				break;
			case 3:
				// Goes through getLabel, so reads return the derived label when none is set, while
				// a write stores the raw value.
				result = propDesc.getLabel();
				break;
			case 4:
				result = propDesc.getName();
				break;
			case 5:
				result = propDesc.isOverride();
				break;
			case 6:
				result = propDesc.getValueClass();
				break;
			case 7:
				result = propDesc.isWritable();
				break;
			default:
				throw new IllegalArgumentException("unhandled propKey: " + prop
						+ ", bean: + " + propDesc);
			}
			return result;
		}

		@Override
		public void writeProperty(final Bean bean,
				final PropertyDescriptor prop, final Object value) {
			checkProperty(bean, prop);
			final PropertyDescriptor propDesc = (PropertyDescriptor) bean;
			switch (prop.getIndex()) {
			case 0:
				// The cast to Class<? extends Bean> checks only that the value is a Class, not
				// that it extends Bean; the other branches fail with ClassCastException on a wrong
				// value type.
				propDesc.setBeanClass((Class<? extends Bean>) value);
				break;
			case 1:
				propDesc.setDescription((String) value);
				break;
			case 2:
				propDesc.setIndex(((Integer) value).intValue());
				break;
			case 3:
				propDesc.setLabel((String) value);
				break;
			case 4:
				propDesc.setName((String) value);
				break;
			case 5:
				propDesc.setOverride(((Boolean) value).booleanValue());
				break;
			case 6:
				propDesc.setValueClass((Class<?>) value);
				break;
			case 7:
				propDesc.setWritable(((Boolean) value).booleanValue());
				break;
			default:
				throw new IllegalArgumentException("unhandled propKey: " + prop
						+ ", bean: + " + propDesc);
			}
		}

		/**
		 * Typed accessors over propertyFor, so repeated calls return the same cached Property
		 * instance.
		 */
		public Property<String> getDescriptionProperty() {
			return propertyFor(DESCRIPTION);
		}

		public Property<String> getLabelProperty() {
			return propertyFor(LABEL);
		}

		public Property<String> getNameProperty() {
			return propertyFor(NAME);
		}
	}

	public Class<? extends Bean> getBeanClass() {
		return this.beanClass;
	}

	public void setBeanClass(final Class<? extends Bean> newValue) {
		// The old value is captured before the assignment so the event carries both;
		// firePropertyChange drops the event when old and new are equal.
		final Class<? extends Bean> oldValue = getBeanClass();
		this.beanClass = newValue;
		if (meta != null) {
			meta.firePropertyChange(DescriptorMeta.BEAN_CLASS, oldValue,
					newValue);
		}
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(final String newValue) {
		final String oldValue = getDescription();
		this.description = newValue;
		if (meta != null) {
			meta.firePropertyChange(DescriptorMeta.DESCRIPTION, oldValue,
					newValue);
		}
	}

	public int getIndex() {
		return this.index;
	}

	public void setIndex(final int newValue) {
		final int oldValue = getIndex();
		this.index = newValue;
		if (meta != null) {
			meta.firePropertyChange(DescriptorMeta.INDEX, oldValue, newValue);
		}
	}

	public void setLabel(final String newValue) {
		// getLabel may return a derived label here, so the old value can be generated text rather
		// than the stored field, and setting the label to exactly that derived text fires nothing.
		final String oldValue = getLabel();
		this.label = newValue;
		if (meta != null) {
			meta.firePropertyChange(DescriptorMeta.LABEL, oldValue, newValue);
		}
	}

	public String getName() {
		return this.name;
	}

	public void setName(final String newValue) {
		final String oldValue = getName();
		this.name = newValue;
		if (meta != null) {
			meta.firePropertyChange(DescriptorMeta.NAME, oldValue, newValue);
		}
	}

	public boolean isOverride() {
		return this.override;
	}

	public void setOverride(final boolean newValue) {
		// The primitive overloads box both values, so setting an equal boolean fires no event.
		final boolean oldValue = isOverride();
		this.override = newValue;
		if (meta != null) {
			meta.firePropertyChange(DescriptorMeta.OVERRIDE, oldValue, newValue);
		}
	}

	public Class<?> getValueClass() {
		return this.valueClass;
	}

	public void setValueClass(final Class<?> newValue) {
		final Class<?> oldValue = getValueClass();
		this.valueClass = newValue;
		if (meta != null) {
			meta.firePropertyChange(DescriptorMeta.VALUE_CLASS, oldValue,
					newValue);
		}
	}

	public boolean isWritable() {
		return this.writable;
	}

	public void setWritable(final boolean newValue) {
		final boolean oldValue = isWritable();
		this.writable = newValue;
		if (meta != null) {
			meta.firePropertyChange(DescriptorMeta.WRITABLE, oldValue, newValue);
		}
	}

}
