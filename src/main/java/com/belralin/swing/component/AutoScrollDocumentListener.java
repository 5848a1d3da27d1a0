/*
 * Keeps a text component scrolled to the end of its text as that text changes. install stores the
 * component, stops its caret from following edits, attaches this listener to the current document
 * and scrolls once. A "document" property listener reattaches it whenever the component gets a new
 * document. Edits arrive through onDocumentChanged, which scrolls only while autoScroll is true.
 */
package com.belralin.swing.component;

import com.belralin.listener.DocumentChangeListener;

import java.beans.PropertyChangeEvent;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class AutoScrollDocumentListener extends DocumentChangeListener {

    private static final Logger logger = Logger.getLogger(AutoScrollDocumentListener.class.getName());
    
    private JTextComponent component = null;
    private Document document = null;
    private boolean autoScroll = true;

    public AutoScrollDocumentListener() {
    }
    
    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void install(JTextComponent component) {
        this.component = component;
        // Only scrollToEnd moves the caret, so with autoScroll off the view stays where it is put.
        ((DefaultCaret) component.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        this.component.addPropertyChangeListener("document", (PropertyChangeEvent evt) -> {
            syncDocument();
        });
        syncDocument();
        scrollToEnd();
    }

    /**
     * Detaches from the previous document first, so a replaced document stops triggering scrolls
     * and this listener is not left registered on it.
     */
    private void syncDocument() {
        if (document != null) {
            document.removeDocumentListener(this);
        }
        document = component.getDocument();
        if (document != null) {
            document.addDocumentListener(this);
        }
    }

    @Override
    public void onDocumentChanged(DocumentEvent e) {
        if (!autoScroll) return;
        scrollToEnd();
    }

    /**
     * Deferred with invokeLater so the caret moves on the event thread after the current edit has
     * finished. The length is read when the task runs, so a document of 120 characters puts the
     * caret at 120, after the last character.
     */
    private void scrollToEnd() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                component.setCaretPosition(component.getDocument().getLength());
                component.revalidate();
                component.repaint();
            }
        });
    }
}
