/*
 * Stores the Application passed to init and keeps activityList current through lifecycle
 * callbacks, so other helpers can reach the app context and the live activities. init must run
 * before anything reads app.
 */
package com.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList

/**
 * Holds the application and the live activities, oldest first; a resumed activity moves to the end.
 */
object Utils {

    lateinit var app: Application
        private set

    internal val activityList = LinkedList<Activity>()

    fun init(app: Application) {
        this.app = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Removing first keeps each activity listed once. Since a resume repeats this, the
                // last entry is the activity resumed most recently.
                activityList.remove(activity)
                activityList.addLast(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                onActivityCreated(activity, null)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityList.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
