/*
 * Stateless singleton BaseActionEvent; every dispatch shares this one instance.
 */
package com.dorreria

object DismissLoadingEvent : BaseActionEvent()
