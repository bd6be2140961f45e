package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.RingList

import unnamed.ItemMapper

private typealias I = RingList.DataBean

private typealias R = List<RingList.DataBean.ListBean>

internal object DataBeanToListMapper : ItemMapper<I, R> {

    // Returns the data's list as is, with no copying or null filtering.
    override fun apply(obj: I) = extractList(obj)

    fun extractList(obj: I) = obj.list
}
