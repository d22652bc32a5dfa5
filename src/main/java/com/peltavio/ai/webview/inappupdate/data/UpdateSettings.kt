/*
 * Groups the update type, minimum priority and priority-check flag into one value.
 */
package com.peltavio.ai.webview.inappupdate.data

data class UpdateSettings(val updateType: Int,val minimumPriority:Int,val priorityCheckEnabled:Boolean)
