/*
 * The three states a Resource can report: finished, failed, or in progress.
 */
package app.common.resource;

public enum ResourceStatus {
    SUCCESS,
    ERROR,
    LOADING
}
