// Stand-in for the Firebase JobDispatcher library (com.firebase:firebase-jobdispatcher), which no
// registry serves, so the app builds and runs on this project's host, Robolectric.
package com.firebase.jobdispatcher

/** What a JobService is told about the job it runs. */
class JobParameters(val tag: String)
