/*
 * Declares an open, empty base class that other event types can extend.
 */
package com.dorreria

open class BaseActionEvent
