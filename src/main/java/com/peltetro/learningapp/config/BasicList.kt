/*
 * Holds one page of a paged list, with the items in list plus page counters and navigation flags,
 * all zero, false or null until filled.
 */
package com.peltetro.learningapp.config

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
class BasicList<T> {
    var pageSize = 10
    var total = 0
    var list: ArrayList<T>? = null
    var pages = 0
    var size = 0
    var isFirstPage = false
    var isLastPage = false
    var hasPreviousPage = false
    var hasNextPage = false
    var prePage = 0
    var nextPage = 0
}
