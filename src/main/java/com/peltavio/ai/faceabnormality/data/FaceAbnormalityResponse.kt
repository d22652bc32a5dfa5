/*
 * Gson model of a detection response holding a list of labelled boxes, a url and the time taken.
 * Every field has a default, so fields absent from the JSON become empty lists or nulls.
 */
package com.peltavio.ai.faceabnormality.data

import com.google.gson.annotations.SerializedName

data class FaceAbnormalityResponse (

    @SerializedName("detections" ) var detections : ArrayList<Detections> = arrayListOf(),
    @SerializedName("url"        ) var url        : String?                = null,
    @SerializedName("time_taken" ) var timeTaken  : Double?                = null

){
    data class Detections (

        @SerializedName("class"       ) var className : String?           = null,
        @SerializedName("bbox_coords" ) var bboxCoords: ArrayList<Double> = arrayListOf()

    )

}
