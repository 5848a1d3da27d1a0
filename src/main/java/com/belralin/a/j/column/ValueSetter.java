/*
 * Pushes a value of type V into a table renderer component.
 */
package com.belralin.a.j.column;

import com.belralin.ui.renderer.TableRenderer;

public interface ValueSetter<V>
{
    void setValue (TableRenderer component, V value);
}
