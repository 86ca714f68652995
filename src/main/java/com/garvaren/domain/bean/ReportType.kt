/*
 * Four report categories; DEFAULT is declared first, so its ordinal is 0.
 */
package com.garvaren.domain.bean

enum class ReportType {
    DEFAULT,
    SCRIPT_KILL,
   KE_FU,
    COMMENT
}
