// Stand-in for Anko (org.jetbrains.anko, not served): the layout DSL, properties, async and
// intent helpers, with only the members this project calls.
@file:Suppress("ClassName", "unused")

package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/** The root of a layout built in code: holds the one view added to it. */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) = throw UnsupportedOperationException()
    override fun removeView(view: View) = throw UnsupportedOperationException()

    companion object {
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContextImpl(ctx, owner, setContentView)
    }
}

open class AnkoContextImpl<T>(override val ctx: Context, override val owner: T, private val setContentView: Boolean) : AnkoContext<T> {
    private var myView: View? = null
    override val view: View get() = myView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        check(myView == null) { "View is already set: $myView" }
        myView = view
        // Casts ctx straight to Activity; Anko instead unwraps a ContextWrapper to its base
        // context and throws IllegalStateException for a context that is not an Activity.
        if (setContentView) (ctx as Activity).setContentView(view)
    }
}

/**
 * Throws IllegalArgumentException for any other manager, where Anko throws its AnkoException.
 */
val ViewManager.managerContext: Context
    get() = when (this) {
        is ViewGroup -> context
        is AnkoContext<*> -> ctx
        else -> throw IllegalArgumentException("$this is not a view group or an AnkoContext")
    }

/** Runs init on the new view, then adds it to this manager. */
fun <T : View> ViewManager.addChild(view: T, init: T.() -> Unit): T {
    view.init()
    when (this) {
        is ViewGroup -> addView(view)
        else -> addView(view, null)
    }
    return view
}

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, weight: Float = 0f,
                             init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        this.layoutParams = LinearLayout.LayoutParams(width, height, weight).apply(init)
        return this
    }
}

open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        this.layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _ScrollView(ctx: Context) : ScrollView(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: FrameLayout.LayoutParams.() -> Unit = {}): T {
        this.layoutParams = FrameLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: RelativeLayout.LayoutParams.() -> Unit = {}): T {
        this.layoutParams = RelativeLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    addChild(_LinearLayout(managerContext).apply { orientation = LinearLayout.VERTICAL }, init)

fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout = addChild(_LinearLayout(managerContext), init)
fun ViewManager.frameLayout(init: _FrameLayout.() -> Unit): FrameLayout = addChild(_FrameLayout(managerContext), init)
fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit): RelativeLayout = addChild(_RelativeLayout(managerContext), init)
fun ViewManager.scrollView(init: _ScrollView.() -> Unit): ScrollView = addChild(_ScrollView(managerContext), init)
fun ViewManager.imageView(init: ImageView.() -> Unit): ImageView = addChild(ImageView(managerContext), init)
fun ViewManager.textView(init: TextView.() -> Unit): TextView = addChild(TextView(managerContext), init)
fun ViewManager.button(init: Button.() -> Unit): Button = addChild(Button(managerContext), init)
fun ViewManager.view(init: View.() -> Unit): View = addChild(View(managerContext), init)

/** Builds the layout as this activity's content view. */
fun Activity.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    AnkoContext.create(this, this, true).verticalLayout(init)

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)
fun AnkoContext<*>.dip(value: Int): Int = ctx.dip(value)

/**
 * Throws UnsupportedOperationException here, where Anko throws an AnkoException with the same
 * message.
 */
private fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")

var ImageView.imageResource: Int
    get() = noGetter()
    set(v) = setImageResource(v)
var TextView.textColor: Int
    get() = noGetter()
    set(v) = setTextColor(v)
var View.backgroundResource: Int
    get() = noGetter()
    set(v) = setBackgroundResource(v)
var View.backgroundColor: Int
    get() = noGetter()
    set(v) = setBackgroundColor(v)
var View.backgroundDrawable: Drawable?
    get() = background
    set(v) = setBackground(v)
var View.backgroundColorResource: Int
    get() = noGetter()
    set(v) = setBackgroundColor(context.getColor(v))
var View.topPadding: Int
    get() = paddingTop
    set(v) = setPadding(paddingLeft, v, paddingRight, paddingBottom)
var View.bottomPadding: Int
    get() = paddingBottom
    set(v) = setPadding(paddingLeft, paddingTop, paddingRight, v)
var View.verticalPadding: Int
    get() = noGetter()
    set(v) = setPadding(paddingLeft, v, paddingRight, v)
var TextView.hintTextColor: Int
    get() = noGetter()
    set(v) = setHintTextColor(v)
var TextView.lines: Int
    get() = noGetter()
    set(v) = setLines(v)
var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    get() = noGetter()
    set(v) { leftMargin = v; rightMargin = v; marginStart = v; marginEnd = v }
var ViewGroup.MarginLayoutParams.verticalMargin: Int
    get() = noGetter()
    set(v) { topMargin = v; bottomMargin = v }
var ViewGroup.MarginLayoutParams.margin: Int
    get() = noGetter()
    set(v) { horizontalMargin = v; verticalMargin = v }

fun RelativeLayout.LayoutParams.alignParentStart() = addRule(RelativeLayout.ALIGN_PARENT_START)
fun RelativeLayout.LayoutParams.alignParentEnd() = addRule(RelativeLayout.ALIGN_PARENT_END)
fun RelativeLayout.LayoutParams.centerInParent() = addRule(RelativeLayout.CENTER_IN_PARENT)
fun RelativeLayout.LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)

private val mainHandler = Handler(Looper.getMainLooper())
/**
 * A cached pool that grows with the tasks; Anko's doAsync uses a scheduled pool of twice the
 * processor count.
 */
private val executor = Executors.newCachedThreadPool()

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/** Runs the task on a worker thread; an exception is logged. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return executor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            // Only logged; Anko's doAsync also takes an exceptionHandler, whose default prints the
            // stack trace.
            Log.e("Anko", "doAsync", t)
        }
    }
}

/** Runs f on the main thread with the receiver, unless it is gone. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) f(ref) else mainHandler.post { f(ref) }
    return true
}

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) {
        // A value that is not an Int, Boolean, String or Serializable, null included, is dropped
        // without notice. Anko also puts null, other CharSequences, Bundles and Parcelables, and
        // throws AnkoException for a type it cannot put.
        when (value) {
            is Int -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
        }
    }
    startActivity(intent)
}

inline fun <reified T : Activity> AnkoContext<*>.startActivity(vararg params: Pair<String, Any?>) = ctx.startActivity<T>(*params)

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
fun AnkoContext<*>.toast(message: CharSequence): Toast = ctx.toast(message)
