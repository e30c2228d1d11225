// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser;

public enum EExpressionType {
    simple_object_name_t, function_t, case_t, subquery_t, other_t
}
