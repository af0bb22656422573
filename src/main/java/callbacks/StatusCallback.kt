/*
 * Declares no members, so any class may implement it as a marker type.
 */
package callbacks

interface StatusCallback
