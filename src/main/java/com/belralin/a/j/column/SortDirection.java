/*
 * Sort state of a column: ascending, descending or unsorted.
 */
package com.belralin.a.j.column;

public enum SortDirection
{
	ASCENDING,
	DESCENDING,
	UNSORTED;
}
