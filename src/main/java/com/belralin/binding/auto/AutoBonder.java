/*
 * Walks a Swing container tree and, for each component that implements AutoBondable, chooses a
 * bond class by component type and binds it to a bean property named in its bonding expression.
 * Callers first register beans under names with addVariable and then call autoBond. The same
 * sorted variable map is passed to every bond's bind method, which looks up the expression's first
 * segment in it. A failure on one component is logged and rethrown, which ends the whole walk, and
 * autoBond logs that error rather than throwing it.
 */
package com.belralin.binding.auto;

import com.belralin.bean.Bean;
import com.belralin.a.j.button.RadioButton;
import com.belralin.a.j.button.CheckBox;
import com.belralin.ui.combo.AutoCompleteComboBox;
import com.belralin.swing.component.BondedTextPane;
import com.belralin.swing.component.BondingLabel;
import com.belralin.swing.component.DesignTextArea;
import com.belralin.util.CounterBean;
import com.belralin.util.Strings;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AutoBonder
{
	private static final Logger LOG = Logger.getLogger( AutoBonder.class.getName() );

	private Bean rootBean = null;
	private List<Object> valueList = null;
	private List<Object> itemList = null;
	/**
	 * Keyed by variable name; a TreeMap with natural ordering rejects a null key with
	 * NullPointerException, so addVariable(null, ...) fails at containsKey.
	 */
	private SortedMap<String, Object> variables;

	public AutoBonder()
	{
		valueList = new ArrayList<Object>();
		itemList = new ArrayList<Object>();
		variables = new TreeMap<String, Object>();
	}

	/**
	 * Returns this so registrations can be chained; a name already present throws instead of
	 * replacing the earlier bean.
	 */
	public AutoBonder addVariable( String varname, Object bean )
	{
		if ( variables.containsKey( varname ) )
			throw new RuntimeException( "duplicate variable name: '" + varname + "'" );

		variables.put( varname, bean );
		return this;
	}

	public void autoBond( Container uiContainer )
	{
		// With no variables, no expression could resolve, so the walk is skipped and only a
		// warning is logged.
		if ( variables.isEmpty() )
		{
			LOG.log( Level.WARNING, "autobonding failed. no variables defined." );
			return;
		}

		CounterBean counter = new CounterBean();
		// Any Throwable from the walk, including the RuntimeException rethrown by bondComponent,
		// stops it at that component; components after it stay unbonded and the error is only
		// logged.
		try
		{
			bondChildren( uiContainer, counter );
		}
		catch ( Throwable ex )
		{
			LOG.log( Level.WARNING, "autobonding failed. uiContainer: " + uiContainer, ex );
		}

		// The counter counts bondable components visited, whether bonded or not, so zero means
		// none were found before the walk ended.
		if ( counter.isZero() )
			LOG.log( Level.WARNING, "no IAutoBondable children found. uiContainer: " + uiContainer + "." );
	}

	/**
	 * Depth-first in component index order; a child that is both AutoBondable and a Container is
	 * bonded first and then searched.
	 */
	private void bondChildren( Container uiContainer, CounterBean counter ) throws IllegalAccessException, Exception
	{
		for ( int index = 0; index < uiContainer.getComponentCount(); index++ )
		{
			Component child = uiContainer.getComponent( index );
			if ( child instanceof AutoBondable )
			{
				AutoBondable bondable = (AutoBondable) child;
				// Incremented before bonding, so a component whose bond fails still counts.
				counter.increment();

				bondComponent( bondable );
			}

			if ( child instanceof java.awt.Container )
			{
				bondChildren( (Container) child, counter );
			}
		}
	}

	public void bondComponent( AutoBondable bondable )
	{
		try
		{
			// The first matching instanceof branch wins, so a type that extends two of these
			// classes is bonded by the earlier branch; CheckBox goes to ToggleBond and RadioButton
			// to CheckBoxBond.
			if ( bondable instanceof BondingLabel )
			{
				bondLabel( (BondingLabel) bondable );
			}
			else if ( bondable instanceof AutoCompleteComboBox )
			{
				bondComboBox( (AutoCompleteComboBox) bondable );

			}
			else if ( bondable instanceof CheckBox )
			{
				bondToggle( (CheckBox) bondable );

			}
			else if ( bondable instanceof RadioButton )
			{
				bondCheckBox( (RadioButton) bondable );
			}
			else if ( bondable instanceof DesignTextArea )
			{
				bondTextField( (DesignTextArea) bondable );
			}
			else if ( bondable instanceof BondedTextPane )
			{
				bondTextArea( (BondedTextPane) bondable );
			}
			else
			{
				// not handling this will result in an autobond failing to happen
				LOG.log( Level.WARNING, "unhandled IAutoBondable: " + bondable );
			}
		}
		catch ( Exception ex )
		{
			// Checked exceptions are wrapped so the caller sees a RuntimeException either way; the
			// log line names the component and its expression.
			LOG.log( Level.WARNING, "bonding failed for " + bondable + ", bonding expression: '" + bondable.getBondingExpression() + "'" );

			throw ( ex instanceof RuntimeException ) ? (RuntimeException) ex : new RuntimeException( ex );
		}
	}

	/**
	 * Each of these helpers treats a blank expression as not bonded and returns without error,
	 * while the bond classes themselves throw on a blank expression.
	 */
	private void bondComboBox( AutoCompleteComboBox combo )
	{
		String expr = combo.getBondingExpression();
		if ( Strings.isNotBlank( expr ) )
		{
			new ComboBond( combo ).bind( variables );
		}
	}

	private void bondLabel( BondingLabel label )
	{
		String expr = label.getBondingExpression();
		if ( Strings.isNotBlank( expr ) )
		{
			new LabelBond( label ).bind( variables );
		}
	}

	private void bondTextField( DesignTextArea text )
	{
		String expr = text.getBondingExpression();
		if ( Strings.isNotBlank( expr ) )
		{
			new TextFieldBond( text ).bind( variables );
		}
	}

	private void bondTextArea( BondedTextPane text )
	{
		String expr = text.getBondingExpression();
		if ( Strings.isNotBlank( expr ) )
		{
			new TextAreaBond( text ).bind( variables );
		}
	}

	private void bondToggle( CheckBox toggle )
	{
		String expr = toggle.getBondingExpression();
		if ( Strings.isNotBlank( expr ) )
		{
			new ToggleBond( toggle ).bind( variables );
		}
	}

	private void bondCheckBox( RadioButton check )
	{
		String expr = check.getBondingExpression();
		if ( Strings.isNotBlank( expr ) )
		{
			new CheckBoxBond( check ).bind( variables );
		}
	}
}
