/*
 * A FileProvider subclass that adds nothing; all its behavior is inherited.
 */
package com.garvaren.ui;

import androidx.core.content.FileProvider;

public class SJShareFileProvider extends FileProvider{
}
