/*
 * Runs the job queued by MyFirebaseMessagingService, logs once and then finishes.
 */
package alvanix.creothoughts.com.NotificationSend

import android.util.Log

import com.firebase.jobdispatcher.JobParameters
import com.firebase.jobdispatcher.JobService

class MyJobService : JobService() {

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        Log.d(TAG, "Performing long running task in scheduled job")
        // Returning false reports that no work is still running, so the job ends here.
        return false
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        return false
    }

    companion object {

        private var TAG = "MyJobService"
    }

}
