/*
 * Gives one object empty callbacks for the AWT mouse, mouse-motion, focus, key, action, item,
 * adjustment, hierarchy, component and window listeners, the Swing change, list-selection and
 * popup-menu listeners, the bean PropertyListener, and the document callback inherited through
 * DocumentChangeListener. A subclass overrides only the callbacks it needs. An override has no
 * effect until the handler is also added to a source with the matching add...Listener call,
 * because each source calls only the listener types it was given. No state is kept here, so
 * anything shared between callbacks lives in the subclass.
 */
package com.belralin.listener;

import com.belralin.bean.BeanEvent;
import com.belralin.bean.PropertyListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Catch-all listener adapter: every method is empty, so a handler overrides only the events it
 * cares about and registers itself for each listener type it needs.
 */
public abstract class AbstractMouseHandler extends DocumentChangeListener
        implements MouseListener, MouseMotionListener, FocusListener, KeyListener, ActionListener,
        ItemListener, ChangeListener, ListSelectionListener, AdjustmentListener, HierarchyListener,
        ComponentListener, WindowListener, PopupMenuListener, PropertyListener {

    /**
     * Overrides the document callback declared above this class with an empty body, so a subclass
     * that only handles other events need not supply one.
     */
    @Override
    public void onDocumentChanged(DocumentEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Drag and move events come through the MouseMotionListener registration, which is separate
     * from the MouseListener one, so adding the handler with addMouseListener alone never reaches
     * this method or mouseMoved.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

    /**
     * Key callbacks reach only the component that holds keyboard focus, so they fire for a handler
     * added to a component that can take focus.
     */
    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    /**
     * Action, item and change callbacks stay empty too, so one handler can be shared between
     * buttons, combo boxes and sliders and react only where it overrides.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
    }

    @Override
    public void stateChanged(ChangeEvent e) {
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
    }

    @Override
    public void hierarchyChanged(HierarchyEvent e) {
    }

    @Override
    public void componentResized(ComponentEvent e) {
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * The window callbacks only fire when the handler is added to a Window with addWindowListener;
     * adding it to a component inside the window is not enough.
     */
    @Override
    public void windowOpened(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    /**
     * The bean property callback follows the same pattern: empty until overridden, and it fires
     * only once the handler is registered with a bean that sends BeanEvent.
     */
    @Override
    public void propChanged(BeanEvent event) {
    }
}
