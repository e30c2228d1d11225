// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser;

public enum EDbVendor {
    dbvoracle
}
