package app.companion

// 真实用户认证结果
data class RealNameAuthResult(
    val success: Boolean,
    val message: String
)
