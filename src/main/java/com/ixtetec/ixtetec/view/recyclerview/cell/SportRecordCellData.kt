package com.ixtetec.ixtetec.view.recyclerview.cell

/**
 * 千里之行 - 运动总记录单元格数据模型
 */
data class SportRecordCellData(
    val desc:String, // 描述
    val value: Number, // 数值
    val unit:String // 单位
    )
