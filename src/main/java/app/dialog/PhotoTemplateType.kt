/*
 * Two photo template kinds: template selection and companion.
 */
package app.dialog

/**
 * 相片模板类型
 */
enum class PhotoTemplateType {
    SELECT_TEMPLATE,
    COMPANION
}
