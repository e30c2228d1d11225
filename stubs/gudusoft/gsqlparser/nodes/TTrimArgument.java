// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

public class TTrimArgument {
    private final TExpression stringExpression;

    public TTrimArgument(TExpression stringExpression) {
        this.stringExpression = stringExpression;
    }

    public TExpression getStringExpression() {
        return stringExpression;
    }
}
