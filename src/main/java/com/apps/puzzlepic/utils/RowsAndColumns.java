/*
 * Holds a board shape as a mutable pair of column and row counts, set through the setters and read
 * back through the getters.
 */
package com.apps.puzzlepic.utils;

/**
 * Shape of the puzzle board.
 */
public class RowsAndColumns {

	private int columnNumber;
	private int rowNumber;

	public int getColumnNumber() {
		return columnNumber;
	}

	public void setColumnNumber(int columnNumber) {
		this.columnNumber = columnNumber;
	}

	public int getRowNumber() {
		return rowNumber;
	}

	public void setRowNumber(int rowNumber) {
		this.rowNumber = rowNumber;
	}
}
