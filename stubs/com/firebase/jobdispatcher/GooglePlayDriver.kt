// Stand-in for the Firebase JobDispatcher library (com.firebase:firebase-jobdispatcher), which no
// registry serves, so the app builds and runs on this project's host, Robolectric.
package com.firebase.jobdispatcher

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Runs each job a little later on the main thread, as a dispatcher starting it would: it makes an
 * instance of the job's JobService and calls its onStartJob with the job's parameters.
 */
class GooglePlayDriver(private val context: Context) : Driver {

    override fun schedule(job: Job): Int {
        Handler(Looper.getMainLooper()).post {
            job.service.getDeclaredConstructor().newInstance().start(context, JobParameters(job.tag))
        }
        return 0
    }
}
