/*
 * Wraps a ThrowingActionListener in a Swing Action. All display values (name, descriptions, icons,
 * accelerator, mnemonic, selection) live in the inherited Action value map, so buttons bound
 * through installOn pick them up the normal Swing way. The builder methods chain the setters for
 * compact setup. The nested ActionPropertyModel exposes the same values as thirteen indexed bean
 * properties; readProperty and writeProperty switch on each descriptor's index, so the order of
 * the static block and the case numbers must stay aligned. The constructor subscribes to the
 * model's icon-provider property so that a provider change refills both icon slots at sizes 16 and
 * 32.
 */
package com.belralin.base.swing.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.Property;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.a.j.dialog.MessageDialogs;
import com.belralin.ui.icon.IconProvider;
import com.belralin.listener.ThrowingActionListener;
import com.belralin.util.Strings;

/**
 * Acts as its own Bean; getInfo hands out the lazily built property model that describes this
 * action.
 */
public class BoundAction extends AbstractAction implements Bean {
	
	private static final Logger logger = Logger.getLogger(BoundAction.class.getName());
	
	////
	// fields
	////
	
	private ThrowingActionListener listener = null;
	/**
	 * Source of the 16- and 32-size icons; while null, icons set directly through setSmallIcon and
	 * setLargeIcon stay as they are.
	 */
	private IconProvider iconProvider = null;
	
	@Deprecated
	private String name = null;
	@Deprecated
	private String shortDescription = null;
	@Deprecated
	private String longDescription = null;
	@Deprecated
	private String actionCommand = null;
	
	@Deprecated
	private Icon smallIcon = null;
	@Deprecated
	private Icon largeIcon = null;
	
	@Deprecated
	private KeyStroke accelerator = null;
	@Deprecated
	private Character mnemonic = null;
	@Deprecated
	private Integer mnemonicIndex = null;
	
	@Deprecated
	private boolean enabled = false; // inherited
	@Deprecated
	private boolean selected = false;
	
	/**
	 * Created by the first getPropertyModel call. The constructor makes that call, so every
	 * constructed instance has a model through which setListener and setIconProvider report
	 * changes.
	 */
	private ActionPropertyModel<BoundAction> propertyModel = null;
	
	////
	// constructors
	////
	
	public BoundAction() {
		
		// Forces the property model into existence and hooks its icon-provider property, so each
		// change reported there reloads both icons from the current provider; the event argument
		// is ignored.
		getPropertyModel().getIconProviderProperty().addListener(f -> {
			applyProviderIcons();
		});
		
	}
	
	////
	// actions
	////
	
	public void fire(Component component) {
		
		// Fires the action from code rather than from a button. The event carries the given
		// component as source, a null action command and no modifiers, and actionPerformed uses
		// that source to place any failure dialog.
		ActionEvent event = new ActionEvent(component, ActionEvent.ACTION_PERFORMED, null, System.currentTimeMillis(), 0);
		this.actionPerformed(event);
	}
	
	@Override
	public void actionPerformed(final ActionEvent event) {
		
		// Any Throwable from the listener, checked or unchecked, stops here. It is shown in a
		// dialog whose message names the action, e.g. "Action 'Save' failed.", instead of
		// propagating to whoever dispatched the event.
		try {
			listener.actionPerformed(event);
		} catch (final Throwable ex) {
			MessageDialogs.showException(SwingUtils.getEventComponent(event), "Action '" + getName() + "' failed.", ex);
		}
	}
	
	/**
	 * Asks the provider for a size-16 and a size-32 icon and stores them as SMALL_ICON and
	 * LARGE_ICON; a null provider leaves the current icons in place rather than clearing them.
	 */
	private void applyProviderIcons() {
		
		if (iconProvider != null) {
			setSmallIcon(iconProvider.getIcon(16));
			setLargeIcon(iconProvider.getIcon(32));
		}
	}
	
	@Override
	public String toString() {
		
		// Reports the command as getActionCommand resolves it, so an action without an explicit
		// command shows its name twice, e.g. BoundAction[name=Save, actionCommand=Save].
		return getClass().getSimpleName() + "[name=" + getName() + ", actionCommand=" + getActionCommand() + "]";
	}
	
	////
	// builders
	////
	
	public BoundAction withIconProvider(final IconProvider iconProvider) {
		
		this.setIconProvider(iconProvider);
		return this;
	}
	
	public BoundAction withName(final String name) {
		
		this.setName(name);
		return this;
	}
	
	/**
	 * Takes the KeyStroke text form such as "control S"; see setAcceleratorText for blank or
	 * unparseable text.
	 */
	public BoundAction withAccelerator(final String accelerator) {
		
		this.setAcceleratorText(accelerator);
		return this;
	}
	
	/**
	 * The name is copied from the button before setAction because setAction reconfigures the
	 * button from the action, replacing its text with NAME. Without the copy, a button bound to an
	 * action whose name is null or blank would lose its label.
	 */
	public BoundAction installOn(final AbstractButton button) {
		
		if (Strings.isBlank(this.getName())) {
			this.setName(button.getText());
		}
		
		button.setAction(this);
		return this;
	}
	
	public BoundAction withListener(final ThrowingActionListener listener) {
		
		this.setListener(listener);
		return this;
	}
	
	/**
	 * Uses the inherited AbstractAction.setEnabled, which fires Swing's "enabled" change so bound
	 * buttons follow it.
	 */
	public BoundAction withEnabled(boolean enabled) {
		
		this.setEnabled(enabled);
		return this;
	}
	
	////
	// getters/setters
	////
	
	public String getActionCommand() {
		
		// An explicit command set through setActionCommand wins; when it is null or blank the name
		// is returned instead, e.g. no command and name "Save" gives "Save". The name itself may
		// be null.
		final String actionCommand = (String) getValue(Action.ACTION_COMMAND_KEY);
		return Strings.isNotBlank(actionCommand) ? actionCommand : getName();
	}
	
	/**
	 * Stored under ACTION_COMMAND_KEY, where bound buttons take their own command string from.
	 */
	public void setActionCommand(final String actionCommand) {
		putValue(Action.ACTION_COMMAND_KEY, actionCommand);
	}
	
	/**
	 * Like the other getters here, this reads the inherited value map and casts the result, so a
	 * value of another type stored under the same key through putValue would throw
	 * ClassCastException.
	 */
	public String getName() {
		return (String) getValue(Action.NAME);
	}
	
	public void setName(final String name) {
		putValue(Action.NAME, name);
	}
	
	public String getShortDescription() {
		return (String) getValue(Action.SHORT_DESCRIPTION);
	}
	
	public void setShortDescription(String description) {
		putValue(Action.SHORT_DESCRIPTION, description);
	}
	
	public String getLongDescription() {
		return (String) getValue(Action.LONG_DESCRIPTION);
	}
	
	public void setLongDescription(String description) {
		putValue(Action.LONG_DESCRIPTION, description);
	}
	
	public Icon getSmallIcon() {
		return (Icon) getValue(Action.SMALL_ICON);
	}
	
	public void setSmallIcon(final Icon smallIcon) {
		putValue(Action.SMALL_ICON, smallIcon);
	}
	
	public Icon getLargeIcon() {
		return (Icon) getValue(Action.LARGE_ICON_KEY);
	}
	
	public void setLargeIcon(final Icon largeIcon) {
		putValue(Action.LARGE_ICON_KEY, largeIcon);
	}
	
	public KeyStroke getAccelerator() {
		return (KeyStroke) getValue(Action.ACCELERATOR_KEY);
	}
	
	/**
	 * Blank text, including null, clears the accelerator. Otherwise KeyStroke.getKeyStroke parses
	 * the text and returns null for text it cannot parse, so malformed text also removes any
	 * existing accelerator without an error.
	 */
	public void setAcceleratorText(final String accelerator) {
		KeyStroke ks = null;
		if (Strings.isNotBlank(accelerator)) {
			ks = KeyStroke.getKeyStroke(accelerator);
		}
		setAccelerator(ks);
	}
	
	public void setAccelerator(final KeyStroke accelerator) {
		putValue(Action.ACCELERATOR_KEY, accelerator);
	}
	
	/**
	 * Swing keeps MNEMONIC_KEY as an Integer key code, so the code is narrowed back to a char,
	 * e.g. a stored 83 returns 'S'; when nothing is stored the result is null.
	 */
	public Character getMnemonic() {
		final Integer mnemonicAsInteger = (Integer) getValue(Action.MNEMONIC_KEY);
		return (mnemonicAsInteger == null) ? null : ((char) mnemonicAsInteger.intValue());
	}
	
	public void setMnemonic(final Character mnemonic) {
		// Widens the character to the Integer code Swing expects, e.g. 'S' becomes 83; null
		// removes the mnemonic.
		putValue(Action.MNEMONIC_KEY, (mnemonic == null) ? null : (int) mnemonic);
	}
	
	public Integer getMnemonicIndex() {
		return (Integer) getValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY);
	}
	
	public void setMnemonicIndex(final Integer mnemonicIndex) {
		putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, mnemonicIndex);
	}
	
	/**
	 * SELECTED_KEY is absent until first set, so an action that was never set reads as not
	 * selected.
	 */
	public boolean isSelected() {
		final Boolean selected = (Boolean) (getValue(Action.SELECTED_KEY));
		return (selected == null) ? false : selected;
	}
	
	/**
	 * Autoboxed into the value map; toggle-style buttons bound to the action follow SELECTED_KEY.
	 */
	public void setSelected(boolean selected) {
		putValue(Action.SELECTED_KEY, selected);
	}
	
	/**
	 * Builds the model on first use: it binds the model to this action, sets the shared PROPERTIES
	 * list, then calls initCache, in that order. Later calls return the same instance.
	 */
	public ActionPropertyModel<? extends BoundAction> getPropertyModel() {
		
		if (propertyModel == null) {
			propertyModel = new ActionPropertyModel<BoundAction>();
			propertyModel.setBean(this);
			propertyModel.setProperties(ActionPropertyModel.PROPERTIES);
			propertyModel.initCache();
		}
		
		return propertyModel;
	}
	
	public ThrowingActionListener getListener() {
		return listener;
	}
	
	/**
	 * Reads the previous listener before assigning so the change event can carry both values under
	 * ACTION_LISTENER. actionPerformed always calls whichever listener is current when the event
	 * arrives.
	 */
	public void setListener(final ThrowingActionListener listener) {
		
		final ThrowingActionListener previous = getListener();
		this.listener = listener;
		
		if (propertyModel != null) {
			propertyModel.firePropertyChange(ActionPropertyModel.ACTION_LISTENER, previous, listener);
		}
	}
	
	public IconProvider getIconProvider() {
		return iconProvider;
	}
	
	/**
	 * Follows the same pattern as setListener. The change is reported under ICON_PROVIDER, the
	 * property the constructor subscribed to for the icon refresh.
	 */
	public void setIconProvider(final IconProvider iconProvider) {
		
		final IconProvider previous = getIconProvider();
		this.iconProvider = iconProvider;
		
		if (propertyModel != null) {
			propertyModel.firePropertyChange(ActionPropertyModel.ICON_PROVIDER, previous, iconProvider);
		}
	}
	
	@Override
	public BeanModel getInfo() {
		// Bean callers get the same lazily built model that getPropertyModel returns.
		return getPropertyModel();
	}
	
	////
	// inner classes
	////
	
	public static class ActionPropertyModel<BeanType extends BoundAction> extends BeanModel<BeanType> {
		
		////
		// fields
		////
		
		public static final PropertyDescriptor ACCELERATOR;
		public static final PropertyDescriptor ACTION_COMMAND;
		public static final PropertyDescriptor ACTION_LISTENER;
		public static final PropertyDescriptor ENABLED;
		public static final PropertyDescriptor ICON_PROVIDER;
		public static final PropertyDescriptor LARGE_ICON;
		public static final PropertyDescriptor LONG_DESCRIPTION;
		public static final PropertyDescriptor MNEMONIC;
		public static final PropertyDescriptor MNEMONIC_INDEX;
		public static final PropertyDescriptor NAME;
		public static final PropertyDescriptor SELECTED;
		public static final PropertyDescriptor SHORT_DESCRIPTION;
		public static final PropertyDescriptor SMALL_ICON;
		
		public static final List<PropertyDescriptor> PROPERTIES;
		
		static {
			
			// Collects the descriptors in alphabetical order of property name, from accelerator to
			// smallIcon. The capacity of 13 matches the count, and the list is wrapped
			// unmodifiable at the end so PROPERTIES cannot be reordered.
			final List<PropertyDescriptor> properties = new ArrayList<>(13);
			
			////
			// init
			////
			
			ACCELERATOR = new PropertyDescriptor();
			// The index is taken from the list size before the add, so it equals the descriptor's
			// list position: 0 here, 3 for ENABLED, 12 for SMALL_ICON. Inserting a descriptor in
			// the middle shifts every later index, and the case numbers in readProperty and
			// writeProperty must move with it.
			ACCELERATOR.setIndex(properties.size());
			ACCELERATOR.setName("accelerator");
			ACCELERATOR.setBeanClass(BoundAction.class);
			ACCELERATOR.setValueClass(KeyStroke.class);
			ACCELERATOR.setWritable(true);
			ACCELERATOR.setOverride(false);
			ACCELERATOR.setLabel("");
			ACCELERATOR.setDescription("");
			properties.add(ACCELERATOR);
			
			ACTION_COMMAND = new PropertyDescriptor();
			ACTION_COMMAND.setIndex(properties.size());
			ACTION_COMMAND.setName("actionCommand");
			ACTION_COMMAND.setBeanClass(BoundAction.class);
			ACTION_COMMAND.setValueClass(String.class);
			ACTION_COMMAND.setWritable(true);
			ACTION_COMMAND.setOverride(false);
			ACTION_COMMAND.setLabel("");
			ACTION_COMMAND.setDescription("");
			properties.add(ACTION_COMMAND);
			
			ACTION_LISTENER = new PropertyDescriptor();
			ACTION_LISTENER.setIndex(properties.size());
			ACTION_LISTENER.setName("actionListener");
			ACTION_LISTENER.setBeanClass(BoundAction.class);
			ACTION_LISTENER.setValueClass(ThrowingActionListener.class);
			ACTION_LISTENER.setWritable(true);
			ACTION_LISTENER.setOverride(false);
			ACTION_LISTENER.setLabel("");
			ACTION_LISTENER.setDescription("");
			properties.add(ACTION_LISTENER);
			
			ENABLED = new PropertyDescriptor();
			ENABLED.setIndex(properties.size());
			ENABLED.setName("enabled");
			ENABLED.setBeanClass(BoundAction.class);
			// Boolean.TYPE marks enabled as a primitive boolean, matching isEnabled and setEnabled
			// inherited from AbstractAction.
			ENABLED.setValueClass(Boolean.TYPE);
			ENABLED.setWritable(true);
			ENABLED.setOverride(false);
			ENABLED.setLabel("");
			ENABLED.setDescription("");
			properties.add(ENABLED);
			
			ICON_PROVIDER = new PropertyDescriptor();
			ICON_PROVIDER.setIndex(properties.size());
			ICON_PROVIDER.setName("iconProvider");
			ICON_PROVIDER.setBeanClass(BoundAction.class);
			ICON_PROVIDER.setValueClass(IconProvider.class);
			ICON_PROVIDER.setWritable(true);
			ICON_PROVIDER.setOverride(false);
			ICON_PROVIDER.setLabel("");
			ICON_PROVIDER.setDescription("");
			properties.add(ICON_PROVIDER);
			
			LARGE_ICON = new PropertyDescriptor();
			LARGE_ICON.setIndex(properties.size());
			LARGE_ICON.setName("largeIcon");
			LARGE_ICON.setBeanClass(BoundAction.class);
			LARGE_ICON.setValueClass(Icon.class);
			LARGE_ICON.setWritable(true);
			LARGE_ICON.setOverride(false);
			LARGE_ICON.setLabel("");
			LARGE_ICON.setDescription("");
			properties.add(LARGE_ICON);
			
			LONG_DESCRIPTION = new PropertyDescriptor();
			LONG_DESCRIPTION.setIndex(properties.size());
			LONG_DESCRIPTION.setName("longDescription");
			LONG_DESCRIPTION.setBeanClass(BoundAction.class);
			LONG_DESCRIPTION.setValueClass(String.class);
			LONG_DESCRIPTION.setWritable(true);
			LONG_DESCRIPTION.setOverride(false);
			LONG_DESCRIPTION.setLabel("");
			LONG_DESCRIPTION.setDescription("");
			properties.add(LONG_DESCRIPTION);
			
			MNEMONIC = new PropertyDescriptor();
			MNEMONIC.setIndex(properties.size());
			MNEMONIC.setName("mnemonic");
			MNEMONIC.setBeanClass(BoundAction.class);
			MNEMONIC.setValueClass(Character.class);
			MNEMONIC.setWritable(true);
			MNEMONIC.setOverride(false);
			MNEMONIC.setLabel("");
			MNEMONIC.setDescription("");
			properties.add(MNEMONIC);
			
			MNEMONIC_INDEX = new PropertyDescriptor();
			MNEMONIC_INDEX.setIndex(properties.size());
			MNEMONIC_INDEX.setName("mnemonicIndex");
			MNEMONIC_INDEX.setBeanClass(BoundAction.class);
			MNEMONIC_INDEX.setValueClass(Integer.class);
			MNEMONIC_INDEX.setWritable(true);
			MNEMONIC_INDEX.setOverride(false);
			MNEMONIC_INDEX.setLabel("");
			MNEMONIC_INDEX.setDescription("");
			properties.add(MNEMONIC_INDEX);
			
			NAME = new PropertyDescriptor();
			NAME.setIndex(properties.size());
			NAME.setName("name");
			NAME.setBeanClass(BoundAction.class);
			NAME.setValueClass(String.class);
			NAME.setWritable(true);
			NAME.setOverride(false);
			NAME.setLabel("");
			NAME.setDescription("");
			properties.add(NAME);
			
			SELECTED = new PropertyDescriptor();
			SELECTED.setIndex(properties.size());
			SELECTED.setName("selected");
			SELECTED.setBeanClass(BoundAction.class);
			SELECTED.setValueClass(Boolean.TYPE);
			SELECTED.setWritable(true);
			SELECTED.setOverride(false);
			SELECTED.setLabel("");
			SELECTED.setDescription("");
			properties.add(SELECTED);
			
			SHORT_DESCRIPTION = new PropertyDescriptor();
			SHORT_DESCRIPTION.setIndex(properties.size());
			SHORT_DESCRIPTION.setName("shortDescription");
			SHORT_DESCRIPTION.setBeanClass(BoundAction.class);
			SHORT_DESCRIPTION.setValueClass(String.class);
			SHORT_DESCRIPTION.setWritable(true);
			SHORT_DESCRIPTION.setOverride(false);
			SHORT_DESCRIPTION.setLabel("");
			SHORT_DESCRIPTION.setDescription("");
			properties.add(SHORT_DESCRIPTION);
			
			SMALL_ICON = new PropertyDescriptor();
			SMALL_ICON.setIndex(properties.size());
			SMALL_ICON.setName("smallIcon");
			SMALL_ICON.setBeanClass(BoundAction.class);
			SMALL_ICON.setValueClass(Icon.class);
			SMALL_ICON.setWritable(true);
			SMALL_ICON.setOverride(false);
			SMALL_ICON.setLabel("");
			SMALL_ICON.setDescription("");
			properties.add(SMALL_ICON);
			
			// Read-only view; attempts to modify PROPERTIES throw UnsupportedOperationException.
			PROPERTIES = Collections.unmodifiableList(properties);
		}
		
		////
		// accessors
		////
		
		@Override
		public Object readProperty(final Bean baseBean, final PropertyDescriptor propKey) {
			
			// Runs BeanModel's checkProperty on the bean and descriptor before the cast to
			// BoundAction and the index switch.
			checkProperty(baseBean, propKey);
			
			final BoundAction bean = (BoundAction) baseBean;
			Object value = null;
			
			// Dispatch uses only the descriptor's index, not its name; an index outside 0 to 12
			// reaches the default and throws IllegalArgumentException.
			switch (propKey.getIndex()) {
			case 0:
				value = bean.getAccelerator();
				break;
			case 1:
				// Reads through the name fallback, so reading actionCommand can return the name
				// even though writing it stores only the explicit command.
				value = bean.getActionCommand();
				break;
			case 2:
				value = bean.getListener();
				break;
			case 3:
				// Primitive booleans from isEnabled and isSelected are autoboxed into the Object
				// result.
				value = bean.isEnabled();
				break;
			case 4:
				value = bean.getIconProvider();
				break;
			case 5:
				value = bean.getLargeIcon();
				break;
			case 6:
				value = bean.getLongDescription();
				break;
			case 7:
				value = bean.getMnemonic();
				break;
			case 8:
				value = bean.getMnemonicIndex();
				break;
			case 9:
				value = bean.getName();
				break;
			case 10:
				value = bean.isSelected();
				break;
			case 11:
				value = bean.getShortDescription();
				break;
			case 12:
				value = bean.getSmallIcon();
				break;
			
			default:
				throw new IllegalArgumentException("unhandled propKey: " + propKey + ", bean: + " + bean);
			}
			
			return value;
		}
		
		@Override
		public void writeProperty(final Bean baseBean, final PropertyDescriptor propKey, final Object value) {
			
			checkProperty(baseBean, propKey);
			
			final BoundAction bean = (BoundAction) baseBean;
			
			// Each value is cast to the descriptor's value class, so a value of the wrong type
			// throws ClassCastException. Null is accepted for every property except enabled and
			// selected, where unboxing null throws NullPointerException.
			switch (propKey.getIndex()) {
			case 0:
				bean.setAccelerator((KeyStroke) value);
				break;
			case 1:
				bean.setActionCommand((String) value);
				break;
			case 2:
				bean.setListener((ThrowingActionListener) value);
				break;
			case 3:
				bean.setEnabled((Boolean) value);
				break;
			case 4:
				bean.setIconProvider((IconProvider) value);
				break;
			case 5:
				bean.setLargeIcon((Icon) value);
				break;
			case 6:
				bean.setLongDescription((String) value);
				break;
			case 7:
				bean.setMnemonic((Character) value);
				break;
			case 8:
				bean.setMnemonicIndex((Integer) value);
				break;
			case 9:
				bean.setName((String) value);
				break;
			case 10:
				bean.setSelected((Boolean) value);
				break;
			case 11:
				bean.setShortDescription((String) value);
				break;
			case 12:
				bean.setSmallIcon((Icon) value);
				break;
			
			default:
				throw new IllegalArgumentException("unhandled propKey: " + propKey + ", bean: + " + bean);
			}
		}
		
		/**
		 * Typed handle on the iconProvider property, obtained from BeanModel.propertyFor; the
		 * BoundAction constructor registers its icon refresh here.
		 */
		public Property<IconProvider> getIconProviderProperty() {
			return propertyFor(ICON_PROVIDER);
		}
		
	}
}
