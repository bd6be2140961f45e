/*
 * Turns a page of ring list data into its ring items; apply delegates to extractList, returning
 * the bean's list as is.
 */
package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.RingList

import unnamed.ItemMapper

private typealias RingPageData = RingList.DataBean

private typealias RingItems = List<RingList.DataBean.ListBean>

internal object DataBeanToListMapper : ItemMapper<RingPageData, RingItems> {

    override fun apply(obj: RingPageData) = extractList(obj)

    fun extractList(obj: RingPageData) = obj.list
}
