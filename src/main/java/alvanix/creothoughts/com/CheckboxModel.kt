/*
 * An empty class with no members, state or behaviour.
 */
package alvanix.creothoughts.com

class CheckboxModel
