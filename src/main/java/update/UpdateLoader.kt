package update

import android.content.Context

/** Holds the app Context that the splash's update request queue is made with. */
class UpdateLoader(val context: Context)
