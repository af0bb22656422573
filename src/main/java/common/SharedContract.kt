/*
 * Declares no members, so it can only serve as a type tag for implementers.
 */
package common

interface SharedContract
