/*
 * Declares exactly two commands, START and STOP. Adding one affects every exhaustive when over
 * them.
 */
package com.peltavio.ai.mvvm.healthconnect.service

enum class Actions {
    START,
    STOP
}
