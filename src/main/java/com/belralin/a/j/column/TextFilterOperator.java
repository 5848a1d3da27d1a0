package com.belralin.a.j.column;

public enum TextFilterOperator
{
	/** Must contain the specified string. */
	TEXT_CONTAINS, // = 0
	
	/** Must not contain the specified string. */
	TEXT_DOES_NOT_CONTAIN, // = 1
	
	/** Equals the specified string. */
	TEXT_EQUALS, // = 2
	
	/**
	 * Must not equal the specified string. The numbers on the other constants are ordinals, so
	 * reordering changes them.
	 */
	TEXT_DOES_NOT_EQUAL,
	
	/** Starts with the specified string. */
	TEXT_STARTS_WITH, // = 4
	
	/** Ends with the specified string. */
	TEXT_ENDS_WITH, // = 5
	
	/** A regular expression. */
	TEXT_REGEX // = 6
}
