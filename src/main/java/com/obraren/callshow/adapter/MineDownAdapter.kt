package com.obraren.callshow.adapter

import android.app.Activity

/** The downloaded themes, shown as the liked ones are. */
class MineDownAdapter(activity: Activity) : MineLikeAdapter(activity)
