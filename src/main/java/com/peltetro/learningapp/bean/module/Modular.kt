/*
 * Holds a module record that Gson fills from JSON and maps its numeric id to a drawable icon for
 * display.
 */
package com.peltetro.learningapp.bean.module

import com.google.gson.annotations.SerializedName
import com.peltetro.learningapp.R

// 模块
data class Modular(
        @SerializedName("moId")
        var moId: Int? = null,
        @SerializedName("moName")
        var moName: String? = null,
        @SerializedName("moStatus")
        var moStatus: Int? = null
) {
        /**
         * Computed on each read from moId. Ids 1 to 5 each pick their own icon. Null or any other
         * id, such as 7, falls back to ic_learn_doc.
         */
        val resourceId: Int get() {
                return when {
                        moId ==1-> R.drawable.ic_reeducation
                        moId ==2-> R.drawable.ic_specfic_train
                        moId ==3-> R.drawable.ic_doctor_standard
                        moId ==4-> R.drawable.ic_nurse_standard
                        moId ==5-> R.drawable.ic_best_course
                        else->R.drawable.ic_learn_doc
                }
        }
}
