/*
 * Keeps a RadioButton's selected state and a boolean bean property in step both ways. bind splits
 * variable.prop.path, resolves the property and checks its type. It then pushes the current value
 * to the button before registering a listener on each side. The updating flag stops a change made
 * by one side from echoing back.
 */
package com.belralin.binding.auto;

import com.belralin.bean.Bean;
import com.belralin.bean.Property;
import com.belralin.a.j.button.RadioButton;
import com.belralin.util.Strings;

import java.util.SortedMap;
import java.util.logging.Logger;

public class CheckBoxBond
{
	private static final Logger LOG = Logger.getLogger( CheckBoxBond.class.getName() );

	private RadioButton component = null;
	private Property boundProp = null;
	// guards against feedback between view and model updates
	private boolean updating = false;

	public CheckBoxBond( RadioButton component )
	{
		this.component = component;
	}

	public void bind( SortedMap<String, Object> variables )
	{
		String expr = component.getBondingExpression();
		if ( Strings.isBlank( expr ) )
			throw new RuntimeException( "bonding expression is empty for " + component );

		String varname = expr.substring( 0, expr.indexOf( '.' ) );
		// Everything after the first '.' is the path: "prefs.showGrid" gives variable "prefs" and
		// path "showGrid", and no {format} part is split off.
		String propPath = expr.substring( expr.indexOf( '.' ) + 1 );

		Object binder = variables.get( varname );
		if ( binder == null )
			throw new RuntimeException( "no variable '" + varname + "' found to bond " + component );

		if ( !( binder instanceof Bean ) )
			throw new RuntimeException( "variable '" + varname + "' is not an instance of IPropBean. " + component );

		Bean bean = (Bean) binder;
		boundProp = bean.getInfo().resolveProperty( propPath );

		// Accepts a property typed Boolean or primitive boolean; any other type throws.
		if ( !Boolean.class.isAssignableFrom( boundProp.getKey().getValueClass() ) && !boolean.class.isAssignableFrom( boundProp.getKey().getValueClass() ) )
			throw new RuntimeException( "not a boolean prop: " + boundProp + ". " + component );

		// A read-only property leaves the button disabled. Below, its text is taken from the
		// property's label only when text bonding is on and the button has no text yet.
		if ( !boundProp.getKey().isWritable() )
			component.setEnabled( false );

		// set label
		if ( component.getBondText() && Strings.isBlank( component.getText() ) )
			component.setText( boundProp.getKey().getDescriptorMeta().getLabelProperty().get() );

		// Runs before either listener is added, so the initial sync cannot write back to the
		// property.
		updateView();
		boundProp.addListener( false, event -> updateView() );
		component.getPropertyModel().getSelectedProperty().addListener(	false,
		                                									event -> updateModel() );
	}

	private void updateView()
	{
		if ( updating )
			return;

		try
		{
			updating = true;

			// A null property value shows as unselected.
			Boolean value = (Boolean) boundProp.get();
			component.setSelected( value != null && value );
		}
		finally
		{
			updating = false;
		}
	}

	private void updateModel()
	{
		if ( updating )
			return;

		try
		{
			updating = true;

			boolean b = component.isSelected();
			boundProp.set( b );
		}
		finally
		{
			updating = false;
		}
	}
}
