// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

import java.util.ArrayList;

public class TResultColumnList extends ArrayList<TResultColumn> {
    public TResultColumn getResultColumn(int index) {
        return get(index);
    }
}
