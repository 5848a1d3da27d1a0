/*
 * Builds a one-line text of a bean from its model, in the form SimpleName[name=value, ...]. Each
 * value is read through the model's cached Property binding for that descriptor.
 */
package com.belralin.bean;

import java.util.logging.Logger;

public class BeanDescriber {
	private static final Logger logger = Logger.getLogger(BeanDescriber.class
			.getName());

	public BeanDescriber() {
	}

	public <BeanType extends Bean> String describe(final BeanModel<BeanType> model,
			PropertyDescriptor... descs) {
		try {
			// Only an explicit null array selects every property of the model; a call with no
			// arguments passes an empty array instead.
			if (descs == null) {
				descs = model.getProperties().toArray(
						new PropertyDescriptor[model.getProperties().size()]);
			}
			String result = model.getBean().getClass().getSimpleName() + "[";
			for (final PropertyDescriptor prop : descs) {
				final Property property = model.propertyFor(prop);
				result += prop.getName() + "=";
				String stringValue = String.valueOf(property.get());
				// Class values print by simple name, so a Class-typed property shows String rather
				// than class java.lang.String.
				if (Class.class.equals(prop.getValueClass())) {
					stringValue = ((Class) property.get())
							.getSimpleName();
				}
				result += stringValue + ", ";
			}
			// remove last ", "
			result = result.substring(0, result.length() - 2);
			result += "]";
			return result;
		} catch (Throwable e) {
			return e.toString();
		}
	}

}
