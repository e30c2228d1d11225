// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

import java.util.ArrayList;

public class TTableList extends ArrayList<TTable> {
    public TTable getTable(int index) {
        return get(index);
    }
}
