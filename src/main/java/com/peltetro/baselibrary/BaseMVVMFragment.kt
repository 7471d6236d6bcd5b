/*
 * Plain RxFragment subclass that adds no members or behaviour of its own.
 */
package com.peltetro.baselibrary

import com.trello.rxlifecycle4.components.RxFragment

open class BaseMVVMFragment : RxFragment()
