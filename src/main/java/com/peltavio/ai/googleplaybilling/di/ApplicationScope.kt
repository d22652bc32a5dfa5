package com.peltavio.ai.googleplaybilling.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Qualifier for application-wide scope bindings.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationScope
