package com.peltavio.ai.initalizers.core

import android.content.Context
import android.util.Log
import com.peltavio.ai.domain.UseCase
import javax.inject.Inject

/**
 * Runs every main initializer, then every other initializer, on the caller's coroutine.
 */
class InitializeApplication @Inject constructor(
    private val initializers: Set<@JvmSuppressWildcards AppInitializer>,
    private val mainInitializers: Set<@JvmSuppressWildcards AppMainInitializer>,
    private val context: Context
) : UseCase<Unit, Unit> {

    /**
     * No order is set within a group, only that main initializers run first. An exception stops
     * the rest and reaches the caller.
     */
    override suspend fun invoke(param: Unit) {
        mainInitializers.forEach { it.initialize() }
        initializers.forEach { it.initialize() }
        Log.d("InitializeApplication", "${context.packageName}: ${mainInitializers.size + initializers.size} initializers run")
    }
}
