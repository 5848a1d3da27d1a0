package com.belralin.bean;

import com.belralin.validation.ValidatedBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Per-bean dispatcher for property access, bindings and change listeners. Subclasses supply
 * readProperty and writeProperty. Call setBean, setProperties and then initCache before
 * propertyFor.
 */
public abstract class BeanModel<BeanType extends Bean> {

	private static final Logger logger = Logger.getLogger(BeanModel.class
			.getName());
	/**
	 * A shared empty sentinel. addListener compares against it by identity.
	 */
	private static final ListenerEntry[] EMPTY_LISTENERS = new ListenerEntry[0];

	private BeanType bean = null;
	private List<PropertyDescriptor> properties = null;
	private Map<PropertyDescriptor, Property> propertyCache = null;
	private boolean eventsEnabled = true;
	/**
	 * Counts events suppressed while disabled. Only whether it is above zero matters.
	 */
	private int pendingEvents = 0;
	private volatile ListenerEntry[] listeners = EMPTY_LISTENERS;
	private ValidatedBean meta = null;

	/**
	 * Handles a get operation on propKey for bean.
	 */
	public abstract Object readProperty(final Bean bean,
			final PropertyDescriptor propKey);

	/**
	 * Handles a set operation on propKey for bean to value.
	 */
	public abstract void writeProperty(final Bean bean,
			final PropertyDescriptor propKey, final Object value);

	/**
	 * Handles a get operation on propKey for bean.
	 */
	public final Object getProperty(final PropertyDescriptor propKey) {
		// Always acts on the bound bean. A null bean fails in checkProperty.
		return readProperty(bean, propKey);
	}

	/**
	 * Handles a set operation on propKey for bean to value.
	 */
	public final void setProperty(final PropertyDescriptor propKey,
			final Object value) {
		writeProperty(bean, propKey, value);
	}

	public BeanType getBean() {
		return bean;
	}

	public void setBean(final BeanType newValue) {
		this.bean = newValue;
	}

	/**
	 * Property index
	 */
	public List<PropertyDescriptor> getProperties() {
		return properties;
	}

	public void setProperties(final List<PropertyDescriptor> newValue) {
		this.properties = newValue;
	}

	/**
	 * Initialize the property descriptor cache.
	 */
	public void initCache() {
		// Needs setProperties first, because properties.size() throws on a null list.
		propertyCache = new HashMap<PropertyDescriptor, Property>(
				properties.size());
	}

	/**
	 * The key's bean class must be the bean's class or a supertype of it. Subclass beans can use
	 * their parent's descriptors.
	 */
	protected static void checkProperty(final Bean bean,
			final PropertyDescriptor propKey) {
		if (bean == null) {
			throw new NullPointerException("bean is null, propKey: " + propKey);
		}
		if (propKey == null) {
			throw new NullPointerException("propKey is null, bean: " + bean);
		}
		if (!propKey.getBeanClass()
				.isAssignableFrom(bean.getClass())) 
			throw new IllegalArgumentException(
					"bean classes do not match, propKey: " + propKey
							+ ", bean: " + bean);
		
	}

	/**
	 * Create a binding for the property. The returned object is stored in a
	 * cache as any later attempts to get the binding will return the same
	 * instance.
	 * 
	 * @param propDesc
	 *            property descriptor for which a binding is requested
	 * @return new or previously created binding
	 */
	public Property propertyFor(final PropertyDescriptor propDesc) {
		// Keyed by descriptor identity. The bean check runs only when the Property is first
		// created.
		Property nav = propertyCache.get(propDesc);
		if (nav == null) {
			BeanModel.checkProperty(this.getBean(), propDesc);
			nav = new Property();
			nav.setKey(propDesc);
			nav.setModel(this);
			propertyCache.put(propDesc, nav);
		}
		return nav;
	}

	/**
	 * Find a property descriptor with the given name.
	 * 
	 * @param name
	 *            name of the property
	 * @return the matching descriptor, or null if there is none
	 */
	public PropertyDescriptor findDescriptor(final String name) {
		// Linear scan by exact name. Returns null when nothing matches, and throws if a listed
		// descriptor has a null name.
		for (final PropertyDescriptor info : getProperties()) {
			if (info.getName().equals(name)) {
				return info;
			}
		}
		return null;
	}

	public Property resolveProperty(final String path) {
		return PropertyResolver.resolve(this, path);
	}

	public BeanType copy() {
		return (BeanType) (new BeanCopier()).copy(getBean());
	}

	public String describe(PropertyDescriptor... descs) {
		return (new BeanDescriber()).describe(this, descs);
	}

	public boolean isEventsEnabled() {
		return eventsEnabled;
	}

	public void disableEvents() {
		this.eventsEnabled = false;
	}

	/**
	 * With fire set, any number of suppressed events becomes one event with a null propKey. The
	 * counter is cleared either way, so fire=false discards them.
	 */
	public void enableEvents(final boolean fire) {
		eventsEnabled = true;
		if (fire && (pendingEvents > 0)) {
			firePendingEvents();
		}
		pendingEvents = 0;
	}

	/**
	 * These overloads box primitives, so equal values are compared by equals, not identity.
	 */
	public void firePropertyChange(final PropertyDescriptor propDesc,
			final boolean oldVal, final boolean newVal) {
		firePropertyChange(propDesc, Boolean.valueOf(oldVal),
				Boolean.valueOf(newVal));
	}

	public void firePropertyChange(final PropertyDescriptor propDesc,
			final int oldVal, final int newVal) {
		firePropertyChange(propDesc, Integer.valueOf(oldVal),
				Integer.valueOf(newVal));
	}

	public void firePropertyChange(final PropertyDescriptor propDesc,
			final long oldVal, final long newVal) {
		firePropertyChange(propDesc, Long.valueOf(oldVal), Long.valueOf(newVal));
	}

	/**
	 * No event when both values are null or equal by equals. A null old value with a non-null new
	 * value always fires.
	 */
	public void firePropertyChange(final PropertyDescriptor propDesc,
			final Object oldVal, final Object newVal) {
		if (oldVal == null) {
			if (newVal == null) {
				return;
			}
		} else if (oldVal.equals(newVal)) {
			return;
		}
		fireEvent(new BeanEvent(bean, propDesc, oldVal, newVal));
	}

	public void firePendingEvents() {
		fireEvent(new BeanEvent(bean, null, null, null));
	}

	public void fireEvent(final BeanEvent event) {
		// While disabled, only the count is kept. Event contents are lost.
		if (!isEventsEnabled()) {
			pendingEvents++;
			return;
		}
		// the loop walks the array as it was when the event started, so
		// a listener added or pruned meanwhile does not shift it
		final ListenerEntry[] current = listeners;
		for (int i = current.length - 1; i >= 0; i--) {
			final ListenerEntry entry = current[i];
			final PropertyDescriptor entryProperty = entry.getPropKey();
			final PropertyListener listener = entry.getListener();
			// A collected weak listener is pruned here instead of being called. It is looked up
			// again, since the live array may have changed; it is gone if already pruned.
			if (listener == null) {
				synchronized (this) {
					final int n = Arrays.asList(listeners).indexOf(entry);
					if (n != -1) {
						removeListenerAt(n);
					}
				}
			} else if ((entryProperty == null) || (event.getPropKey() == null)
					|| entryProperty.equals(event.getPropKey())) {
				listener.propChanged(event);
			}
		}
	}

	private synchronized void removeListenerAt(final int n) {
		// Example: length 3 and n=1 copy slot 0 and then slot 2 into slot 1. For the last slot, n
		// equals the new length and the second copy is skipped.
		final ListenerEntry[] newList = new ListenerEntry[listeners.length - 1];
		System.arraycopy(listeners, 0, newList, 0, n);
		if (n < newList.length) {
			System.arraycopy(listeners, n + 1, newList, n, newList.length - n);
		}
		// An emptied list goes back to the shared sentinel.
		listeners = (newList.length == 0) ? EMPTY_LISTENERS : newList;
	}

	public synchronized void addListener(final PropertyDescriptor propKey,
			final PropertyListener listener) {
		addListener(propKey, false, listener);
	}

	/**
	 * A null propKey registers for all properties. Otherwise the key must belong to this bean's
	 * class.
	 */
	public synchronized void addListener(final PropertyDescriptor propKey,
			final boolean weak, final PropertyListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("listener is null");
		}
		if (propKey != null) {
			BeanModel.checkProperty(bean, propKey);
		}
		// Clean up zombie listeners
		for (int i = listeners.length - 1; i >= 0; i--) {
			// Prunes collected weak listeners before appending so dead entries do not pile up.
			if (listeners[i].getListener() == null) {
				removeListenerAt(i);
			}
		}
		final ListenerEntry entry = new ListenerEntry(propKey, weak, listener);
		// Each add builds a new array one slot longer. The new entry is always last.
		if (listeners == EMPTY_LISTENERS) {
			listeners = new ListenerEntry[] { entry };
		} else {
			final int n = listeners.length;
			final ListenerEntry[] newList = new ListenerEntry[n + 1];
			System.arraycopy(listeners, 0, newList, 0, n);
			newList[n] = entry;
			listeners = newList;
		}
	}

}
