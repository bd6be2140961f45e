/*
 * Plays a shuffled stream of ring previews and lets the user set a ring as the phone's ringtone.
 * onViewCreated loads the category list first. Only after that can loadRingPage fetch pages of
 * rings, one category at a time, and append them to ringList. playAt plays an entry by index,
 * shows its title and cover, and preloads the next entry's audio into a download folder. Two touch
 * areas turn the disc image. One of them replays the elapsed time; the other follows a drag.
 * selectRing, the permission dialog and onActivityResult lead to downloadAndSetRing, which sets
 * the system ringtone.
 */
package com.obraren.callshow.fragment.trial

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.PathUtils
import com.obraren.callshow.R
import com.obraren.callshow.base.view.LoadFailView
import com.obraren.callshow.dialog.PermissionStrongDialog
import com.obraren.callshow.dialog.TrialCommonDialog
import com.obraren.callshow.ring.bean.RingClassifyList
import com.obraren.callshow.ring.bean.RingList
import com.obraren.callshow.ring.bean.SearchRingList
import com.obraren.callshow.util.RequestUtil
import java.io.File
import java.util.ArrayList
import java.util.Collections
import kotlin.math.atan2
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.UI
import unnamed.AdManager
import unnamed.Maybe
import unnamed.AppInfoUtil
import unnamed.AudioPlayer
import unnamed.CallStateUtil
import unnamed.Callback
import unnamed.DeviceUtil
import unnamed.CallShowHelper
import unnamed.ImageLoader
import unnamed.ListCollectors
import unnamed.PermissionGuide
import unnamed.PermissionHelper
import unnamed.PermissionStateRecorder
import unnamed.PermissionUtil
import unnamed.RingFileStore
import unnamed.RingtoneSetter
import unnamed.RingPlayer
import unnamed.StatUtil
import unnamed.ToastUtil

class TrialRingFrg : Fragment() {

    /**
     * All views are bound inside onCreateView, so touching them before that call throws for an
     * uninitialised lateinit.
     */
    internal lateinit var ivStatus: ImageView
    internal lateinit var ivCd: ImageView
    internal lateinit var tvSongName: TextView
    internal lateinit var tvSongAuthor: TextView
    internal lateinit var ivCover: ImageView
    internal lateinit var btnSetRing: Button
    internal lateinit var loadView: LoadFailView

    /**
     * 音乐分类index
     */
    private var ringIndex = 0

    /**
     * 是否翻页
     */
    private var pageMode = false
    /**
     * Set by the first playAt that reaches the player, so loadRingPage starts playing item 0
     * automatically only once.
     */
    private var hasPlayed = false
    /**
     * Index into ringList; the previous and next buttons step it by one, and playAt ignores values
     * outside the list.
     */
    internal var currentPos = 0

    /**
     * Set by selectRing and promptRingPermission; onActivityResult checks isInitialized before
     * reading it.
     */
    private lateinit var currentRingBean: SearchRingList.DataBean.ListBean
    /**
     * Points at the entry chosen by playAt, even when that entry has no audio URL and nothing was
     * played.
     */
    var currentRing: RingList.DataBean.ListBean? = null

    /**
     * 来电铃声播放器
     */
    internal val player = RingPlayer()
    /**
     * Filled only by loadClassifyList, which appends rather than replaces; loadRingPage walks it
     * by ringIndex.
     */
    private val classifyList: MutableList<RingClassifyList.DataBean.ClassifyListBean> = ArrayList()
    /**
     * Only ever appended to here, so positions of already played entries stay valid while new
     * pages arrive.
     */
    internal val ringList: MutableList<RingList.DataBean.ListBean> = ArrayList()

    /**
     * 当前页码
     */
    private var page = 1

    /**
     * 每页数量
     */
    private val pageSize = 20

    /**
     * True while a ring page request is out, so the same page is not asked for twice.
     */
    private var pageLoading = false
    /**
     * Angles in degrees for the disc image; rateStart is shared by both touch areas, so a gesture
     * on one affects the next on the other.
     */
    internal var rateLeft = 1.0f
    internal var rateRight = 1.0f
    internal var rateStart = 1.0f
    internal var rateEnd = 1.0f

    /**
     * Same request code the permission dialog is started with, so onActivityResult can recognise
     * its return.
     */
    private val requestCodeSetRing = PermissionStrongDialog.REQUEST_CODE

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Anko's UI builder wraps the inflated layout; the views are bound and all click and touch
        // handlers attached before the builder's view is returned.
        return UI {
            val root = inflater.inflate(R.layout.frg_trial_ring, container, false)
            addView(root, root.layoutParams)
            ivStatus = root.findViewById(R.id.iv_status)
            ivCd = root.findViewById(R.id.iv_cd)
            tvSongName = root.findViewById(R.id.tv_song_name)
            tvSongAuthor = root.findViewById(R.id.tv_song_author)
            ivCover = root.findViewById(R.id.iv_cover)
            btnSetRing = root.findViewById(R.id.btn_set_call_ring)
            loadView = root.findViewById(R.id.load_fail_v)
            // The playing ring goes through permission and download, or its stored file is used.
            btnSetRing.onClick { setTrialRing() }
            // Only toggles the player; the icon and disc animation are updated by the player
            // listener's onStart and onPause.
            ivStatus.setOnClickListener {
                if (player.isPlaying()) {
                    player.pause()
                } else {
                    player.start()
                }
            }
            // At position 0 this asks for -1, which playAt rejects, so the button does nothing on
            // the first entry.
            root.findViewById<View>(R.id.iv_last).setOnClickListener {
                playAt(currentPos - 1)
            }
            root.findViewById<View>(R.id.iv_next).setOnClickListener {
                playAt(currentPos + 1)
            }
            // Returns false, so the touch is not consumed and the view's own handling still sees
            // it.
            root.findViewById<View>(R.id.area_left).setOnTouchListener { dervie, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // 获取中心点
                        val centerX = dervie.width.toFloat() / 2
                        val centerY = dervie.height.toFloat() / 2
                        // 中点旋转到要转到的角度
                        ivCd.rotation = rateLeft - rateStart
                        rateLeft = ivCd.rotation + rateStart
                        // 设置中点
                        ivCd.pivotX = centerX
                        ivCd.pivotY = centerY
                        // Turns the disc back by 360 degrees per second played, over one second.
                        // At 3000 ms played it turns back 1080 degrees.
                        ivCd.animate()
                            .rotationBy(-(player.getCurrentTime() / 1000 * 360).toFloat())
                            .setInterpolator(LinearInterpolator()).setDuration(1000L).start()
                    }

                    MotionEvent.ACTION_UP -> {
                        if (player.isPlaying()) {
                            // When playback continues, rateStart takes the left angle and the disc
                            // spins forward by the same elapsed amount. When playback has stopped,
                            // the animation is only cancelled.
                            rateStart = rateLeft
                            ivCd.animate()
                                .rotationBy((player.getCurrentTime() / 1000 * 360).toFloat())
                                .setInterpolator(LinearInterpolator()).setDuration(1000L).start()
                        } else {
                            ivCd.animate().cancel()
                        }
                    }
                }
                false
            }
            root.findViewById<View>(R.id.area_right).setOnTouchListener { derview, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Keeps the parent from taking over the drag as its own scroll until the
                        // finger is lifted.
                        derview.parent.requestDisallowInterceptTouchEvent(true)
                        // Both ends are reset to the angle the last drag ended at, so the first
                        // move measures its delta from there rather than from zero.
                        rateEnd = rateRight
                        rateStart = rateEnd
                        // 停止动画
                        ivCd.animate().cancel()
                        // 获取中心点
                        val centerX = derview.width.toFloat() / 2
                        val centerY = derview.height.toFloat() / 2
                        // 设置中点
                        ivCd.pivotX = centerX
                        ivCd.pivotY = centerY
                    }

                    MotionEvent.ACTION_UP -> {
                        derview.parent.requestDisallowInterceptTouchEvent(false)
                        if (player.isPlaying()) {
                            ivCd.animate()
                                .rotationBy((player.getCurrentTime() / 1000 * 360).toFloat())
                                .setInterpolator(LinearInterpolator()).setDuration(1000L).start()
                        }
                    }

                    // Each move turns the disc by the change in finger angle around the area's
                    // centre, animated over 50 ms.
                    MotionEvent.ACTION_MOVE -> {
                        // 获取中心点
                        val centerX = derview.width.toFloat() / 2
                        val centerY = derview.height.toFloat() / 2
                        // 移动到中点
                        val moveX = event.x - centerX
                        val moveY = event.y - centerY
                        // 获取角度
                        rateEnd = (atan2(moveY.toDouble(), moveX.toDouble()) * 360f / 2 / Math.PI).toFloat()
                        rateRight = rateEnd
                        // Animates from the current rotation by the delta. With rateStart 10 and
                        // rateEnd 40 the disc turns 30 degrees further.
                        val rotateAnim = ObjectAnimator.ofFloat(
                            ivCd,
                            "rotation",
                            ivCd.rotation,
                            ivCd.rotation + rateEnd - rateStart
                        )
                        // The next move turns the disc on from this angle.
                        rateStart = rateEnd
                        rotateAnim.duration = 50
                        rotateAnim.start()
                    }
                }
                // Consuming every event is what makes MOVE and UP reach this listener after DOWN.
                true
            }
        }.view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The retry handler reloads only the categories; ring pages follow from that callback once
        // categories exist.
        loadView.setOnRefreshListener(object : LoadFailView.OnRefreshListener {

            override fun onRefresh() {
                loadView.showLoading()
                loadClassifyList()
            }
        })
        // The listener is attached before any request, so the first played ring already updates
        // the icon and disc.
        this.initPlayerListener()
        this.loadClassifyList()
    }

    /**
     * Called as the fragment becomes shown or hidden in a pager. When shown and attached it asks
     * for another page, which loadRingPage skips while categories are missing or a request is out,
     * and it resumes a paused player. When hidden it pauses.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (isAdded) {
                loadRingPage()
            }
            if (player.isPaused()) {
                player.start()
            }
        } else {
            player.pause()
        }
    }

    /**
     * 初始化音频播放器监听
     */
    private fun initPlayerListener() {
        // Cycling is enabled on the player before its listener is set.
        player.setCycleEnable(true)
        player.setListener(object : AudioPlayer.Listener {
            override fun onStart() {
                // Every callback arrives after an async start, so a gone or finishing activity
                // ends it before any view is touched.
                if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) {
                    return
                }
                try {
                    // Returning here leaves the play icon and a still disc when the page is
                    // hidden, a call is active or sound is not allowed. If these checks throw, the
                    // trace is printed and the UI update still runs.
                    if (!userVisibleHint || CallStateUtil.isInCall()
                        || !DeviceUtil.isSoundAllowed(context)
                    ) return
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // A muted phone only gets a toast; the pause icon and disc setup still follow.
                if (DeviceUtil.isMuted(context)) {
                    ToastUtil.show("当前手机为静音状态，请开启音量")
                }
                ivStatus.setImageResource(R.mipmap.ic_frg_trial_ring_pause)
                val duration = player.getDuration()
                // Guards against an unknown or zero length. Otherwise the disc is set to turn once
                // per second of audio: 30000 ms gives 10800 degrees over 30 s.
                if (duration > 0) {
                    ivCd.animate()
                        .rotationBy((player.getDuration() / 1000 * 360).toFloat())
                        .setInterpolator(LinearInterpolator())
                        .setDuration(duration.toLong())
                }
            }

            // Pausing restores the play icon and freezes the disc where it is.
            override fun onPause() {
                ivStatus.setImageResource(R.mipmap.ic_frg_trial_ring_play)
                ivCd.animate().cancel()
            }

            override fun onComplete() {

            }

            override fun onStop() {

            }

            override fun onError() {
            }

        })
    }

    /**
     * 加载分类列表
     */
    private fun loadClassifyList() {
        // The response is cast to Maybe. A null or empty result, or one whose data is null, shows
        // the failure view so the user can retry.
        RequestUtil.request("/callshow-account/api/ring/classify_list",
            RingClassifyList::class.java,
            null,
            Callback<Any?> { result: Any? ->
                val listResult = result as Maybe<RingClassifyList>?
                if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) {
                    return@Callback
                }
                // 结果为空或没有分类数据时显示加载失败
                if (listResult == null || listResult.isEmpty() || listResult.mapToBoolean {
                        it.data == null
                    }.orElse(false)) {
                    loadView.showFailed()
                    return@Callback
                }
                // The mapping appends the categories to classifyList as a side effect; its Boolean
                // value is only checked for emptiness.
                val listLoadResult = listResult
                    .map { result -> result.data!! }.map { classifyList.addAll(it.classifyList) }
                if (listLoadResult == null || listLoadResult.isEmpty()) {
                    return@Callback
                }
                // The ring list is loaded here only when the page is visible; otherwise
                // setUserVisibleHint does it when the page is shown.
                loadView.visibility = View.GONE
                if (userVisibleHint) {
                    loadRingPage()
                }
            })
    }

    /**
     * 加载铃声数据
     */
    internal fun loadRingPage() {
        // Requests one page of rings for the current category and appends it, shuffled, to
        // ringList.
        if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) {
            return
        }
        // Wraps ringIndex back to the first category when it has run past the end.
        if (ringIndex >= classifyList.size) {
            ringIndex = 0
        }
        // Nothing is requested before categories exist or while a page request is still out.
        if (classifyList.isEmpty() || ringIndex < 0 || pageLoading) {
            return
        }

        val clazz = RingList::class.java
        val classifyId = classifyList[ringIndex].id
        // Fills the request parameters with the category id, the page number and the fixed size of
        // 20.
        val params = Callback<MutableMap<String, Any?>> {
            it["classifyId"] = classifyId
            it["page"] = page
            it["size"] = pageSize
        }

        // pageLoading is cleared before any early return, so a failed or empty answer still lets
        // the next call request again.
        val callback = Callback<Any?> { result: Any? ->
            pageLoading = false
            val listResult: Maybe<RingList>?
            listResult = result as Maybe<RingList>?
            if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) {
                return@Callback
            }
            if (listResult == null || listResult.isEmpty() || listResult.mapToBoolean {
                    it.data == null
                }.orElse(false)) {
                return@Callback
            }
            // While the category has a next page it is kept; after its last page the next category
            // follows.
            pageMode = listResult
                .map { result -> result.data!! }
                .mapToBoolean { it.isHasNext }
                .orElse(false)
            // 翻页操作
            if (!pageMode) {
                ringIndex++
                if (ringIndex >= classifyList.size) {
                    ringIndex = 0
                }
                page = 1
            } else {
                page++
            }
            val collect = listResult
                .map { dataBean -> dataBean.data!!.list }
                .map { list -> list!! }
                .collect(ListCollectors.toList())
            if (collect == null || collect.isEmpty()) {
                return@Callback
            }
            // Only the new page is shuffled, and it is appended after the existing entries, so
            // earlier positions do not move.
            Collections.shuffle(collect)
            ringList.addAll(collect)
            // Fewer than four entries asks for another page straight away, which pageLoading
            // allows because it was cleared above; the first time four or more exist, item 0
            // starts.
            if (ringList.size < 4) {
                loadRingPage()
            } else if (!hasPlayed) {
                playAt(0)
            }
        }

        // Set before the request is sent so calls arriving meanwhile return at the guard above.
        pageLoading = true
        RequestUtil.request("/callshow-account/api/ring/ring_list",
            clazz,
            params,
            callback)

    }

    /**
     * 指定位置开始播放
     *
     * @param pos
     */
    @SuppressLint("SetTextI18n")
    internal fun playAt(pos: Int) {
        // An out-of-range position is ignored, which is how the previous and next buttons stop at
        // the ends of the list.
        if (pos < 0 || pos >= ringList.size) {
            return
        }
        val listBean = ringList[pos]
        // A ring with an empty URL is not played, but currentRing and currentPos still move to it,
        // so the next step goes past it.
        currentRing = listBean
        if (TextUtils.isEmpty(listBean.audiourl)) {
            currentPos = pos
            return
        }
        // Stops any cover animation before the new title, singer and cover replace the old ones.
        ivCover.animate().cancel()
        tvSongName.text = listBean.title
        tvSongAuthor.text = "——" + listBean.singer
        // A blank image URL clears the cover so the previous ring's picture is not left behind.
        if (listBean.imgurl == null || listBean.imgurl.isBlank()) {
            ivCover.setImageDrawable(null)
        } else {
            ImageLoader.load(ivCover, listBean.imgurl, requireContext())
        }
        hasPlayed = true
        currentPos = pos
        // Stops the current audio first, then plays the preloaded local copy when it exists,
        // otherwise the URL.
        player.stop()
        player.play(getLocalAudioPath(listBean.audiourl))
        player.setVolume(1f, 1f)
        preloadNextSong(pos)
        // Once past the midpoint, another page is requested. With 20 items, pos 11 (> 10) triggers
        // it, and so does each later move once the last request has been answered.
        if (pos > ringList.size / 2) {
            loadRingPage()
        }
    }

    /**
     * 预加载下一个音频
     */
    private fun preloadNextSong(pos: Int) {
        // Without the storage permission group nothing is preloaded, and playback streams from the
        // URL.
        if (!PermissionUtil.hasPermissionGroup(Manifest.permission_group.STORAGE, context)) {
            return
        }
        // A copy, because page responses append to ringList on the main thread meanwhile.
        val rings = ringList.toList()
        doAsync {
            // The last entry has no next one to fetch.
            if (pos < 0 || pos >= rings.size - 1) {
                return@doAsync
            }
            val listBean = rings[pos + 1]
            if (TextUtils.isEmpty(listBean.audiourl)) {
                return@doAsync
            }
            val url = listBean.audiourl
            // Downloads under a time-based name, then renames the result to the URL-derived name.
            // The name getLocalAudioPath looks for therefore only appears once the download
            // callback has the file.
            RequestUtil.download(
                url,
                buildPreloadPath(System.currentTimeMillis().toString()),
                object : Callback<File?> {
                    override fun accept(file: File?) {
                        if (file != null) {
                            file.renameTo(
                                File(buildPreloadPath(listBean.audiourl))
                            )
                        }
                    }
                })
        }
    }

    /**
     * 获取本地音频
     *
     * @param url
     * @return 存在则返回本地地址，不存在则直接返回原始链接播放
     */
    private fun getLocalAudioPath(url: String): String {
        // Only READ_EXTERNAL_STORAGE is checked here; without it the URL is always returned.
        if (PermissionUtil.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context)) {
            val file = File(buildPreloadPath(url))
            if (file.exists()) {
                return file.absolutePath
            }
        }
        return url
    }

    /**
     * 创建存储路径
     *
     * @param url
     */
    private fun buildPreloadPath(url: String): String {
        // Keeps the text after the last slash as the name, so a URL ending in a/b/c.mp3 becomes
        // c.mp3. Text with no slash, or a slash only at index 0, is kept whole.
        var name = url
        val index = name.lastIndexOf("/")
        if (index > 0) {
            name = name.substring(index + 1)
        }
        val path = (PathUtils.getExternalDownloadsPath() + File.separator
                + "preloadaudio")
        // The folder is created on every call, so callers never have to create it first.
        File(path).mkdirs()
        return path + File.separator + name
    }

    /**
     * Pausing here pairs with setUserVisibleHint, which resumes a paused player when the page is
     * shown again.
     */
    override fun onStop() {
        super.onStop()
        if (player.isPlaying()) {
            player.pause()
        }
    }

    /**
     * 选择铃声返回结果处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Runs for any result code, once selectRing has set currentRingBean; a fragment recreated
        // meanwhile has none and skips it.
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for any result code, once selectRing has set currentRingBean; a fragment recreated
        // meanwhile has none and skips it.
        if (requestCode == requestCodeSetRing && this::currentRingBean.isInitialized) {
            promptRingPermission(currentRingBean)
        }
    }

    /**
     * 设置铃声
     *
     * @param bean
     */
    internal fun selectRing(bean: SearchRingList.DataBean.ListBean) {
        // The bean is stored first so onActivityResult can continue with it after the permission
        // dialog returns.
        currentRingBean = bean
        if (!PermissionHelper.hasRingtonePermission(activity)) {
            PermissionStrongDialog.show(this, 6)
        } else {
            applyRing(currentRingBean)
        }
    }

    /**
     * 铃声权限指导
     * @param bean
     */
    private fun promptRingPermission(bean: SearchRingList.DataBean.ListBean) {
        // The user is asked to confirm the permission. Confirming records state 31 as true and
        // applies the ring; declining only closes the dialog.
        currentRingBean = bean
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(
            (("是否已开启【"
                    + PermissionGuide.getPermissionName(31)
                    + "】权限？"))
        )
        builder.setPositiveButton("已经开启"
        ) { dialog, which ->
            PermissionStateRecorder.record(
                31,
                true
            )
            dialog.dismiss()
            applyRing(currentRingBean)
        }
        builder.setNegativeButton("未开启") { dialog, which -> dialog.dismiss() }
        builder.show()
    }

    /**
     * 应用铃声至系统
     *
     * @param bean
     */
    private fun applyRing(bean: SearchRingList.DataBean.ListBean) {
        // Always asks for the ring to be set, not only downloaded, and records the stat event
        // straight after the call returns.
        downloadAndSetRing(bean.audiourl,
            bean.id,
            bean.title,
            true,
            bean
        )
        StatUtil.trackRing("搜索铃声", 39, "默认来电铃声")
    }

    /**
     * 下载铃声资源并设置
     *
     * @param url
     * @param ringId
     */
    private fun downloadAndSetRing(url: String,
                                   ringId: String,
                                   title: String,
                                   setRing: Boolean,
                                   bean: SearchRingList.DataBean.ListBean) {
        // 如果铃声已下载，直接设置
        if (isRingCached(ringId)) {
            if (!setRing) {
                return
            }
            val ringAudioPath = RingFileStore.getRingPath(ringId)
            if (RingtoneSetter.setRingtone(requireContext(), ringAudioPath)) {
                showTrialDialog()
            } else {
                ToastUtil.show("设置失败，请重试")
                StatUtil.trackRingResult("搜索铃声", bean.title,  /* result= */false)
            }
        } else {
            // 下载铃声音频资源
            RequestUtil.download(
                url,
                (CallShowHelper.getRingDirectory()
                        + File.separator + AppInfoUtil.getAppName(requireContext(), requireContext().packageName) + "-" + toFileNamePart(title) + ".aac"),
                SetRingConsumer(this, ringId, setRing, bean))
        }
    }

    /**
     * Replaces both slash kinds so a title cannot add folder levels to the path: "A/B" becomes
     * "A_B".
     */
    private fun toFileNamePart(text: String): String {
        return text.replace('/', '_').replace('\\', '_')
    }

    /**
     * An empty key or an empty stored path counts as not cached; otherwise it needs an existing
     * regular file at that path.
     */
    private fun isRingCached(key: String): Boolean {
        if (TextUtils.isEmpty(key)) {
            return false
        }
        val audioPath = RingFileStore.getRingPath(key)
        if (TextUtils.isEmpty(audioPath)) {
            return false
        }
        val audioFile = File(audioPath)
        return audioFile.isFile && audioFile.exists()
    }

    internal fun showTrialDialog() {
        TrialCommonDialog(requireActivity(), "2104", "顺心来电秀假页面").showDialog()
    }

    /**
     * The player is released when the fragment is destroyed; the stop and pause paths above leave
     * it usable.
     */
    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    /**
     * Position 0 is used when no index is given.
     */
    internal fun showRewardAd(adPosition: String, index: Int = 0) {
        AdManager.getInstance()
            .show(adPosition,
                index, activity,
                NetworkStateConsumer(this))
    }

}
