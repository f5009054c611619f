/*
 * Query parameter names that the tagging request appends to its URL.
 */
package com.calrovia.tagging

enum class MMTroParams(val value: String) {
    TAG_ID("tagid"),
    USER_ID("rtguserid"),
    TOKEN("rtgtoken"),
    PUSH_OPT_IN("rtgpushoptin"),
    APP_ENV("rtgapptype"),
    PLATFORM("rtgplatform")
}
