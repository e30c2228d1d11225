// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

public class TCaseExpression {
    private final TWhenClauseItemList whenClauseItemList = new TWhenClauseItemList();
    private final TExpression elseExpr;

    public TCaseExpression(TExpression elseExpr) {
        this.elseExpr = elseExpr;
    }

    public TWhenClauseItemList getWhenClauseItemList() {
        return whenClauseItemList;
    }

    public TExpression getElse_expr() {
        return elseExpr;
    }
}
