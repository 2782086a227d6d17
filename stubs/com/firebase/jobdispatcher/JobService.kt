// Stand-in for the Firebase JobDispatcher library (com.firebase:firebase-jobdispatcher), which no
// registry serves, so the app builds and runs on this project's host, Robolectric.
package com.firebase.jobdispatcher

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/** A service that runs scheduled jobs; subclasses say how to start and stop one. */
abstract class JobService : Service() {

    /** True while the work goes on after returning, false when it is done. */
    abstract fun onStartJob(jobParameters: JobParameters): Boolean

    /** True to have the stopped job scheduled again. */
    abstract fun onStopJob(jobParameters: JobParameters): Boolean

    override fun onBind(intent: Intent?): IBinder? = null

    /** Runs the job in this new instance, with the application as its context. */
    internal fun start(context: Context, jobParameters: JobParameters): Boolean {
        attachBaseContext(context.applicationContext)
        return onStartJob(jobParameters)
    }
}
