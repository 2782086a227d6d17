// Stand-in for the Firebase JobDispatcher library (com.firebase:firebase-jobdispatcher), which no
// registry serves, so the app builds and runs on this project's host, Robolectric.
package com.firebase.jobdispatcher

/** A job: the JobService that runs it and the tag that names it. */
class Job private constructor(val service: Class<out JobService>, val tag: String) {

    class Builder internal constructor() {
        private var service: Class<out JobService>? = null
        private var tag: String? = null

        fun setService(service: Class<out JobService>): Builder {
            this.service = service
            return this
        }

        fun setTag(tag: String): Builder {
            this.tag = tag
            return this
        }

        fun build(): Job = Job(checkNotNull(service) { "A job needs a service" }, checkNotNull(tag) { "A job needs a tag" })
    }
}
