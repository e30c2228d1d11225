/*
 * Holds what a parse yields: result columns, base tables, a success flag and parse errors. Each
 * list starts as null and is created on its first add, so its getter returns null until something
 * is added or set. The success flag starts true and callers clear it on failure. prettyPrint
 * serializes the object with Jackson and prints it to standard output.
 */
package parser.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.column.QueryResultColumn;
import model.table.BaseTable;

import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryParseResult {
    Logger logger= LoggerFactory.getLogger("parser.core.QueryParseResult");
    private List<QueryResultColumn> resultColumns;
    private List<BaseTable> baseTables;
    /**
     * Starts true, so a result counts as successful unless a caller sets it to false.
     */
    private boolean success=true;
    private List<ParseError> parseErrors;

    public void addParseError(ParseError error)
    {
        if(parseErrors==null)
        {
            parseErrors=new ArrayList<>();
        }
        this.parseErrors.add(error);
    }

    public void prettyPrint() throws IOException {
        ObjectMapper mapper=new ObjectMapper();
        // Jackson writes the object through its bean getters, so null lists appear as null rather
        // than empty arrays.
        System.out.println(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(this));
    }
    public void addTable(BaseTable baseTable) {
        if (baseTables == null) {
            baseTables = new ArrayList<>();
        }
        baseTables.add(baseTable);
    }

    public void addResultColumn(QueryResultColumn column) {
        if (resultColumns == null) {
            resultColumns = new ArrayList<>();
        }
        resultColumns.add(column);
    }

    /**
     * Appends to the existing list; passing a null list throws from addAll.
     */
    public void addResultColumns(List<QueryResultColumn> queryResultColumns) {
        if (resultColumns == null) {
            resultColumns = new ArrayList<>();
        }
        resultColumns.addAll(queryResultColumns);
    }

    public List<QueryResultColumn> getResultColumns() {
        return resultColumns;
    }

    public void setResultColumns(List<QueryResultColumn> resultColumns) {
        this.resultColumns = resultColumns;
    }

    public List<BaseTable> getBaseTables() {
        return baseTables;
    }

    public void setBaseTables(List<BaseTable> baseTables) {
        this.baseTables = baseTables;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ParseError> getParseErrors() {
        return parseErrors;
    }

    public void setParseErrors(List<ParseError> parseErrors) {
        this.parseErrors = parseErrors;
    }
}
