// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser;

public enum EFunctionType {
    cast_t, trim_t, other_t
}
