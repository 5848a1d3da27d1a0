/*
 * Builds the Swing component that shows one list value, given the list renderer that asks for it.
 */
package com.belralin.a.j.list;

import com.belralin.ui.renderer.ListRenderer;

import javax.swing.JComponent;

public interface CellRenderer<V> {
    public JComponent renderCell(ListRenderer<V> listRenderer, V value);
}
