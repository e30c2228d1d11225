// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

import net.sf.jsqlparser.parser.SimpleNode;
import net.sf.jsqlparser.statement.select.SelectItem;

public class TResultColumn {
    private final TExpression expr;
    private final String aliasClause;
    private final String text;

    /**
     * The text is cut from sql at the item's token positions, so it reads as written.
     */
    public TResultColumn(SelectItem<?> selectItem, String sql) {
        expr = new TExpression(selectItem.getExpression(), sql);
        // A plain String here, whereas the real getAliasClause returns a TAliasClause object.
        aliasClause = selectItem.getAlias() == null ? null : selectItem.getAlias().getName();
        SimpleNode node = selectItem.getASTNode();
        text = sql.substring(node.jjtGetFirstToken().absoluteBegin - 1, node.jjtGetLastToken().absoluteEnd - 1);
    }

    public TExpression getExpr() {
        return expr;
    }

    public String getAliasClause() {
        return aliasClause;
    }

    @Override
    public String toString() {
        return text;
    }
}
