/*
 * Shows a bean property, or its name, label or description metadata, as the text of a
 * BondingLabel, updating one way from model to view. bind parses a ${...} expression, resolves the
 * property path and, for the prefixed forms, switches to a metadata property. It then shows the
 * text once and listens for changes.
 */
package com.belralin.binding.auto;

import com.belralin.bean.Bean;
import com.belralin.bean.BeanEvent;
import com.belralin.bean.Property;
import com.belralin.bean.PropertyListener;
import com.belralin.a.j.converter.ObjectFormatter;
import com.belralin.swing.component.BondingLabel;
import com.belralin.util.Strings;

import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LabelBond
{
	private static final Logger LOG = Logger.getLogger( LabelBond.class.getName() );

	private BondingLabel component = null;
	private Property boundProp = null;
	// guards against re-entrant updates
	private boolean updating = false;

	public LabelBond( BondingLabel bondableComponent )
	{
		this.component = bondableComponent;
	}

	public void bind( SortedMap<String, Object> variables )
	{
		String expr = component.getBondingExpression();
		if ( Strings.isBlank( expr ) )
			throw new RuntimeException( "bonding expression is empty for " + component );

		// The three prefixed forms must be tested before the bare "${" form, because they also
		// start with it. For example, "${l(person.age)}" gives variable "person" and path "age"
		// once the trailing ")}" is cut, while "${person.age}" cuts only "}". The suffix is
		// removed by length and is not checked.
		String varname = null;
		String propPath = null;

		// formatting expression?
		if ( expr.startsWith( "${n(" ) )
		{
			varname = expr.substring( "${n(".length(), expr.indexOf( '.' ) );
			propPath = expr.substring( expr.indexOf( '.' ) + 1, expr.length() - ")}".length() );
		}
		else if ( expr.startsWith( "${l(" ) )
		{
			varname = expr.substring( "${l(".length(), expr.indexOf( '.' ) );
			propPath = expr.substring( expr.indexOf( '.' ) + 1, expr.length() - ")}".length() );
		}
		else if ( expr.startsWith( "${d(" ) )
		{
			varname = expr.substring( "${d(".length(), expr.indexOf( '.' ) );
			propPath = expr.substring( expr.indexOf( '.' ) + 1, expr.length() - ")}".length() );
		}
		else if ( expr.startsWith( "${" ) )
		{
			varname = expr.substring( "${".length(), expr.indexOf( '.' ) );
			propPath = expr.substring( expr.indexOf( '.' ) + 1, expr.length() - "}".length() );
		}
		else
			throw new RuntimeException( "failed to parse source expression: '" + expr + "'" );

		Object binder = variables.get( varname );
		if ( binder == null )
			throw new RuntimeException( "no variable '" + varname + "' found to bond " + component );

		if ( !( binder instanceof Bean ) )
			throw new RuntimeException( "variable '" + varname + "' is not an instance of IPropBean. " + component );

		// bind the label text
		Bean bean = (Bean) binder;
		boundProp = bean.getInfo().resolveProperty( propPath );

		// For n, l and d, the property listened to becomes the descriptor's name, label or
		// description, so the label follows that metadata rather than the value.
		if ( expr.startsWith( "${n(" ) )
		{
			boundProp = boundProp.getKey().getDescriptorMeta().getNameProperty();
		}
		else if ( expr.startsWith( "${l(" ) )
		{
			boundProp = boundProp.getKey().getDescriptorMeta().getLabelProperty();
		}
		else if ( expr.startsWith( "${d(" ) )
		{
			boundProp = boundProp.getKey().getDescriptorMeta().getDescriptionProperty();
		}

		updateText();
		boundProp.addListener( false, new PropertyListener()
		{
			@Override
			public void propChanged( BeanEvent event )
			{
				updateText();
			}
		} );
	}

	private void updateText()
	{
		if ( updating )
			return;

		try
		{
			updating = true;
			Object value = boundProp.get();
			// Any failure while reading or formatting puts the exception text into the label and
			// logs it instead of propagating.
			String text = new ObjectFormatter().format( value );
			component.setText( text );
		}
		catch ( Throwable e )
		{
			component.setText( e.toString() );
			LOG.log( Level.WARNING, "unexpected", e );
		}
		finally
		{
			updating = false;
		}
	}
}
