// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

import gudusoft.gsqlparser.ETableSource;
import gudusoft.gsqlparser.TSourceToken;
import gudusoft.gsqlparser.stmt.TSelectSqlStatement;

import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;

/**
 * A FROM item: a named table, a parenthesised select, or any other source such as TABLE(...).
 */
public class TTable {
    private final ETableSource tableType;
    private final String aliasClause;
    private String name;
    private String fullName;
    private TSelectSqlStatement subquery;

    public TTable(FromItem fromItem, String sql) {
        // A plain String here; the real getAliasClause returns a TAliasClause object.
        aliasClause = fromItem.getAlias() == null ? null : fromItem.getAlias().getName();
        if (fromItem instanceof Table) {
            tableType = ETableSource.objectname;
            name = ((Table) fromItem).getName();
            fullName = ((Table) fromItem).getFullyQualifiedName();
        } else if (fromItem instanceof ParenthesedSelect) {
            tableType = ETableSource.subquery;
            subquery = new TSelectSqlStatement((ParenthesedSelect) fromItem, sql);
        } else {
            tableType = ETableSource.tableExpr;
        }
    }

    public ETableSource getTableType() {
        return tableType;
    }

    public TSelectSqlStatement getSubquery() {
        return subquery;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public TSourceToken getStartToken() {
        return fullName == null ? null : new TSourceToken(fullName.split("\\.")[0]);
    }

    public String getAliasClause() {
        return aliasClause;
    }
}
