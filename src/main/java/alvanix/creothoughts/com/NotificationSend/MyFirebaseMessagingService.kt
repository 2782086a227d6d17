/*
 * Receives Firebase Cloud Messaging messages and handles those that carry a data payload by
 * scheduling a background job and posting a notification that opens SKHomeActivity.
 * onMessageReceived calls scheduleJob, then passes the data map to sendNotification, which uses
 * the map's "msg" entry as the notification text. The notification manager and, on API 26 and
 * later, the channel are cached in companion fields and reused by later messages.
 */
package alvanix.creothoughts.com.NotificationSend

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.util.Log

import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import alvanix.creothoughts.com.R
import alvanix.creothoughts.com.SKHomeActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        // A null message throws here, and the !! on the notification body also throws when a
        // notification payload has no body.
        Log.d(TAG, "From: " + remoteMessage!!.from)
        // Messages with only a notification payload skip both the job and the local notification;
        // they are just logged.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
            scheduleJob()
            sendNotification(remoteMessage.data)
        }
        if (remoteMessage.notification != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.notification!!.body!!)
        }
    }

    private fun scheduleJob() {
        val dispatcher = FirebaseJobDispatcher(GooglePlayDriver(this))

        // creating new job and adding it into the dispatcher.
        val myJob = dispatcher.newJobBuilder()
                .setService(MyJobService::class.java)
                .setTag("my-job-tag")             // uniquely identifies the job.
                .build()
        dispatcher.schedule(myJob)
    }

    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    private fun sendNotification(messageBody: Map<*, *>)
    {

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The data map must hold a String under "msg"; a missing key or any other type makes this
        // cast throw before anything is posted.
        val msg=messageBody["msg"] as String

        notifManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val intent = Intent(this, SKHomeActivity::class.java)
        // Together these flags bring an already running SKHomeActivity to the front and clear
        // activities above it, instead of starting a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Same value serves as request code and, below API 26, as notification id
        val notificationId = System.currentTimeMillis().toInt()
        // toInt keeps only the low 32 bits of the millisecond count, so the id can be negative and
        // repeats about every 49.7 days (2^32 ms).
        val contentIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if(notifManager == null) {
                notifManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }

            // The channel is created only once per process, and later messages on API 26 and later
            // reuse channel id "0".
            if(mChannel == null) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                mChannel = NotificationChannel("0", "RaceIndia", importance)
                mChannel!!.description = ""
                mChannel!!.enableVibration(true)
                notifManager!!.createNotificationChannel(mChannel)
            }

            val builder = NotificationCompat.Builder(this@MyFirebaseMessagingService, "0")
            val notifyIcon = BitmapFactory.decodeResource(this.resources, R.drawable.notify_icon)
            builder.setSmallIcon(R.drawable.notify_icon)
                    .setTicker(resources.getString(R.string.app_name))
                    .setLargeIcon(notifyIcon)
                    .setContentTitle("RaceIndia Message")
                    .setContentText(msg)
                    .setChannelId("0")
                    .setSound(defaultSoundUri)
                    .setContentIntent(contentIntent)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(true)
            val notification = builder.build()
            // The fixed id 0 makes each new message replace the previous notification, while the
            // older branch posts a separate one under each time-based id.
            notifManager!!.notify(0, notification)

        } else {

            // Devices below API 26 have no channels, so priority and sound decide how this
            // notification alerts.
            val builder = NotificationCompat.Builder(this@MyFirebaseMessagingService, "0")
            val notifyIcon = BitmapFactory.decodeResource(this.resources, R.drawable.notify_icon)
            builder.setSmallIcon(R.drawable.notify_icon)
                    .setTicker(resources.getString(R.string.app_name))
                    .setLargeIcon(notifyIcon)
                    .setContentTitle("RaceIndia Message")
                    .setContentText(msg)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setSound(defaultSoundUri)
                    .setContentIntent(contentIntent)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(true)

            val notification = builder.build()
            notifManager!!.notify(notificationId, notification)
        }
    }

    companion object {

        private var TAG = "MyFirebaseMsgService"

        /**
         * These fields are shared by every instance of the service in the process.
         */
        private var mChannel: NotificationChannel? = null
        private var notifManager: NotificationManager? = null
    }
}
