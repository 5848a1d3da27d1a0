package com.belralin.a.j.column;

/**
 * Which parts of a column are measured when fitting its width.
 */
public enum ResizeScope {
	
	/**
	 * HEADER_AND_CONTENT uses the larger of the header width and the widest cell.
	 */
	HEADER_AND_CONTENT,
	HEADER,
	CONTENT
}
