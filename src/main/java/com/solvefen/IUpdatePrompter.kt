/*
 * Prompts about the update the agent describes; the agent's update or ignore carries the choice.
 */
package com.solvefen

interface IUpdatePrompter {
    fun prompt(agent: IUpdateAgent)
}
