/*
 * Empty final class with no fields, methods or behavior of its own.
 */
package com.peltavio.ai.base;

public final class BaseApplication_ComponentTreeDeps {}
