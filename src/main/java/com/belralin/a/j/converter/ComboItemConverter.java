package com.belralin.a.j.converter;

import com.belralin.ui.combo.AutoCompleteComboBox;
import com.belralin.a.j.list.ItemListModel;
import com.belralin.a.j.list.ListItem;

import java.util.logging.Logger;

/**
 * a converter for comboboxes with ItemList providing the value conversions
 */
public class ComboItemConverter<V> extends AbstractConverter<V> {
  private static final Logger LOGGER = Logger.getLogger( ComboItemConverter.class.getName() );

  private AutoCompleteComboBox<V> combo = null;
  private ItemListModel<V> itemList = null;
  private V value = null; // last formatted value, returned again for unmatched input

  /**
   * create the formatter
   *
   * @param combo the combo providing the ItemList
   */
  public ComboItemConverter( AutoCompleteComboBox<V> combo ) {
    // Only combos with a dropdown are accepted, because both directions look values up in its item
    // list.
    if ( !combo.isDropdownAvailable() ) {
      throw new IllegalArgumentException( "combo item converter expects strict combos" );
    }

    this.combo = combo;
    this.itemList = combo.getDropdownModel();
    setNullIfEmpty( false ); // parse empty input instead of returning null
    setPattern( this.combo.getSelectedText() );
  }


  @Override
  public String format( V value ) throws Exception {
    // Remembered so that a strict-editable combo can return it when focus is lost on unmatched
    // input.
    this.value = value;

    String display = "?not found?";

    // A value with no item formats as '?not found?' instead of throwing.
    ListItem item = itemList.findItemByValue( value );
    if ( item != null ) {
      display = item.getDisplay();
    } else {
      LOGGER.warning( "unexpected: no list item found for value: '" + value + "', cannot determine display string" );
    }

    return display;
  }

  /**
   * An exact display match wins over a case-insensitive one. Among equal matches, the first item
   * in list order wins. Unmatched input is kept or replaced on focus loss, and rejected otherwise.
   */
  @Override
  protected V parseValue( String input ) throws Exception {

    ListItem item = null;

    // scan for exact match first
    for ( ListItem i : itemList.getItems() ) {
      if ( i.getDisplay().equals( input ) ) {
        item = i;
        break;
      }
    }

    // then case-insensitive match
    if ( item == null ) {
      String lowerCaseInput = input.toLowerCase(); // compute once
      for ( ListItem i : itemList.getItems() ) {
        if ( i.getDisplay().toLowerCase().equals( lowerCaseInput ) ) {
          item = i;
          break;
        }
      }
    }

    if ( item != null ) {
      return (V) item.getValue();
    }

    // handle failure
    if ( combo.isHandlingFocusLost() ) {
      // on focus loss behave like a non-strict combo
      if ( combo.isDropdownStrictEditable() ) {
        return this.value; // keep current value
      } else {
        LOGGER.warning( "unexpected: no list item found for input: '" + input + "', falling back to first item" );
        return itemList.getFirstItem().getValue(); // fallback: 1st item
      }
    }

    // wrong user input: make the value invalid
    throw new Exception( "to list item found for input: '" + input + "'" );
  }
}
