/*
 * Enumerates three commit modes: IMMEDIATE, DELAYED and ON_FOCUS_LOST.
 */
package com.belralin.a.j.converter;

public enum CommitMode
{
    IMMEDIATE,
    DELAYED,
    ON_FOCUS_LOST;
}
