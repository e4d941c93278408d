/*
 * Subclass of FileProvider with no overrides, so it behaves exactly like FileProvider under its
 * own class name.
 */
package com.ant.share

import androidx.core.content.FileProvider

class WxFileProvider : FileProvider()
