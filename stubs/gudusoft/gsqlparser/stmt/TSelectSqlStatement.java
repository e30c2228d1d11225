// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.stmt;

import gudusoft.gsqlparser.TCustomSqlStatement;
import gudusoft.gsqlparser.nodes.TCTE;
import gudusoft.gsqlparser.nodes.TCTEList;
import gudusoft.gsqlparser.nodes.TResultColumn;
import gudusoft.gsqlparser.nodes.TResultColumnList;
import gudusoft.gsqlparser.nodes.TTable;
import gudusoft.gsqlparser.nodes.TTableList;

import java.util.List;

import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.WithItem;

/**
 * Built from a JSqlParser select; sql is the text it was parsed from. Three or more selects joined
 * by set operators nest pairwise from the left.
 */
public class TSelectSqlStatement extends TCustomSqlStatement {
    public TTableList tables = new TTableList();
    private final TResultColumnList resultColumnList = new TResultColumnList();
    private TCTEList cteList;
    private int setOperator;
    private TSelectSqlStatement leftStmt;
    private TSelectSqlStatement rightStmt;

    public TSelectSqlStatement(Select select, String sql) {
        while (select instanceof ParenthesedSelect) {
            select = ((ParenthesedSelect) select).getSelect();
        }
        if (select.getWithItemsList() != null) {
            cteList = new TCTEList();
            for (WithItem<?> withItem : select.getWithItemsList()) {
                cteList.add(new TCTE(withItem.getAlias().getName(), new TSelectSqlStatement(withItem.getSelect(), sql)));
            }
        }
        if (select instanceof SetOperationList) {
            List<Select> selects = ((SetOperationList) select).getSelects();
            int last = selects.size() - 1;
            SetOperationList left = new SetOperationList();
            left.setSelects(selects.subList(0, last));
            // Every set operator gives 1 here, so UNION, MINUS and INTERSECT look alike, whereas
            // the real class gives each operator its own value.
            setOperator = 1;
            leftStmt = new TSelectSqlStatement(last == 1 ? selects.get(0) : left, sql);
            rightStmt = new TSelectSqlStatement(selects.get(last), sql);
        } else {
            PlainSelect plainSelect = (PlainSelect) select;
            for (SelectItem<?> selectItem : plainSelect.getSelectItems()) {
                resultColumnList.add(new TResultColumn(selectItem, sql));
            }
            if (plainSelect.getFromItem() != null) {
                tables.add(new TTable(plainSelect.getFromItem(), sql));
            }
            if (plainSelect.getJoins() != null) {
                for (Join join : plainSelect.getJoins()) {
                    tables.add(new TTable(join.getFromItem(), sql));
                }
            }
        }
    }

    public int getSetOperator() {
        return setOperator;
    }

    public TSelectSqlStatement getLeftStmt() {
        return leftStmt;
    }

    public TSelectSqlStatement getRightStmt() {
        return rightStmt;
    }

    public TResultColumnList getResultColumnList() {
        return resultColumnList;
    }

    public TCTEList getCteList() {
        return cteList;
    }
}
