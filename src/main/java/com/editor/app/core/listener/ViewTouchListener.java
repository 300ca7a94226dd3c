/*
 * Empty interface that declares no methods.
 */
package com.editor.app.core.listener;

public interface ViewTouchListener {
}
