/*
 * Exposes the adapter's empty-layout field as a bound, mutable property reference, so every get or
 * set goes to the adapter given to the constructor.
 */
package com.chad.library.adapter.base

import android.widget.FrameLayout
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/**
 * Bound mutable reference to the adapter's `mEmptyLayout` property.
 */
internal class EmptyLayoutReference(adapter: BaseQuickAdapter<*, *>) : MutablePropertyReference0(adapter) {

    override fun getOwner(): KDeclarationContainer = BaseQuickAdapter::class

    override val name: String get() = "mEmptyLayout"

    /**
     * JVM-style getter signature: no arguments, returning FrameLayout.
     */
    override fun getSignature(): String = "getMEmptyLayout()Landroid/widget/FrameLayout;"
    override fun get(): Any? {
        return (receiver as BaseQuickAdapter<*, *>).mEmptyLayout
    }

    /**
     * A non-null value that is not a FrameLayout throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as BaseQuickAdapter<*, *>).mEmptyLayout = value as FrameLayout?
    }
}
