/*
 * Plain mutable holder whose fields default to 0 and null until set; the parser tests show the
 * numbers are 1-based, since an error at the first token of the third line gives row 3, column 1.
 */
package parser.core;

/**
 * One error found while parsing a query, with the row and column it was found at.
 */
public class ParseError {
    private int rowNumber;
    private int columnNumber;
    private String message;

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public int getColumnNumber() {
        return columnNumber;
    }

    public void setColumnNumber(int columnNumber) {
        this.columnNumber = columnNumber;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
