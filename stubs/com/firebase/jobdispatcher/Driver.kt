// Stand-in for the Firebase JobDispatcher library (com.firebase:firebase-jobdispatcher), which no
// registry serves, so the app builds and runs on this project's host, Robolectric.
package com.firebase.jobdispatcher

/** What runs the jobs a FirebaseJobDispatcher schedules. */
interface Driver {

    /** Hands the job on to be run; 0 means it was accepted. */
    fun schedule(job: Job): Int
}
