// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

import java.util.ArrayList;

public class TWhenClauseItemList extends ArrayList<TWhenClauseItem> {
    public TWhenClauseItem getWhenClauseItem(int index) {
        return get(index);
    }
}
