package com.peltavio.ai.base.network

import java.io.IOException
import retrofit2.HttpException

/**
 * Base of the repositories that call the backend: safeApiCall returns each call's outcome as a
 * Resource instead of throwing network errors at the caller.
 */
abstract class BaseRepository {

    /**
     * Success with the call's result, or Failure for:
     * - ServerException (a status the ResponseInterceptor rejected): its status, message and body;
     * - HttpException: the HTTP code, its message and the error body;
     * - any other IOException: a network error with its message.
     */
    suspend fun <T> safeApiCall(apiCall: suspend () -> T): Resource<T> {
        // Any exception not caught below, such as a coroutine cancellation, reaches the caller.
        return try {
            Resource.Success(apiCall())
        } catch (e: ServerException) {
            Resource.Failure(false, e.status, e.message, e.response)
        } catch (e: HttpException) {
            // With no response the body is null; string() reads the error body once.
            Resource.Failure(false, e.code(), e.message, e.response()?.errorBody()?.string())
        } catch (e: IOException) {
            // The first flag true marks a network failure; the last slot holds the exception's
            // text instead of a server body.
            Resource.Failure(true, null, e.message, e.toString())
        }
    }
}
