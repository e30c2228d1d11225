// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

import java.util.ArrayList;

public class TCTEList extends ArrayList<TCTE> {
    public TCTE getCTE(int index) {
        return get(index);
    }
}
