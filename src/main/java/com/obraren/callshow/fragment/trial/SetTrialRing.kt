/*
 * Once the player is prepared, hands the current ring to selectRing as a new search-list bean; in
 * that bean, singer stays null and selected and playing stay false.
 */
package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.SearchRingList

internal suspend fun TrialRingFrg.setTrialRing() {
    // Does nothing until the player is prepared or when no ring is current.
    if (player.isPrepared()) {
        currentRing?.let {
            // Only audio URL, id and title are copied into the search-list bean.
            val bean = SearchRingList.DataBean.ListBean()
            bean.audiourl = it.audiourl
            bean.id = it.id
            bean.title = it.title
            selectRing(bean)
        }
    }
}
