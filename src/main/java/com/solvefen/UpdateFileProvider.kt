/*
 * Declares a FileProvider subclass with no members, so it inherits FileProvider's behavior
 * unchanged.
 */
package com.solvefen

import androidx.core.content.FileProvider

class UpdateFileProvider : FileProvider()
