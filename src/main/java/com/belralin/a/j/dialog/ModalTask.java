/*
 * execute receives the ModalTaskDialog and returns a typed result or throws.
 */
package com.belralin.a.j.dialog;

public interface ModalTask<ModalTaskReturnType>
{
    public ModalTaskReturnType execute(ModalTaskDialog dialog)
        throws Exception;
}
