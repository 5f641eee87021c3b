/*
 * Marker interface with no methods.
 */
package gedi;

public interface ManagerBase {
}
