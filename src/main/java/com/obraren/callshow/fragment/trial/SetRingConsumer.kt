/*
 * Handles a fetched ring file for a search result: an existing file's path goes to RingFileStore
 * with targetPath and, if setRing is true, is set as the ringtone, then a reward ad or the trial
 * dialog follows as AdSwitch decides. A missing file or a failed set shows a failure toast and
 * tracks the title as failed.
 */
package com.obraren.callshow.fragment.trial

import com.obraren.callshow.ring.bean.SearchRingList

import java.io.File

import android.widget.Toast

import unnamed.AdSwitch
import unnamed.Callback
import unnamed.RingEventTracker
import unnamed.RingFileStore
import unnamed.RingtoneSetter

private typealias RingFrg = TrialRingFrg

internal class SetRingConsumer(
        private val frg: RingFrg,
        private val targetPath: String,
        private val setRing: Boolean,
        private val bean: SearchRingList.DataBean.ListBean
) : Callback<File?> {

    override fun accept(file: File?) {

        // A null file ends here with no toast or tracking; every later step runs on the UI thread.
        file?.let {
            frg.requireActivity().runOnUiThread {
                if (file.isFile && file.exists()) {
                    RingFileStore.save(targetPath, file.absolutePath)

                    // With setRing false, the work stops after the path is stored.
                    if (setRing) {
                        if (RingtoneSetter.setRingtone(frg.requireContext(), file.absolutePath)) {
                            if (AdSwitch.isEnabled()) {
                                frg.showRewardAd("2103")
                            } else {
                                frg.showTrialDialog()
                            }
                        } else {
                            Toast.makeText(frg.requireActivity(), "设置失败，请重试", Toast.LENGTH_SHORT).show()
                            RingEventTracker.track("搜索铃声", bean.title, false)
                        }
                    }
                } else {
                    Toast.makeText(frg.requireActivity(), "设置失败，请重试", Toast.LENGTH_SHORT).show()
                    RingEventTracker.track("搜索铃声", bean.title, false)
                }
            }
        }
    }
}
