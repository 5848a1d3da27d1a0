/*
 * Splits a bonding expression of the form variable.prop.path or variable.prop.path{format} into
 * its parts and looks the variable up as a root Bean. Instances expose their five fields as bean
 * properties through the nested BondSpecInfo model, which getBeanInfo creates lazily. The setters
 * fire change events through that model only after it exists. The text bonds call parse and then
 * resolve the property path against the returned root bean themselves.
 */
package com.belralin.binding.auto;

import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.PropertyDescriptor;
import com.belralin.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.logging.Logger;

public class BondSpec implements Bean
{
	private static final Logger LOG = Logger.getLogger( BondSpec.class.getName() );

	private AutoBondable bondable = null;
	private String rootBeanVariableName = null;
	private Bean rootBean = null;
	private String propPath = null;
	private String format = null;

	/**
	 * Example: "person.address.city" gives variable "person", path "address.city" and a null
	 * format; "invoice.total{0.00}" gives path "total" and format "0.00". The split is at the
	 * first '.', so an expression without one makes substring(0, -1) throw
	 * StringIndexOutOfBoundsException. A '{' with no later '}' throws the same way, and any text
	 * after '}' is ignored. A missing variable, or one that is not a Bean, throws
	 * RuntimeException.
	 */
	public static BondSpec parse( AutoBondable bondable, SortedMap<String, Object> variables )
	{
		String expr = bondable.getBondingExpression();
		if ( Strings.isBlank( expr ) )
			throw new RuntimeException( "bonding expression is empty for " + bondable );

		// expression form: variable.prop.path or variable.prop.path{format}
		BondSpec spec = new BondSpec();
		// A fresh spec has no beanInfo yet, so these setters fire no events.
		spec.setBondable( bondable );
		spec.setRootBeanVariableName( expr.substring( 0, expr.indexOf( '.' ) ) );

		if ( expr.indexOf( '{' ) == -1 )
		{
			spec.setPropPath( expr.substring( expr.indexOf( '.' ) + 1 ) );
			spec.setFormat( null );
		}
		else
		{
			spec.setPropPath( expr.substring( expr.indexOf( '.' ) + 1, expr.indexOf( '{' ) ) );
			spec.setFormat( expr.substring( expr.indexOf( '{' ) + 1, expr.indexOf( '}' ) ) );
		}

		Object variable = variables.get( spec.getRootBeanVariableName() );
		if ( variable == null )
			throw new RuntimeException( "no variable '" + spec.getRootBeanVariableName() + "' found to bond " + bondable );

		if ( !( variable instanceof Bean ) )
			throw new RuntimeException( "variable '" + spec.getRootBeanVariableName() + "' is not an instance of IPropBean. " + bondable );

		spec.setRootBean( (Bean) variable );

		return spec;
	}

	/**
	 * Null until getBeanInfo is first called; the setters check it and fire nothing while it is
	 * null.
	 */
	private BondSpecInfo<BondSpec> beanInfo = null;

	public BondSpecInfo<? extends BondSpec> getBeanInfo()
	{
		// Built once and reused; it is tied to this instance and given all five descriptors, and
		// initCache is called last, after the bean and the property list are set.
		if ( this.beanInfo == null )
		{
			beanInfo = new BondSpecInfo<BondSpec>();
			beanInfo.setBean( this );
			beanInfo.setProperties( BondSpecInfo.ALL_PROPS );
			beanInfo.initCache();
		}

		return beanInfo;
	}

	public AutoBondable getBondable()
	{
		return this.bondable;
	}

	public void setBondable( AutoBondable bondable )
	{
		// The old value is read before the assignment so the event carries both values; every
		// setter below follows the same pattern.
		AutoBondable oldValue = getBondable();
		this.bondable = bondable;
		if ( beanInfo != null )
		{
			beanInfo.firePropertyChange( BondSpecInfo.BONDABLE, oldValue, bondable );
		}
	}

	public String getFormat()
	{
		return this.format;
	}

	public void setFormat( String format )
	{
		String oldValue = getFormat();
		this.format = format;
		if ( beanInfo != null )
		{
			beanInfo.firePropertyChange( BondSpecInfo.FORMAT, oldValue, format );
		}
	}

	public String getPropPath()
	{
		return this.propPath;
	}

	public void setPropPath( String propPath )
	{
		String oldValue = getPropPath();
		this.propPath = propPath;
		if ( beanInfo != null )
		{
			beanInfo.firePropertyChange( BondSpecInfo.PROP_PATH, oldValue, propPath );
		}
	}

	public Bean getRootBean()
	{
		return this.rootBean;
	}

	public void setRootBean( Bean rootBean )
	{
		Bean oldValue = getRootBean();
		this.rootBean = rootBean;
		if ( beanInfo != null )
		{
			beanInfo.firePropertyChange( BondSpecInfo.ROOT_BEAN, oldValue, rootBean );
		}
	}

	public String getRootBeanVariableName()
	{
		return this.rootBeanVariableName;
	}

	public void setRootBeanVariableName( String rootBeanVariableName )
	{
		String oldValue = getRootBeanVariableName();
		this.rootBeanVariableName = rootBeanVariableName;
		if ( beanInfo != null )
		{
			beanInfo.firePropertyChange( BondSpecInfo.ROOT_BEAN_VARIABLE_NAME, oldValue, rootBeanVariableName );
		}
	}

	/**
	 * The descriptor indexes 0 to 4 are what readProperty and writeProperty switch on, so each
	 * descriptor's index and its case must stay matched.
	 */
	public static class BondSpecInfo<BeanType extends BondSpec> extends BeanModel<BeanType>
	{
		public final static PropertyDescriptor BONDABLE = new PropertyDescriptor();

		/**
		 * Static blocks run in textual order, so every descriptor is filled in before ALL_PROPS is
		 * built from them below.
		 */
		static
		{
			BONDABLE.setIndex( 0 );
			BONDABLE.setName( "autoBondable" );
			BONDABLE.setBeanClass( BondSpec.class );
			BONDABLE.setValueClass( AutoBondable.class );
			BONDABLE.setWritable( true );
			BONDABLE.setOverride( false );
			BONDABLE.setLabel( "" );
			BONDABLE.setDescription( "" );
		}

		public final static PropertyDescriptor FORMAT = new PropertyDescriptor();

		static
		{
			FORMAT.setIndex( 1 );
			FORMAT.setName( "format" );
			FORMAT.setBeanClass( BondSpec.class );
			FORMAT.setValueClass( String.class );
			FORMAT.setWritable( true );
			FORMAT.setOverride( false );
			FORMAT.setLabel( "" );
			FORMAT.setDescription( "" );
		}

		public final static PropertyDescriptor PROP_PATH = new PropertyDescriptor();

		static
		{
			PROP_PATH.setIndex( 2 );
			PROP_PATH.setName( "propPath" );
			PROP_PATH.setBeanClass( BondSpec.class );
			PROP_PATH.setValueClass( String.class );
			PROP_PATH.setWritable( true );
			PROP_PATH.setOverride( false );
			PROP_PATH.setLabel( "" );
			PROP_PATH.setDescription( "" );
		}

		public final static PropertyDescriptor ROOT_BEAN = new PropertyDescriptor();

		static
		{
			ROOT_BEAN.setIndex( 3 );
			ROOT_BEAN.setName( "rootBean" );
			ROOT_BEAN.setBeanClass( BondSpec.class );
			ROOT_BEAN.setValueClass( Bean.class );
			ROOT_BEAN.setWritable( true );
			ROOT_BEAN.setOverride( false );
			ROOT_BEAN.setLabel( "" );
			ROOT_BEAN.setDescription( "" );
		}

		public final static PropertyDescriptor ROOT_BEAN_VARIABLE_NAME = new PropertyDescriptor();

		static
		{
			ROOT_BEAN_VARIABLE_NAME.setIndex( 4 );
			ROOT_BEAN_VARIABLE_NAME.setName( "rootBeanVariableName" );
			ROOT_BEAN_VARIABLE_NAME.setBeanClass( BondSpec.class );
			ROOT_BEAN_VARIABLE_NAME.setValueClass( String.class );
			ROOT_BEAN_VARIABLE_NAME.setWritable( true );
			ROOT_BEAN_VARIABLE_NAME.setOverride( false );
			ROOT_BEAN_VARIABLE_NAME.setLabel( "" );
			ROOT_BEAN_VARIABLE_NAME.setDescription( "" );
		}

		/**
		 * Listed in index order and wrapped unmodifiable, so callers cannot add or remove
		 * descriptors.
		 */
		public final static List<PropertyDescriptor> ALL_PROPS = Collections.unmodifiableList( new ArrayList<PropertyDescriptor>()
		{
			{
				add( BONDABLE );
				add( FORMAT );
				add( PROP_PATH );
				add( ROOT_BEAN );
				add( ROOT_BEAN_VARIABLE_NAME );
			}
		} );

		@Override
		public Object readProperty( Bean bean, PropertyDescriptor info )
		{
			// Dispatches on the descriptor's index, not its name; an index outside 0 to 4 throws
			// IllegalArgumentException.
			checkProperty( bean, info );
			Object value = null;
			BondSpec thisBean = (BondSpec) bean;

			switch ( info.getIndex() )
			{
				case 0:
					value = thisBean.getBondable();
					break;
				case 1:
					value = thisBean.getFormat();
					break;
				case 2:
					value = thisBean.getPropPath();
					break;
				case 3:
					value = thisBean.getRootBean();
					break;
				case 4:
					value = thisBean.getRootBeanVariableName();
					break;
				default:
					throw new IllegalArgumentException( "unhandled propKey: " + info + ", bean: + " + thisBean );
			}

			return value;
		}

		@Override
		public void writeProperty( Bean bean, PropertyDescriptor info, Object value )
		{
			checkProperty( bean, info );
			BondSpec thisBean = (BondSpec) bean;

			// Each value is cast to the setter's type, so a value of the wrong class throws
			// ClassCastException; null passes every cast.
			switch ( info.getIndex() )
			{
				case 0:
					thisBean.setBondable( (AutoBondable) value );
					break;
				case 1:
					thisBean.setFormat( (String) value );
					break;
				case 2:
					thisBean.setPropPath( (String) value );
					break;
				case 3:
					thisBean.setRootBean( (Bean) value );
					break;
				case 4:
					thisBean.setRootBeanVariableName( (String) value );
					break;
				default:
					throw new IllegalArgumentException( "unhandled propKey: " + info + ", bean: + " + thisBean );
			}
		}
	}

	/**
	 * Returns the same lazily built model as getBeanInfo, so calling it also turns on change
	 * events from the setters.
	 */
	@Override
	public BeanModel getInfo()
	{
		return getBeanInfo();
	}
}
