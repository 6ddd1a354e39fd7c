/*
 * Load states for two fetches, account and Cdr, each with error, success and loading.
 */
package beldezo.cdrcompose.cdr.common;

public enum FetchState {
    AccountError,
    AccountSuccess,
    AccountLoading,
    CdrError,
    CdrSuccess,
    CdrLoading
}
