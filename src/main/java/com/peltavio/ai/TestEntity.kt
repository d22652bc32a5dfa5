/*
 * Holds one mutable string, with data-class equality, hashing and copy.
 */
package com.peltavio.ai

data class TestEntity(
    var test: String
)
