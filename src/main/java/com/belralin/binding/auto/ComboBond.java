/*
 * Binds an AutoCompleteComboBox to a bean property in both directions. bind splits the expression,
 * resolves the property and hands it to the combo. When the combo has no dropdown list, bind also
 * installs a converter for free text. It then syncs the view once and listens on both the property
 * and the combo's value bond. The updating flag keeps each listener from reacting to the other's
 * write.
 */
package com.belralin.binding.auto;

import com.belralin.bean.Bean;
import com.belralin.bean.BeanEvent;
import com.belralin.bean.Property;
import com.belralin.validation.InputFormatCheck;
import com.belralin.ui.combo.AutoCompleteComboBox;
import com.belralin.a.j.converter.AbstractConverter;
import com.belralin.a.j.converter.ConverterFactory;
import com.belralin.util.Strings;

import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ComboBond
{
	private static final Logger LOG = Logger.getLogger( ComboBond.class.getName() );

	private AutoCompleteComboBox component = null;
	private Property boundProp = null;
	// guards against feedback between view and model updates
	private boolean updating = false;

	public ComboBond( AutoCompleteComboBox bondableComponent )
	{
		this.component = bondableComponent;
	}

	public void bind( SortedMap<String, Object> variables )
	{
		String expr = component.getBondingExpression();
		if ( Strings.isBlank( expr ) )
			throw new RuntimeException( "bonding expression is empty for " + component );

		// expression form: variable.prop.path or variable.prop.path{format}
		String varname = expr.substring( 0, expr.indexOf( '.' ) );
		String propPath = null;
		// Stays null when there is no {format} part; "order.total{0.00}" gives path "total" and
		// format "0.00".
		String format = null;

		if ( expr.indexOf( '{' ) == -1 )
		{
			propPath = expr.substring( expr.indexOf( '.' ) + 1 );
		}
		else
		{
			propPath = expr.substring( expr.indexOf( '.' ) + 1, expr.indexOf( '{' ) );
			format = expr.substring( expr.indexOf( '{' ) + 1, expr.indexOf( '}' ) );
		}

		Object binder = variables.get( varname );
		if ( binder == null )
			throw new RuntimeException( "no variable '" + varname + "' found to bond " + component );

		if ( !( binder instanceof Bean ) )
			throw new RuntimeException( "variable '" + varname + "' is not an instance of IPropBean. " + component );

		Bean bean = (Bean) binder;
		boundProp = bean.getInfo().resolveProperty( propPath );

		component.setBond( boundProp );

		// With a dropdown the list supplies the values, so the converter and any format are
		// skipped entirely.
		if ( !component.isDropdownAvailable() )
		{
			AbstractConverter converter = ConverterFactory.createConverter( boundProp.getKey().getValueClass() );
			converter.setTrimInput( component.isTrimInput() );

			if ( Strings.isNotBlank( format ) )
			{
				converter.setPattern( format );
			}

			// An editable converter adds an input-format check to the property's binding; a
			// converter that is not editable makes the combo read-only instead.
			if ( converter.isEditable() )
			{
				boundProp.getBinding().addCheck( new InputFormatCheck( converter ) );
			}
			else
			{
				component.setEditable( false );
			}

			component.setConverter( converter );
		}

		updateView();
		boundProp.addListener( false, (BeanEvent event) -> {
			updateView();
		} );
		component.ensureBeanSupport().getValueBond().addListener( false, (BeanEvent event) -> {
			updateModel();
		} );
	}

	private void updateView()
	{
		if ( updating )
			return;

		try
		{
			updating = true;
			Object value = boundProp.get();

			// A value missing from the list is replaced by the first item for display. Any
			// updateModel call made during this method returns early, so that fallback is not
			// written to the property from here.
			if ( component.isDropdownAvailable() &&
					component.getDropdownModel().findItemByValue( value ) == null )
			{
				LOG.log( Level.WARNING, "no list item found for value: '" + value + "', falling back to first item" );
				value = component.getDropdownModel().getFirstItem().getValue();
			}

			component.setValue( value );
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

			Object value = component.getValue();
			boundProp.set( value );
		}
		finally
		{
			updating = false;
		}
	}
}
