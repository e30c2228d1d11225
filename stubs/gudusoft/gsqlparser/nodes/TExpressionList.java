// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

import java.util.ArrayList;

public class TExpressionList extends ArrayList<TExpression> {
    public TExpression getExpression(int index) {
        return get(index);
    }
}
