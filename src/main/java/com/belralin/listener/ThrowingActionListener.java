/*
 * Action callback like ActionListener, whose handler may throw checked exceptions.
 */
package com.belralin.listener;

import java.awt.event.ActionEvent;

public interface ThrowingActionListener {
    public void actionPerformed(ActionEvent e) throws Exception;
}
