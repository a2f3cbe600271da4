package com.valvavia.sly.android.bean

/**数据实体*/
data class GameDetailBean(
    val archive_type: Int,
    val areas: Any,
    val banner: List<Banner>,
    val video: List<Video>,
    val category: Category,
    var collected: Boolean,
    val content: String,
    val info: String,
    val id: Int,
    val image: String,
    val image_vertical: String,
    val index: String,
    val is_sub: Boolean,
    val logo: String,
    val name: String,
    val name_en: String, //英文游戏名称
    val platform_id: Int,
    val score: Float = 0f,
    val score_total: Int,
    val similar: List<Similar>?,
    val source: Source?,
    val star: Int,
    val sub_packages: List<SubPackage>,
    val support_chinese: Boolean,
    val support_handle: Boolean,
    val support_gyro: Boolean,//是否支持陀螺仪，0不支持/1支持
    val tags: String,
    val tip: String,
    val type: Int,
    val user_upload: Boolean,
    val member_type: String,
    val price_txt: String,
    val associated_type: Int,//操作类型：status:1=开启，0=关闭
    val status: Int,//1支持云游戏，0不支持云游戏
    val zone_id: Int,//0是国内游戏，1是进口游戏
    val start_status: Int = 1,//游戏模式 1基础2标准3专业，关系到设备型号

    /**如果试玩挂载了维护公告，则此字段为维护公告ID**/
    val maintain_post_id: Long,
    /**后端返回的游戏标记 或运行时拼装的标记，通过位运算处理多种游戏标记同时存在：
     *  @see GameAttr
     **/
    val attr: Int = 0,
    val versions: List<Category>?

)
