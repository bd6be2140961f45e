// Stand-in for Anko (org.jetbrains.anko.constraint.layout, not served): ConstraintLayout in the
// layout DSL and its constraint-set builder.
@file:Suppress("ClassName")

package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import org.jetbrains.anko.addChild
import org.jetbrains.anko.managerContext
import org.jetbrains.anko.wrapContent

open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: ConstraintLayout.LayoutParams.() -> Unit = {}): T {
        this.layoutParams = ConstraintLayout.LayoutParams(width, height).apply(init).apply { validate() }
        return this
    }
}

fun ViewManager.constraintLayout(init: _ConstraintLayout.() -> Unit): ConstraintLayout =
    addChild(_ConstraintLayout(managerContext), init)

/** Clones the layout's constraints, applies init to them and sets them back. */
fun ConstraintLayout.applyConstraintSet(init: ConstraintSetBuilder.() -> Unit): ConstraintSet =
    ConstraintSetBuilder().also {
        it.clone(this)
        it.init()
        it.applyTo(this)
    }

class ConstraintSetBuilder : ConstraintSet() {
    /** In ConstraintSet's order: LEFT is 1 ... END is 7. */
    enum class Side { LEFT, RIGHT, TOP, BOTTOM, BASELINE, START, END }

    data class Connection(val from: Side, val to: Side, val targetId: Int, val margin: Int = 0)

    operator fun Int.invoke(init: ViewConstraintBuilder.() -> Unit) = ViewConstraintBuilder(this, this@ConstraintSetBuilder).init()

    operator fun View.invoke(init: ViewConstraintBuilder.() -> Unit) = id.invoke(init)

    fun connect(viewId: Int, connection: Connection) = connection.run {
        connect(viewId, from.ordinal + 1, targetId, to.ordinal + 1, margin)
    }
}

class ViewConstraintBuilder(private val viewId: Int, private val set: ConstraintSetBuilder) {
    infix fun Pair<ConstraintSetBuilder.Side, ConstraintSetBuilder.Side>.of(targetId: Int) =
        ConstraintSetBuilder.Connection(first, second, targetId)

    infix fun Pair<ConstraintSetBuilder.Side, ConstraintSetBuilder.Side>.of(target: View) = of(target.id)

    infix fun ConstraintSetBuilder.Connection.margin(value: Int) = copy(margin = value)

    fun connect(vararg connections: ConstraintSetBuilder.Connection) = connections.forEach { set.connect(viewId, it) }
}
