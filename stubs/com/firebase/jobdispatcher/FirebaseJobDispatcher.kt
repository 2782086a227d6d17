// Stand-in for the Firebase JobDispatcher library (com.firebase:firebase-jobdispatcher), which no
// registry serves, so the app builds and runs on this project's host, Robolectric.
package com.firebase.jobdispatcher

/** Builds jobs and schedules them through its driver. */
class FirebaseJobDispatcher(private val driver: Driver) {

    fun newJobBuilder(): Job.Builder = Job.Builder()

    /** 0 when the job was scheduled. */
    fun schedule(job: Job): Int = driver.schedule(job)
}
