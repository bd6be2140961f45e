/*
 * Maps a ring classification response to its data bean by returning the response's data property
 * unchanged.
 */
package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.RingClassifyList

import unnamed.ItemMapper

internal object ClassifyDataMapper : ItemMapper<RingClassifyList, RingClassifyList.DataBean> {

    override fun apply(obj: RingClassifyList) = extractData(obj)

    @Suppress("SameParameterValue")
    fun extractData(obj: RingClassifyList) = obj.data
}
