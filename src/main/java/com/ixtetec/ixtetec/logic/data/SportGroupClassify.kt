package com.ixtetec.ixtetec.logic.data

import java.io.Serializable

/**
 * 项目类别
 */
data class SportGroupClassify(var id:Int, var name:String, var verify:Int): Serializable
