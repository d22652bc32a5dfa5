/*
 * Suspending single-argument operation, invoked like a function, returning one result.
 */
package com.peltavio.ai.domain

interface UseCase<P, R> {
    suspend operator fun invoke(param: P): R
}
