/*
 * Holds one selected location chain (province, city, district, hospital) plus a department and a
 * position, each kept as an id and a name. region turns the names into a display string. reset
 * clears the levels beneath whichever level was changed, so a stale lower choice never outlives
 * its parent. Department and position are never touched by reset.
 */
package com.peltetro.learningapp.bean

import android.text.TextUtils

data class CompanyLocation(
    var provinceId: String? = null,
    var province: String? = null,
    var cityId: String? = null,
    var city: String? = null,
    var distinctId: String? = null,
    var distinct: String? = null,
    var hospitalId: String? = null,
    var hospital: String? = null,
    var departmentId: String? = null,
    var department: String? = null,
    var positionId: String? = null,
    var position: String? = null
) {

    /**
     * Trimmed names are joined with no separator and null becomes empty, so province "A ", city "
     * B", district "C" gives "ABC"; the district is dropped when it trims to "全部".
     */
    val region: String get() {
        val sb = StringBuilder()
        sb.append(province?.trim() ?: "")
        sb.append(city?.trim() ?: "")
        //如果是全部，那么就不显示
        if (TextUtils.equals(distinct?.trim(), "全部").not()) {
            sb.append(distinct?.trim() ?: "")
        }
        return sb.toString()
    }

    /**
     * 清除单位信息
     */
    fun reset(type: Int) {
        // Branches are cumulative by depth: RESET_DISTINCT clears only the hospital, while
        // RESET_PROVINCE clears city, district and hospital. RESET_HOSPITAL, or any other value,
        // matches no branch and leaves everything as is.
        if (RESET_DISTINCT == type) {
            hospital = null
            hospitalId = null
        }
        if (RESET_CITY == type) {
            distinct = null
            distinctId = null
            hospital = null
            hospitalId = null
        }
        if (RESET_PROVINCE == type) {
            city = null
            cityId = null
            distinct = null
            distinctId = null
            hospital = null
            hospitalId = null
        }
    }

    companion object {
        const val RESET_HOSPITAL = 1
        const val RESET_DISTINCT = 2
        const val RESET_CITY = 3
        const val RESET_PROVINCE = 4
    }

}
