package com.peltavio.ai.initalizers.core

/**
 * An SDK the others depend on, set up by InitializeApplication first.
 */
interface AppMainInitializer {
    /**
     * Runs before any AppInitializer. If it throws, none of the later initializers run.
     */
    fun initialize()
}
