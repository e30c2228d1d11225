// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

import gudusoft.gsqlparser.stmt.TSelectSqlStatement;

public class TCTE {
    private final TSelectSqlStatement subquery;

    public TCTE(TSelectSqlStatement subquery) {
        this.subquery = subquery;
    }

    public TSelectSqlStatement getSubquery() {
        return subquery;
    }
}
