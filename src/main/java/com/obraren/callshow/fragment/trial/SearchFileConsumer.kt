/*
 * Finishes a ring download. A file that exists is saved under its keyword and, when flag is set,
 * is made the ringtone. Failures are shown to the user and tracked.
 */
package com.obraren.callshow.fragment.trial

import android.widget.Toast

import com.obraren.callshow.ring.bean.SearchRingList

import java.io.File

import unnamed.Callback
import unnamed.RingFileStore
import unnamed.RingtoneSetter
import unnamed.StatHelper

/**
 * 文件处理消费者
 */
class SearchFileConsumer(val frg:TrialSearchRingFrg,
                         val keyword: String,
                         val flag: Boolean,
                         val bean: SearchRingList.DataBean.ListBean):Callback<File?>{
    override fun accept(t: File?) {
        handleFile(t)
    }

    fun handleFile(file: File?) {
        //回到主线程处理文件
        file?.run {
            // Work is posted to the UI thread because Toast, dialogs and RingtoneSetter use the
            // activity there. requireActivity throws if the fragment is already detached.
            frg.requireActivity().runOnUiThread(Runnable {
                if (this.isFile && this.exists()){
                    RingFileStore.save(keyword, absolutePath)
                    // With flag false the file is only saved, and no dialog or toast is shown.
                    if (flag){
                        // Success opens the trial dialog. A false result shows the same failure
                        // toast and stat as a missing file.
                        if (RingtoneSetter.setRingtone(frg.requireContext(), absolutePath))
                            frg.showTrialDialog()
                        else {
                            Toast.makeText(frg.requireActivity(), "设置失败，请重试", Toast.LENGTH_SHORT).show()
                            StatHelper.trackRingSet("搜索铃声", bean.title, false)
                        }
                    }
                }else{
                    Toast.makeText(frg.requireActivity(), "设置失败，请重试", Toast.LENGTH_SHORT).show()
                    StatHelper.trackRingSet("搜索铃声", bean.title, false)
                }
            })
        }
    }
}
