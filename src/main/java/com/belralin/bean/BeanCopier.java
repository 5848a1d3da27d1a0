package com.belralin.bean;

import java.util.List;
import java.util.logging.Logger;

/**
 * Builds a shallow property-by-property copy.
 */
public class BeanCopier {
	private static final Logger logger = Logger.getLogger(BeanCopier.class
			.getName());

	public BeanCopier() {
	}

	/**
	 * Creates a new instance of the source's class and copies the writable
	 * properties from source to it.
	 * 
	 * @param source
	 *            the object to be copied
	 */
	public Bean copy(final Bean source) {
		Bean target = null;
		try {
			// The source class needs an accessible no-arg constructor.
			target = source.getClass().newInstance();
		} catch (IllegalAccessException | InstantiationException e) {
			throw new RuntimeException(e);
		}

		final BeanModel model = source.getInfo();
		for (final PropertyDescriptor prop : (List<PropertyDescriptor>) model
				.getProperties()) {
			final Object value = model.getProperty(prop);
			// Read-only properties are skipped and keep whatever the new instance's constructor
			// set. The source's model writes into the target.
			if (prop.isWritable()) {
				model.writeProperty(target, prop, value);
			}
		}

		return target;
	}
}
