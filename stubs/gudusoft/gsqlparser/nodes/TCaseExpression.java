// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

public class TCaseExpression {
    private final TWhenClauseItemList whenClauseItemList = new TWhenClauseItemList();

    public TWhenClauseItemList getWhenClauseItemList() {
        return whenClauseItemList;
    }
}
