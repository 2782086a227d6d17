/*
 * Contract for hiding the soft keyboard, implemented by the base activity.
 */
package alvanix.creothoughts.com

public interface SKBaseUtils {

    public fun hideKeyBoard()


}
