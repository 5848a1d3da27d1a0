/*
 * Holds one SDF record as an id plus the byte offset where that record starts in its file, and
 * exposes both as bean properties. SdfEntryModel describes the two properties with descriptors
 * whose indexes 0 and 1 drive the switches in readProperty and writeProperty. The model is created
 * lazily; until then the setters only store values, and afterwards each setter fires a change
 * event carrying the old and new value.
 */
package com.belralin.stryless;

import com.belralin.bean.Bean;
import com.belralin.bean.BeanModel;
import com.belralin.bean.PropertyDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

/**
 * This is a basic data structure for storing information about an entry in an
 * SDF database.
 */
public class SdfEntry
implements Bean
{
	private static final Logger LOG = Logger.getLogger( SdfEntry.class.getName() );
	
	private String id = null;
	/**
	 * Byte offset of the record in its file; -1 until setPosition is called.
	 */
	private long position = -1;
	private String searchKey = null;
	/**
	 * Stays null until getBeanModel or getInfo is first called, which decides whether the setters
	 * fire change events.
	 */
	private SdfEntryModel< SdfEntry > beanModel = null;
	
	
	/**
	 * Lowercases the id on the first call and reuses that result afterwards; the id must already
	 * be set, since a null id fails here.
	 */
	public String getSearchKey()
	{
		if ( searchKey == null )
			searchKey = id.toLowerCase();
		return searchKey;
	}
	
	
	/**
	 * Creates the model on first use and binds it to this entry with the shared PROPERTIES list,
	 * so every later call returns the same model.
	 */
	public SdfEntryModel< ? extends SdfEntry > getBeanModel()
	{
		if ( beanModel == null )
		{
			beanModel = new SdfEntryModel<>();
			beanModel.setBean( this );
			beanModel.setProperties( SdfEntryModel.PROPERTIES );
			beanModel.initCache();
		}

		return beanModel;
	}


	public String getId()
	{
		return id;
	}

	
	public void setId( String id )
	{
		String originalId = getId();
		this.id = id;
		
		if ( beanModel != null )
			beanModel.firePropertyChange( SdfEntryModel.ID_PROPERTY, originalId, id );
	}

	
	public long getPosition()
	{
		return position;
	}

	
	public void setPosition( long position )
	{
		long originalPosition = getPosition();
		this.position = position;
		
		if ( beanModel != null )
			beanModel.firePropertyChange( SdfEntryModel.POSITION_PROPERTY, originalPosition, position );
	}
	
	
	@Override
	public BeanModel getInfo()
	{
		return getBeanModel();
	}

	
	public static class SdfEntryModel< BeanType extends SdfEntry >
	extends BeanModel< BeanType >
	{	
		public static final PropertyDescriptor
			ID_PROPERTY = new PropertyDescriptor(),
			POSITION_PROPERTY = new PropertyDescriptor()
		;
		public static final List< PropertyDescriptor > PROPERTIES;
		/**
		 * Fills in both descriptors once when the class loads; each index set here must match the
		 * case labels in readProperty and writeProperty.
		 */
		static
		{
			List< PropertyDescriptor > options = new ArrayList<>( 2 );
			
			ID_PROPERTY.setIndex( 0 );
			ID_PROPERTY.setName( "id" );
			ID_PROPERTY.setBeanClass( SdfEntry.class );
			ID_PROPERTY.setValueClass( String.class );
			ID_PROPERTY.setWritable( true );
			ID_PROPERTY.setOverride( false );
			ID_PROPERTY.setLabel( "" );
			ID_PROPERTY.setDescription( "" );
			options.add( ID_PROPERTY );

			POSITION_PROPERTY.setIndex( 1 );
			POSITION_PROPERTY.setName( "position" );
			POSITION_PROPERTY.setBeanClass( SdfEntry.class );
			POSITION_PROPERTY.setValueClass( long.class );
			POSITION_PROPERTY.setWritable( true );
			POSITION_PROPERTY.setOverride( false );
			POSITION_PROPERTY.setLabel( "" );
			POSITION_PROPERTY.setDescription( "" );
			options.add( POSITION_PROPERTY );

			PROPERTIES = Collections.unmodifiableList( options );
		}

		
		@Override
		public Object readProperty( Bean bean, PropertyDescriptor property )
		{
			checkProperty( bean, property );
			SdfEntry entry = (SdfEntry)bean;
			Object value = null;
			// Dispatches on the descriptor's index, not its name; any index other than 0 or 1
			// throws IllegalArgumentException.
			switch ( property.getIndex() )
			{
				case 0 : value = entry.getId(); break;
				case 1 : value = entry.getPosition(); break;
				default : throw new IllegalArgumentException( "unhandled propKey: " + property + ", bean: + " + entry );
			}
			
			return value;
		}

		
		@Override
		public void writeProperty( Bean bean, PropertyDescriptor property, Object value )
		{
			checkProperty( bean, property );
			SdfEntry entry = (SdfEntry)bean;
			switch( property.getIndex() )
			{
				case 0 : entry.setId( (String)value ); break;
				// The value is cast to Long and unboxed, so another type or a null fails before
				// the entry changes.
				case 1 : entry.setPosition( (Long)value ); break;
				default : throw new IllegalArgumentException( "unhandled propKey: " + property + ", bean: + " + entry );
			}
		}
	}


}
