/*
 * Empty class with no fields or methods.
 */
package com.editor.app.core.model;

public class FilterItem {
}
