// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser;

public class TSourceToken {
    public String astext;

    public TSourceToken(String astext) {
        this.astext = astext;
    }

    @Override
    public String toString() {
        return astext;
    }
}
