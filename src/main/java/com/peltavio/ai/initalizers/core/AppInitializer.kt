package com.peltavio.ai.initalizers.core

/**
 * An SDK set up by InitializeApplication after the main initializers.
 */
interface AppInitializer {
    /**
     * Called on each InitializeApplication run, after every AppMainInitializer has finished.
     */
    fun initialize()
}
