package com.belralin.core.swing.container;

/**
 * Marker for a container that shows a label of its own.
 */
public interface LabelContainer {
}
