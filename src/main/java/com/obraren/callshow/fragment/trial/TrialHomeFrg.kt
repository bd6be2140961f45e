/*
 * Builds a home screen with the Anko DSL: a banner, two shortcuts into CollectAndDownActivity, and
 * a two-column grid of category tiles filled from a network tab list. onViewCreated starts
 * loadTabList, which requests the list off the main thread and passes a present, non-null result
 * to initListView; an absent result shows a toast and retries. initListView stores the first tab
 * and the full list in fields that banner and tile clicks read later, then attaches a
 * ClassItemAdapter on the main thread. Banner and tile clicks open ThemeDetailsActivity with the
 * tab's data and its index in the full list.
 */
package com.obraren.callshow.fragment.trial

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obraren.callshow.R
import com.obraren.callshow.activity.CollectAndDownActivity
import com.obraren.callshow.activity.ThemeDetailsActivity
import com.obraren.callshow.adapter.TrialClassItemDecoration
import com.obraren.callshow.bean.MainTab
import com.obraren.callshow.bean.TabData
import com.obraren.callshow.bean.VideoActivityData
import com.obraren.callshow.util.RequestUtil
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import unnamed.comLTxtCenter
import unnamed.saveClassifyId
import unnamed.ToastUtil
import unnamed.toColor

class TrialHomeFrg : Fragment() {

    /**
     * The first tab of the last loaded list. It stays null until a load succeeds, and the banner
     * click checks for that before it opens details.
     */
    private var currentTab: MainTab? = null
    /**
     * The full, unfiltered tab list from the server. Tile and banner clicks pass a tab's index in
     * this list, so it must be set before any click reads it.
     */
    private lateinit var originList: List<MainTab>

    /**
     * The reference is kept so initListView can attach the adapter once the tab list arrives.
     */
    private lateinit var tabItemListView: RecyclerView

    /**
     * Only tabs whose name exactly matches one of these get a tile. The adapter also picks each
     * tile's images by these same names.
     */
    val categoryNames: List<String> = arrayListOf("美女", "风景", "炫酷", "萌宠", "动画", "游戏")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = UI {
        scrollView {
            // Leaves 53 dp of empty space below the content inside the scroll area.
            bottomPadding = dip(53)
            verticalLayout {
                gravity = Gravity.CENTER
                textView {
                    text = "首页"
                    textSize = 18f
                }.lparams {
                    topMargin = dip(39)
                    width = wrapContent
                    height = wrapContent
                }
                imageView {
                    imageResource = R.mipmap.ic_trial_home_baner
                    scaleType = ImageView.ScaleType.FIT_XY
                    // Uses the first tab of the loaded list. Before any load has succeeded,
                    // currentTab is null and only a toast is shown.
                    onClick {
                        if (currentTab != null) {
                            // The third argument is the tab's position in originList, not in the
                            // filtered grid; for the first tab it is 0.
                            ThemeDetailsActivity.start(this@TrialHomeFrg,
                                VideoActivityData(currentTab!!.id, "分类-${currentTab!!.tabName}", currentTab!!.redirectDto.refClassifyid)
                            , originList.indexOf(currentTab!!))
                        } else {
                            toast("网络请求错误，请稍后重试")
                        }
                    }
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    topMargin = dip(15)
                }

                linearLayout {
                    textView {
                        text = "我的收藏"
                        onClick {
                            // Both shortcuts open the same activity and differ only by the "mode"
                            // extra: 1 here, and 2 for the download shortcut below.
                            startActivity<CollectAndDownActivity>("mode" to 1)
                        }

                        comLTxtCenter {
                            imgAttr(this@textView) {
                                imageResource = R.mipmap.ic_trial_home_collect
                                minimumWidth = dip(46)
                                imageWidth = dip(46)
                                imageRightMargin = dip(9)
                            }
                        }
                    }

                    // An empty fixed-width view that keeps the two shortcuts 126 dp apart.
                    view {}.lparams {
                        width = dip(126)
                        height = wrapContent
                    }

                    textView {
                        text = "我的下载"
                        onClick {
                            startActivity<CollectAndDownActivity>("mode" to 2)
                        }
                        comLTxtCenter {
                            imgAttr(this@textView) {
                                imageResource = R.mipmap.ic_trial_home_down
                                minimumWidth = dip(46)
                                imageWidth = dip(46)
                                imageRightMargin = dip(9)
                            }
                        }
                    }

                }.lparams {
                    verticalMargin = dip(20)
                    width = wrapContent
                    height = wrapContent
                }

                frameLayout {
                    textView {
                        text = "全部分类"
                        textSize = 18f
                        textColor = "#222222".toColor()
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }
                }

                tabItemListView = ankoView({ RecyclerView(it) }, 0) {
                    // Two columns, so tiles fill row by row, left cell first. The item decoration
                    // is added once, when the view is built.
                    layoutManager = GridLayoutManager(requireContext(), 2)
                    addItemDecoration(TrialClassItemDecoration())
                }.lparams {
                    width = matchParent
                    height = wrapContent
                }
            }.lparams {
                width = matchParent
                height = wrapContent
                horizontalMargin = dip(16)
            }
        }
    }.view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only once the view exists, because the retry path posts through view and
        // the adapter is set on tabItemListView.
        loadTabList()
    }

    /**
     * Runs the request on a background thread. It can be called again by its own retry, so each
     * failure schedules exactly one more attempt.
     */
    fun loadTabList() {
        doAsync {
            // Asks for tabs with tabType "2". The response is unwrapped step by step to data and
            // then to mainTab; only a present, non-null list reaches initListView, and an absent
            // value goes to the retry branch.
            RequestUtil.request("/callshow-account/api/app/tab/list", TabData::class.java, { hashMap ->
                hashMap["tabType"] = "2"
            },{ response ->
                response.map { obj: TabData ->
                    obj.data
                }.map { data: TabData.Data ->
                    data.mainTab
                }.ifPresent { list: List<MainTab>? ->
                    if (null != list) {
                        // Passes a new mutable copy of the list, so originList does not share the
                        // response's list object.
                        initListView(list.toMutableList())
                    }
                }.ifAbsent {
                    // Retries after reporting the failure
                    ToastUtil.show("无法加载数据，请检查网络是否正常连接")
                    // Each failure shows the toast and asks again 2 s later, while the page has
                    // its view.
                    view?.postDelayed({ loadTabList() }, 2000L)
                }
            })
        }
    }

    /**
     * Expects a non-empty list, because it reads list[0]. It runs on a background thread, so the
     * fields are written off the main thread and only the adapter assignment is moved to the UI
     * thread.
     */
    private fun initListView(list: List<MainTab>) {
        doAsync {
            currentTab = list[0]
            // The first tab's classify id is saved on every successful load, so a later load
            // overwrites it.
            saveClassifyId(list[0].redirectDto.refClassifyid)
            originList = list
            // Keeps server order. Example: for names [推荐, 风景, 美女] the grid shows 风景 then 美女,
            // currentTab is 推荐, and a tap on 美女 passes index 2.
            val tabList = list.filter {
                categoryNames.contains(it.tabName)
            }
            // The adapter is filled before it is attached, so no change notification is needed.
            val adapter = ClassItemAdapter()
            adapter.tabs.addAll(tabList)
            // A RecyclerView must be changed on the main thread, so only this step is posted
            // there.
            uiThread {
                tabItemListView.adapter = adapter
            }
        }
    }

    /**
     * An inner class, so binding can read originList and start activities from this fragment. Its
     * tabs list is filled once, by initListView, before the adapter is attached.
     */
    inner class ClassItemAdapter : RecyclerView.Adapter<ClassItemAdapter.ViewHoner>() {
        val tabs = mutableListOf<MainTab>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            onCreateItemHolder(parent, viewType)

        fun onCreateItemHolder(parent: ViewGroup, viewType: Int) =
            ViewHoner(ItemUi(), parent)

        override fun onBindViewHolder(holder: ViewHoner, position: Int) =
            bindTab(holder, position)

        /**
         * Sets the title, the click handler and both backgrounds from the tab's name. A tab with
         * an empty name gets none of these.
         */
        fun bindTab(viewHolder: ViewHoner, position: Int) {
            val tab = tabs[position]
            if (!tab.tabName.isNullOrEmpty()) {
                viewHolder.itemUi.titleView.text = tab.tabName
                viewHolder.itemUi.bgImage.setOnClickListener {
                    // originList.indexOf returns the first equal element, so the index matches the
                    // tab's place in the full list as long as the tabs there are distinct.
                    ThemeDetailsActivity.start(this@TrialHomeFrg,
                        VideoActivityData(tab.id, "分类-${tab.tabName}", tab.redirectDto.refClassifyid)
                    , originList.indexOf(tab))
                }
                // Each name picks its own tile image and title background. "风景" and "游戏" share the
                // same title background.
                when(tab.tabName) {
                    "风景" -> {
                        viewHolder.itemUi.bgImage.setImageResource(R.mipmap.bg_trial_home_item2)
                        viewHolder.itemUi.titleView.setBackgroundResource(R.drawable.bg_trial_home_item6)
                    }
                    "美女" -> {
                        viewHolder.itemUi.bgImage.setImageResource(R.mipmap.bg_trial_home_item3)
                        viewHolder.itemUi.titleView.setBackgroundResource(R.drawable.bg_trial_home_item1)
                    }
                    "炫酷" -> {
                        viewHolder.itemUi.bgImage.setImageResource(R.mipmap.bg_trial_home_item5)
                        viewHolder.itemUi.titleView.setBackgroundResource(R.drawable.bg_trial_home_item3)
                    }
                    "萌宠" -> {
                        viewHolder.itemUi.bgImage.setImageResource(R.mipmap.bg_trial_home_item4)
                        viewHolder.itemUi.titleView.setBackgroundResource(R.drawable.bg_trial_home_item4)
                    }
                    "动画" -> {
                        viewHolder.itemUi.bgImage.setImageResource(R.mipmap.bg_trial_home_item1)
                        viewHolder.itemUi.titleView.setBackgroundResource(R.drawable.bg_trial_home_item5)
                    }
                    "游戏" -> {
                        viewHolder.itemUi.bgImage.setImageResource(R.mipmap.bg_trial_home_item6)
                        viewHolder.itemUi.titleView.setBackgroundResource(R.drawable.bg_trial_home_item6)
                    }
                    else -> {
                        // Names outside the six fall back to the banner image and the first title
                        // background.
                        viewHolder.itemUi.bgImage.setImageResource(R.mipmap.ic_trial_home_baner)
                        viewHolder.itemUi.titleView.setBackgroundResource(R.drawable.bg_trial_home_item1)
                    }
                }
            }
        }

        /**
         * Counts only the filtered tabs, which is one per category name unless the server repeats
         * a name.
         */
        override fun getItemCount() = tabs.size

        /**
         * Builds the item view with AnkoContext.create(..., parent, false), so it is created for
         * the parent but not added to it. The RecyclerView attaches it itself.
         */
        inner class ViewHoner(val itemUi: ItemUi, parent: ViewGroup) : RecyclerView.ViewHolder(
            itemUi.createView(AnkoContext.create(requireContext(),
                parent, false))
        )

        /**
         * Builds one tile and keeps references to its image and title, so bindTab can update them
         * without looking views up.
         */
        inner class ItemUi : AnkoComponent<ViewGroup> {

            lateinit var titleView: TextView
            lateinit var bgImage: ImageView

            override fun createView(ui: AnkoContext<ViewGroup>) = ui.apply {
                frameLayout {
                    constraintLayout {
                        bgImage = imageView {
                            // The ids are needed because the constraint set below addresses views
                            // by id.
                            id = R.id.frg_trial_home_item_bg
                            // CENTER shows the image unscaled in the middle of the tile.
                            scaleType = ImageView.ScaleType.CENTER
                        }
                        titleView = textView {
                            id = R.id.frg_trial_home_item_title
                            textSize = 16f
                            textColor = Color.WHITE
                            gravity = Gravity.CENTER
                            setWidth(dip(88))
                            setHeight(dip(28))
                        }
                        // Both views are tied to all four parent edges, which centres each of
                        // them. The 88x28 dp title therefore sits in the middle of the image.
                        applyConstraintSet {
                            bgImage {
                                connect(
                                    Side.TOP to Side.TOP of ConstraintSet.PARENT_ID,
                                    Side.BOTTOM to Side.BOTTOM of ConstraintSet.PARENT_ID,
                                    Side.START to Side.START of ConstraintSet.PARENT_ID,
                                    Side.END to Side.END of ConstraintSet.PARENT_ID
                                )
                            }
                            titleView {
                                connect(
                                    Side.TOP to Side.TOP of ConstraintSet.PARENT_ID,
                                    Side.BOTTOM to Side.BOTTOM of ConstraintSet.PARENT_ID,
                                    Side.START to Side.START of ConstraintSet.PARENT_ID,
                                    Side.END to Side.END of ConstraintSet.PARENT_ID
                                )
                            }
                        }
                    }.lparams {
                        // Each tile fills the full cell width and is 92 dp tall.
                        width = matchParent
                        height = dip(92)
                    }
                }
            }.view
        }

    }
}
