package com.peltavio.ai.permission

/**
 * Custom exception for permission-related errors.
 */
class PermissionException(message: String) : Exception(message)
