/*
 * Adapts Swing's DocumentListener so subclasses implement a single callback, onDocumentChanged,
 * which receives every text insertion and removal.
 */
package com.belralin.listener;

import java.util.logging.Logger;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Publishes only events of type INSERT and REMOVE. */
public abstract class DocumentChangeListener implements DocumentListener {
    private static final Logger LOGGER = Logger.getLogger(DocumentChangeListener.class.getName());

    /**
     * Attribute-only changes are dropped, so style updates never reach onDocumentChanged.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        // ignore
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        onDocumentChanged(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        onDocumentChanged(e);
    }

    public abstract void onDocumentChanged(DocumentEvent e);
}
