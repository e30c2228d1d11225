// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

public class TWhenClauseItem {
    private final TExpression return_expr;

    public TWhenClauseItem(TExpression return_expr) {
        this.return_expr = return_expr;
    }

    public TExpression getReturn_expr() {
        return return_expr;
    }
}
