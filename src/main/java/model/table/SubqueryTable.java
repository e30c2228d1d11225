/*
 * Extends BaseTable with a list of query result columns, created on the first addResultColumn
 * call.
 */
package model.table;

import java.util.ArrayList;
import java.util.List;

import model.column.QueryResultColumn;

public class SubqueryTable extends BaseTable {
    private List<QueryResultColumn> resultColumnList;

    public void addResultColumn(QueryResultColumn resultColumn) {
        if (resultColumnList == null) {
            resultColumnList = new ArrayList<>();
        }
        resultColumnList.add(resultColumn);
    }
}
