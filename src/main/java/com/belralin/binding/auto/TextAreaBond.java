/*
 * Keeps a BondedTextPane's text and a string bean property in step both ways. bind uses
 * BondSpec.parse to find the root bean and path, then registers this object as both the property
 * listener and the document listener. propChanged copies model to view, onDocumentChanged copies
 * view to model, and the updating flag drops the echo.
 */
package com.belralin.binding.auto;

import com.belralin.bean.Bean;
import com.belralin.bean.BeanEvent;
import com.belralin.bean.Property;
import com.belralin.bean.PropertyListener;
import com.belralin.listener.AbstractMouseHandler;
import com.belralin.swing.component.BondedTextPane;

import java.util.SortedMap;
import java.util.logging.Logger;

import javax.swing.event.DocumentEvent;

public class TextAreaBond extends AbstractMouseHandler implements PropertyListener
{
	private static final Logger LOG = Logger.getLogger( TextAreaBond.class.getName() );

	// guards against feedback between view and model updates
	private boolean updating = false;
	private BondedTextPane component = null;
	private Property boundProp = null;

	public TextAreaBond( BondedTextPane uiTextArea )
	{
		this.component = uiTextArea;
	}

	public void bind( SortedMap<String, Object> variables )
	{
		BondSpec spec = BondSpec.parse( component, variables );

		Bean boundBean = spec.getRootBean();
		boundProp = boundBean.getInfo().resolveProperty( spec.getPropPath() );

		// Passes when String can be assigned to the property type, so String, CharSequence or
		// Object properties qualify.
		if ( !boundProp.getKey().getValueClass().isAssignableFrom( String.class ) )
			throw new RuntimeException( "not a string property: '" + spec.getPropPath() + "', bean: " + spec.getRootBean() + ", component: " + component );

		// The initial sync runs before the listeners are registered, so it writes nothing back.
		updateView();
		boundProp.addListener( false, this );
		component.getDocument().addDocumentListener( this );
	}

	private void updateView()
	{
		if ( updating )
			return;

		try
		{
			updating = true;

			String text = (String) boundProp.get();
			component.setText( text );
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

			String text = component.getText();
			boundProp.set( text );
		}
		finally
		{
			updating = false;
		}
	}

	@Override
	public void propChanged( BeanEvent event )
	{
		updateView();
	}

	@Override
	public void onDocumentChanged( DocumentEvent event )
	{
		updateModel();
	}
}
