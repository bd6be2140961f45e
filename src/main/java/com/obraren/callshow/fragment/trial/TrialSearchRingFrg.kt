/*
 * Searches ringtones by keyword and lists the results, with a per-row preview button and a button
 * that sets the ringtone. Below them it shows recommended call-show themes and a native ad. A
 * search goes from the search button through searchRing and RequestUtil into showRingList and the
 * adapter. Row clicks reach ItemChildClickListener, which either toggles a preview through the
 * shared RingPlayer or calls selectRing. selectRing checks permission, then goes through
 * setRingtone and applyRingtone, which sets a cached file or hands a download to
 * SearchFileConsumer. selectedIndex, ringPosition and currentRingBean carry state between these
 * steps, and the lateinit views must be built in onCreateView before any of these methods run.
 */
package com.obraren.callshow.fragment.trial

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.obraren.callshow.R
import com.obraren.callshow.activity.ThemeDetailsActivity
import com.obraren.callshow.adapter.ThemeListAdapter
import com.obraren.callshow.adapter.TrialSearchRingAdapter
import com.obraren.callshow.base.bean.ThemeData
import com.obraren.callshow.bean.ThemeListData
import com.obraren.callshow.bean.VideoActivityData
import com.obraren.callshow.dialog.PermissionStrongDialog
import com.obraren.callshow.dialog.TrialCommonDialog
import com.obraren.callshow.ring.bean.SearchRingList
import com.obraren.callshow.util.RequestUtil
import com.obraren.sceneadsdk.ad.data.result.NativeAd

import java.io.File

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.UI

import unnamed.AdSwitch
import unnamed.AppInfoUtil
import unnamed.Callback
import unnamed.ClassifyManager
import unnamed.CommonUtils
import unnamed.EventTracker
import unnamed.ImageLoaderSingleton
import unnamed.AdWorker
import unnamed.Maybe
import unnamed.PermissionHelper
import unnamed.PermissionGuide
import unnamed.PermissionStateRecorder
import unnamed.RewardAdManager
import unnamed.RingFileStore
import unnamed.RingPlayer
import unnamed.RingtoneSetter
import unnamed.CallShowHelper
import unnamed.ThemeDataLoader
import unnamed.ToastUtil

/**
 * desc： 搜索铃声
 */
class TrialSearchRingFrg : Fragment(), BaseQuickAdapter.OnItemClickListener {
    /**
     * onActivityResult matches on this request code to resume setting a ringtone after the
     * permission dialog.
     */
    private val permissionRequestCode = PermissionStrongDialog.REQUEST_CODE
    /**
     * Each search asks for this first page with pageSize rows; no later page is requested here.
     */
    private val startPage = 1
    private val pageSize = 20

    /**
     * Adapter position of the row marked as selected for setting, or -1 for none; used to clear
     * the old mark when another row is chosen.
     */
    internal var selectedIndex = -1

    /**
     * Copy of the latest search results; the adapter is built on this list at the first search.
     */
    internal val ringList = mutableListOf<SearchRingList.DataBean.ListBean>()
    internal val ringPlayer: RingPlayer = RingPlayer()
    /**
     * Adapter position of the row shown as previewing, or -1 for none.
     */
    internal var ringPosition = -1

    //主题数据相关-----------------
    internal var themeList: List<ThemeData> = ArrayList()
    /**
     * The page id, page name and ad slot are passed to every EventTracker call in this class.
     */
    private var trackPageId = ""
    internal var trackPageName = ""
    private var trackAdSlot = 14

    internal lateinit var searchText: EditText
    internal lateinit var searchBtn: TextView
    internal lateinit var tvRingTip: TextView
    internal lateinit var ringListView: RecyclerView
    internal lateinit var callShowListView: RecyclerView
    private var searchRingAdapter: TrialSearchRingAdapter? = null
    internal lateinit var callShowLayout: LinearLayout

    /**
     * Set on each search-button tap, even when the text is empty.
     */
    internal var lastKeyword = ""

    internal lateinit var inputMethodManager: InputMethodManager

    internal lateinit var themeDataLoader: ThemeDataLoader

    internal var themeListAdapter: ThemeListAdapter? = null

    internal var searchEmpty = false

    /**
     * The ring chosen for setting, held so the permission-dialog round trip can finish with it.
     */
    internal lateinit var currentRingBean: SearchRingList.DataBean.ListBean

    /**
     * Set only after a non-empty theme list is shown, so an empty or failed load is retried on the
     * next visible hint.
     */
    internal var themeLoaded = false

    /**
     * Lazily created map from view id to found view, filled by findCachedView and cleared in
     * onDestroyView.
     */
    private var viewCache: HashMap<Int, View>? = null

    //广告相关
    internal lateinit var adWorker: AdWorker
    internal lateinit var adContainer: ConstraintLayout
    internal lateinit var tvAdText: TextView
    internal lateinit var ivAdImage: ImageView
    internal lateinit var ivAdTag: ImageView
    internal lateinit var ivAdClose: ImageView

    /**
     * The permission dialog's result is not checked again here; the user is asked to confirm
     * instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Reads currentRingBean, which selectRing assigns before it shows the permission
            // dialog; a fragment recreated meanwhile has none and skips it.
            permissionRequestCode -> if (this::currentRingBean.isInitialized) showPermissionConfirm(currentRingBean)
        }
    }

    /**
     * Builds the whole layout in code, stacked vertically: search bar, empty tip, ad container,
     * result list, theme area. Every lateinit view field is assigned here, so the other methods
     * touching them must run after this.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return UI {
            val context = requireContext()
            val root = LinearLayout(context)
            root.orientation = LinearLayout.VERTICAL

            //搜索栏
            val searchBar = LinearLayout(context)
            searchBar.orientation = LinearLayout.HORIZONTAL
            searchText = EditText(context)
            searchBtn = TextView(context)
            searchBtn.text = "搜索"
            // An empty keyword is stored but ignored by searchRing, so nothing is requested.
            searchBtn.setOnClickListener {
                val keyword = searchText.text.toString()
                lastKeyword = keyword
                // inputMethodManager is assigned in onViewCreated, which runs before any tap can
                // happen.
                inputMethodManager.hideSoftInputFromWindow(searchText.windowToken, 0)
                searchRing(keyword)
            }
            searchBar.addView(searchText)
            searchBar.addView(searchBtn)

            tvRingTip = TextView(context)
            tvRingTip.text = "暂无搜索内容"
            tvRingTip.visibility = View.GONE

            //广告位
            adContainer = ConstraintLayout(context)
            adContainer.visibility = View.GONE
            tvAdText = TextView(context)
            ivAdImage = ImageView(context)
            ivAdTag = ImageView(context)
            ivAdClose = ImageView(context)
            // Only hides the container; a later showNativeAd shows it again.
            ivAdClose.setOnClickListener {
                adContainer.visibility = View.GONE
            }
            adContainer.addView(ivAdImage)
            adContainer.addView(tvAdText)
            adContainer.addView(ivAdTag)
            adContainer.addView(ivAdClose)

            ringListView = RecyclerView(context)
            ringListView.layoutManager = LinearLayoutManager(context)

            // Stays hidden until themes load or a search comes back empty.
            callShowLayout = LinearLayout(context)
            callShowLayout.orientation = LinearLayout.VERTICAL
            callShowLayout.visibility = View.GONE
            callShowListView = RecyclerView(context)
            callShowLayout.addView(callShowListView)

            root.addView(searchBar)
            root.addView(tvRingTip)
            root.addView(adContainer)
            root.addView(ringListView)
            root.addView(callShowLayout)
            addView(root, null)
        }.view
    }

    /**
     * If there is no context, inputMethodManager stays unset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            inputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        // Prepares the player before any preview click reaches it.
        initRingPlayer()
    }


    /**
     * Sends the keyword with page 1 and size 20. In the callback, a null body shows a toast and
     * the tip, an empty list shows the tip, and anything else hides the tip and shows the list.
     * For example, a search that returns 0 items shows the tip together with the theme area.
     */
    internal fun searchRing(keyword: String) {
        if (!TextUtils.isEmpty(keyword)) {
            RequestUtil.request(
                    "/callshow-account/api/ring/search",
                    SearchRingList::class.java,
                    Callback { params ->
                        params["keyWord"] = keyword
                        params["page"] = startPage
                        params["size"] = pageSize
                    },
                    Callback { data ->
                        val response = data.map { it.data }.orElse(null) as SearchRingList.DataBean?
                        if (response != null) {
                            (if (response.list == null || response.list.isEmpty()) {
                                setTipVisible(true)
                            } else {
                                setTipVisible(false)
                                //设置铃声列表
                                showRingList(response.list)
                            })
                        } else {
                            // Any missing response data is reported as a network error.
                            Toast.makeText(requireActivity(), "网络请求错误", Toast.LENGTH_SHORT).show()
                            setTipVisible(true)
                        }
                    })
        }
    }

    /**
     * The tip and the theme area switch together, so an empty search shows recommendations in
     * place of results, and a non-empty search hides the theme area even after themes have loaded.
     */
    private fun setTipVisible(boolean: Boolean) {
        tvRingTip.visibility = if (boolean) View.VISIBLE else View.GONE
        callShowLayout.visibility = if (boolean) View.VISIBLE else View.GONE
    }

    private fun initRingPlayer() {
        ringPlayer.initialize(true)
    }

    /**
     * Replaces the shown results. The adapter and its child-click listener are created only on the
     * first call; later calls pass the data through setNewData.
     */
    private fun showRingList(ringList: List<SearchRingList.DataBean.ListBean>) {
        this.ringList.clear()
        this.ringList.addAll(ringList)
        // The marked rows belonged to the old results.
        selectedIndex = -1
        ringPosition = -1

        if (searchRingAdapter == null) {
            searchRingAdapter = TrialSearchRingAdapter(this.ringList)
            ringListView.adapter = searchRingAdapter
            searchRingAdapter?.setOnItemChildClickListener(ItemChildClickListener(searchRingAdapter!!, this))
        } else {
            // From the second search on, the adapter gets the response list passed in, while
            // this.ringList holds a copy of it.
            searchRingAdapter?.setNewData(ringList)
        }
        ringListView.visibility = View.VISIBLE
    }


    /**
     * Handles the buttons inside a result row. The setting button moves the selected mark and
     * starts setting the ringtone; the action button toggles a preview. Rows whose audiourl is
     * empty are ignored for both buttons.
     */
    private inner class ItemChildClickListener(private val searchRingAdapter: TrialSearchRingAdapter,
                                               private val trialSearchRingFrg: TrialSearchRingFrg) : BaseQuickAdapter.OnItemChildClickListener {

        override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
            // i is the adapter position and indexes the adapter's current data.
            val bean = searchRingAdapter.getData()[i]
            if (TextUtils.isEmpty(bean.audiourl)) {
                return
            }
            when (view.id) {
                R.id.item_search_ring_setting -> {
                    //1. 移除上一个选中的tag显示
                    if (selectedIndex >= 0) {
                        searchRingAdapter.getItem(selectedIndex).isSelected = false
                        searchRingAdapter.notifyItemChanged(selectedIndex)
                    }
                    //2. 给当前选中的item添加tag
                    bean.isSelected = true
                    searchRingAdapter.notifyItemChanged(i)
                    selectedIndex = i

                    //3. 设置铃声
                    trialSearchRingFrg.selectRing(bean)
                }
                R.id.item_search_ring_action -> {
                    // The player's state after play decides the branch. Example: with row 1
                    // previewing, tapping row 3 while the player reports playing clears row 1,
                    // marks row 3 and sets ringPosition to 3.
                    ringPlayer.play(i, bean.audiourl)
                    if (ringPlayer.isPlaying()) {
                        //1. 移除上一个预览的播放状态
                        if (ringPosition >= 0) {
                            searchRingAdapter.getItem(ringPosition).isPlaying = false
                            searchRingAdapter.notifyItemChanged(ringPosition)
                        }
                        //2. 当前预览播放状态
                        bean.isPlaying = true
                        searchRingAdapter.notifyItemChanged(i)
                        ringPosition = i
                    } else {
                        // The tapped row is unmarked, and the redraw targets ringPosition.
                        bean.isPlaying = false
                        searchRingAdapter.notifyItemChanged(ringPosition)
                    }
                }

                else -> {
                }
            }
        }
    }


    /**
     * When shown, loads themes until one load succeeds and loads a native ad each time the switch
     * is on; when hidden, stops any preview.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (!themeLoaded) {
                loadThemeData()
            }
            if (AdSwitch.isEnabled()) {
                loadAdData()
            }
        } else {
            if (ringPlayer.isPlaying()) {
                ringPlayer.stop()
            }
        }
    }

    /**
     * Stops preview audio when the fragment stops; the player itself is released only in
     * onDestroy.
     */
    override fun onStop() {
        super.onStop()
        if (ringPlayer.isPlaying()) {
            ringPlayer.stop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ringPlayer.release()
    }

    fun getThemeList(): List<ThemeData> {
        return themeList
    }

    fun setThemeList(themeList: List<ThemeData>) {
        this.themeList = themeList
    }

    /**
     * On a background thread, gets the loader for the main tab classify id, resets it to its first
     * page and loads; the callback passes the result to initCallShowView.
     */
    private fun loadThemeData() {
        doAsync initCallShowData@{
            themeDataLoader = ThemeDataLoader.getInstance(ClassifyManager.getMainTabClassifyId())
            themeDataLoader.setClassifyId(ClassifyManager.getMainTabClassifyId())
            themeDataLoader.resetPage()
            themeDataLoader.loadThemeList(this::class.java.simpleName, Callback { data -> initCallShowView(data) })
        }
    }

    //CallShowList
    private fun initCallShowView(demoListData: Maybe<ThemeListData>?) {
        doAsync initCallShowViewBlock@{
            val themeList = demoListData?.map { it.data.list }?.orElse(null)
            if (themeList.isNullOrEmpty()) {
                return@initCallShowViewBlock
            }
            activity?.runOnUiThread {
                callShowLayout.visibility = View.VISIBLE

                // The adapter gets two thirds of the screen width, with integer division: 1080
                // gives 720.
                val themeListAdapter = ThemeListAdapter(CommonUtils.getScreenWidth() * 2 / 3)
                callShowListView.adapter = themeListAdapter.also {
                    it.setOnItemClickListener(this@TrialSearchRingFrg)
                }
                callShowListView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                themeListAdapter.setNewData(themeList)
                this@TrialSearchRingFrg.themeListAdapter = themeListAdapter
                themeLoaded = true
            }
        }
    }

    /**
     * Opens the theme details at the clicked position, with the main tab classify id and this
     * source label.
     */
    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        ThemeDetailsActivity.start(this, VideoActivityData(ClassifyManager.getMainTabClassifyId(),
                "铃声搜索-来电秀推荐"), i)
    }

    /**
     * If permission is already held, the ringtone is set at once; otherwise the dialog's result
     * comes back through onActivityResult.
     */
    internal fun selectRing(ringtone: SearchRingList.DataBean.ListBean) {
        currentRingBean = ringtone
        if (PermissionHelper.hasRingtonePermission(activity)) {
            setRingtone(currentRingBean)
        } else {
            PermissionStrongDialog.show(this, 6)
        }
    }


    /**
     * "已经开启" records the permission state and sets the ringtone; "未开启" only closes the dialog.
     */
    private fun showPermissionConfirm(ringtone: SearchRingList.DataBean.ListBean) {
        currentRingBean = ringtone
        AlertDialog.Builder(requireContext())
                .setMessage("是否已开启【${PermissionGuide.getPermissionName(31)}】权限？")
                .setPositiveButton("已经开启", DialogInterface.OnClickListener { dialog, which ->
                    PermissionStateRecorder.record(31, true)
                    dialog.dismiss()
                    setRingtone(currentRingBean)
                })
                .setNegativeButton("未开启", DialogCloseListener)
                .show()
    }

    /**
     * Always asks applyRingtone to show the dialog. The event is tracked right away, whatever the
     * outcome, since a download finishes later.
     */
    private fun setRingtone(mCurRingInfo: SearchRingList.DataBean.ListBean) {
        applyRingtone(mCurRingInfo.audiourl, mCurRingInfo.id, mCurRingInfo.title, true, mCurRingInfo)
        EventTracker.trackRingEvent("搜索铃声", 39, "默认来电铃声")
    }

    /**
     * If a file for this id is cached, it is set from that path: success opens the trial dialog,
     * and failure shows a toast and tracks the failure. With showDialog false, a cached ring does
     * nothing.
     */
    private fun applyRingtone(ringUrl: String, id: String, title: String, showDialog: Boolean, dataBean: SearchRingList.DataBean.ListBean) {
        if (isRingCached(id)) {
            if (showDialog) {
                val path = RingFileStore.getRingPath(id)
                if (RingtoneSetter.setRingtone(requireContext(), path)) {
                    showTrialDialog()

                } else {
                    ToastUtil.show("设置失败，请重试")

                    EventTracker.trackRingSetResult("搜索铃声", dataBean.title, false)

                }
            }

            return
        } else {
            // Downloads to the ring directory as app name, "-", the cleaned title and ".aac";
            // SearchFileConsumer receives the id, the flag and the bean to finish the job.
            RequestUtil.download(ringUrl,
                    CallShowHelper.getRingDirectory() + File.separator + AppInfoUtil.getAppName(requireContext(), requireContext().packageName) + "-" + toFileNamePart(title) + ".aac",
                    SearchFileConsumer(this, id, showDialog, dataBean))
        }
    }

    /**
     * Replaces path separators so the title cannot add directories, e.g. "a/b\c" becomes "a_b_c".
     */
    private fun toFileNamePart(name: String): String {
        return name.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_')
    }

    /**
     * Returns false for an empty id, an empty stored path, or a path that is not a regular file.
     */
    private fun isRingCached(id: String?): Boolean {
        if (TextUtils.isEmpty(id)) {
            return false
        }
        val path = RingFileStore.getRingPath(id)
        if (TextUtils.isEmpty(path)) {
            return false
        }
        val file = File(path)
        return file.isFile && file.exists()
    }

    /**
     * With ads switched on, a reward ad is loaded; otherwise the common trial dialog is shown
     * directly.
     */
    internal fun showTrialDialog() {
        if (AdSwitch.isEnabled()) {
            loadRewardAd("2106")
        } else {
            TrialCommonDialog(requireActivity(), "2107", "示例应用假页面").showDialog()
        }
    }

    /**
     * The ad result goes to PermissionGrantListener, which holds this fragment.
     */
    private fun loadRewardAd(slotId: String, style: Int = 0) {
        RewardAdManager.getInstance().loadAd(slotId, style, requireActivity(), PermissionGrantListener(this))
    }


    /**
     * Fetches the native ad off the main thread, then shows it on the UI thread; a null ad leaves
     * the container as it was.
     */
    private fun loadAdData() {
        doAsync getAdDataBlock@{
            val nativeAd = RewardAdManager.getInstance().getNativeAd()
            activity?.runOnUiThread {
                showNativeAd(nativeAd)
            }
        }
    }

    /**
     * Fills the text, tag and first image, so the ad needs at least one image URL. It registers
     * the container with the ad for interaction and records one show event each time.
     */
    private fun showNativeAd(nativeAd: NativeAd<*>?) {
        nativeAd?.let {
            adContainer.visibility = View.VISIBLE
            tvAdText.setText(it.description)
            ivAdTag.setImageResource(it.adTag)
            val url = it.imageUrlList[0]
            ImageLoaderSingleton.getInstance().getImageLoader().load(ivAdImage, url, requireContext())
            it.registerView(adContainer, adContainer)
            trackAdShow()
        }
    }


    private fun refreshAd() {
        adContainer.removeAllViews()
        adContainer.visibility = View.VISIBLE
        adWorker.load()
    }


    /**
     * 统计设置铃声事件
     */
    internal fun trackRingSetting(isVIP: Boolean) {
        // The last argument is 1 for VIP and 0 otherwise.
        EventTracker.trackButtonEvent(3, trackPageId, null, trackPageName, if (isVIP) 1 else 0)
    }

    /**
     * 广告点击事件统计
     */
    internal fun trackAdClick() {
        EventTracker.trackAdClick(trackPageId, 2, 0, trackPageName, trackAdSlot, "")
    }

    /**
     * 广告展示事件统计
     */
    internal fun trackAdShow() {
        EventTracker.trackAdShow(trackPageId, 2, 0, trackPageName, trackAdSlot, "")
    }
    /**
     * Creates the map on first use and returns a hit from it. On a miss it searches the current
     * view, caches the result and returns it; with no view it returns null and caches nothing.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cacheView = viewCache!![id]
        if (cacheView == null) {
            val view = view ?: return null
            cacheView = view.findViewById(id)
            viewCache!![id] = cacheView
        }
        return cacheView
    }

    /**
     * 清空视图缓存
     */
    fun clearViewCache() {
        viewCache?.let {
            viewCache!!.clear()
        }
    }

    /**
     * Drops the cached views so none of them refer to the destroyed view tree.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
