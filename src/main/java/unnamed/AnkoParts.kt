// The Anko layout DSL written out by hand, as SearchLayoutBuilder and its helpers call it: small
// pieces over the Anko stand-in.
@file:Suppress("unused")

package unnamed

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.obraren.callshow.fragment.trial.SearchButtonClickAction
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.addChild
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.managerContext
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.uiThread

typealias FragmentAnkoScope = AnkoContext<Fragment>
typealias UiContext<T> = AnkoContext<T>
typealias AsyncContext<T> = AnkoAsyncContext<T>
typealias UnaryViewBlock<A, R> = (A) -> R

/** A suspend click handler in its compiled form: (scope, view, continuation) -> result. */
typealias ViewActionBlock = (Any?, Any?, Any?) -> Any?

class UnitValue private constructor() {
    companion object {
        @JvmField
        val INSTANCE = UnitValue()
    }
}

class AnkoViewManagerUtil private constructor() {
    fun wrapContext(context: Context, theme: Int): Context = if (theme == 0) context else ContextThemeWrapper(context, theme)

    fun getContext(manager: Any): Context = if (manager is View) manager.context else (manager as ViewManager).managerContext

    fun addView(manager: Any, view: View) {
        (manager as ViewManager).addChild(view) {}
    }

    companion object {
        @JvmField
        val INSTANCE = AnkoViewManagerUtil()
    }
}

class ContainerFactories private constructor() {
    fun scrollView(): (Context) -> ScrollView = ::ScrollView
    fun linearLayout(): (Context) -> LinearLayout = ::LinearLayout

    companion object {
        @JvmField
        val INSTANCE = ContainerFactories()
    }
}

class ScrollLayoutFactories private constructor() {
    fun verticalLayout(): (Context) -> LinearLayout = { LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }

    companion object {
        @JvmField
        val INSTANCE = ScrollLayoutFactories()
    }
}

class WidgetFactories private constructor() {
    fun imageView(): (Context) -> ImageView = ::ImageView
    fun editText(): (Context) -> EditText = ::EditText
    fun textView(): (Context) -> TextView = ::TextView
    fun view(): (Context) -> View = ::View

    companion object {
        @JvmField
        val INSTANCE = WidgetFactories()
    }
}

class ConstraintLayoutFactory private constructor() {
    fun constraintLayout(): (Context) -> _ConstraintLayout = ::_ConstraintLayout

    companion object {
        @JvmField
        val INSTANCE = ConstraintLayoutFactory()
    }
}

object ConstraintLayoutBuilder {
    fun applyConstraintSet(layout: ConstraintLayout, init: (ConstraintSetBuilder) -> Unit) = layout.applyConstraintSet(init)
}

object LayoutSizeUtil {
    fun matchParent() = ViewGroup.LayoutParams.MATCH_PARENT
    fun wrapContent() = ViewGroup.LayoutParams.WRAP_CONTENT
    fun setHorizontalMargin(params: ViewGroup.MarginLayoutParams, value: Int) {
        params.leftMargin = value
        params.rightMargin = value
    }
}

object ViewPaddingUtil {
    fun setVerticalPadding(view: View, value: Int) = view.setPadding(view.paddingLeft, value, view.paddingRight, value)
    fun setBottomPadding(view: View, value: Int) = view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, value)
}

object ViewPropertyUtil {
    fun setBackgroundResource(view: View, resId: Int) = view.setBackgroundResource(resId)
    fun setImageResource(view: ImageView, resId: Int) = view.setImageResource(resId)
    fun setTextColor(view: TextView, color: Int) = view.setTextColor(color)
    fun setHintTextColor(view: TextView, color: Int) = view.setHintTextColor(color)
    fun setLines(view: TextView, lines: Int) = view.setLines(lines)
}

object ViewClickBinder {
    fun onClick(view: View, handler: ViewActionBlock) = view.onClick { handler(this, it, null) }
    fun onClick(view: View, handler: SearchButtonClickAction) = view.onClick { handler(this as CoroutineScope, it) }
}

object BackgroundTasks {
    fun <T> runAsync(receiver: T, task: AsyncContext<T>.() -> Unit) = receiver.doAsync(task)
}

object AsyncUi {
    fun <T> uiThread(context: AsyncContext<T>, f: (T) -> Unit) = context.uiThread(f)
}

object FragmentUi {
    fun create(fragment: Fragment, init: AnkoContext<Fragment>.() -> Unit) = fragment.UI(init)
}
