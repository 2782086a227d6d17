/*
 * Receives SKServiceManager's start, success and error callbacks, tagged with page type.
 */
package alvanix.creothoughts.com

interface SKServiceDelegate {
    fun didFinishedExecution(result: Any?, pageType : String)
    fun didFinishedWithError(error: Any?, pageType: String)
    fun didStartExecution()

}
