/*
 * Stateless singleton BaseActionEvent; every use shares this one instance.
 */
package com.dorreria

object FinishViewEvent : BaseActionEvent()
