/*
 * Static helpers that walk dotted property paths through bean models and join descriptor names or
 * labels.
 */
package com.belralin.bean;

import java.util.logging.Logger;

public class PropertyResolver {
	private static final Logger logger = Logger
			.getLogger(PropertyResolver.class.getName());

	public static boolean equalsNullSafe(final Object o1, final Object o2) {
		if (o1 == null) {
			if (o2 == null) {
				return true;
			} else {
				return false;
			}
		} else {
			return o1.equals(o2);
		}
	}

	/**
	 * Each token is looked up by name on the current model. When the value found is itself a Bean,
	 * the next token is resolved on that bean's model; otherwise the model stays the same.
	 */
	public static Property resolve(BeanModel model, final String path) {
		try {
			final String[] tokens = path.split("\\.");
			Property result = null;
			for (final String token : tokens) {
				result = model.propertyFor(model.findDescriptor(token));
				Object pojoProp = result.get();
				if (pojoProp instanceof Bean) {
					model = ((Bean) pojoProp).getInfo();
				}
			}
			return result;
		} catch (Exception e) {
			throw new RuntimeException("cannot resolve '" + path + "'. " + e);
		}
	}

	public static String joinNames(final PropertyDescriptor[] properties) {
		String result = "";
		for (final PropertyDescriptor prop : properties) {
			result += prop.getName() + ".";
		}
		// Drops the trailing dot. An empty array leaves an empty string, so substring(0, -1)
		// throws StringIndexOutOfBoundsException.
		return result.substring(0, result.length() - 1);
	}

	/**
	 * Join a collection of property labels into a String delimited by a space.
	 */
	public static String joinLabels(final PropertyDescriptor[] properties) {
		String result = "";
		for (final PropertyDescriptor pd : properties) {
			result += pd.getLabel() + " ";
		}
		return result.substring(0, result.length() - 1);
	}

}
